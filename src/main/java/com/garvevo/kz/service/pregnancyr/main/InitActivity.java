/*
 * Builds the main screen's state when constructed: it finds the two price views, sets the activity
 * as click listener and starts product loading. UpdateProduct runs on a worker thread and fills
 * productresult, productlist or productinfo; the thread then sends message 1030, and the handler
 * on the main thread prices the first product, shows the prices and dismisses the loading dialog.
 * EventActivity later reads productlist and both prices from these public fields.
 */
package com.garvevo.kz.service.pregnancyr.main;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.webservice.service.RegAction;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity {
	public PregnancyrMainActivity m_context = null;
	
	public InitActivity(PregnancyrMainActivity m_context) {
		super();
		this.m_context = m_context;
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData(){
		m_commonprice = (TextView) m_context.findViewById(R.id.pregnancyrmain_commonprice);
		m_saleprice = (TextView) m_context.findViewById(R.id.pregnancyrmain_saleprice);
		
		// The dialog shown here is dismissed only by the 1030 handler, which the worker thread
		// triggers after UpdateProduct returns, whether the load succeeded or not.
		m_context.m_dataloaddialog.show();
		new Thread() { 
            public void run() { 
        		UpdateProduct();
            	handler.sendEmptyMessage(1030); 
            } 
        }.start();
	}
	private void InitListener(){
		SetOnClickListener(R.id.pregnancyrmain_back);
		SetOnClickListener(R.id.pregnancyrmain_orderbutton);
	}
	private void InitAdapter(){
		
	}
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() { 
        @Override 
        public void handleMessage(Message msg) { 
        	switch (msg.what) {
			case 1030:
				
				CommonMethod.SystemOutLog("-----PregnancyrMain_UpdateProduct-----", null);
				if (productresult != null && productresult.equals("success")) {
					/**
					 * market price//原价成本价
					 */
					commonprice = Double.parseDouble(""+((JSONObject)productlist.opt(0)).opt("PRICE_AMOUNT"));
					CommonMethod.SystemOutLog("commonprice", commonprice);
					/**
					 * Discount//折扣
					 */
					double percent = Double.parseDouble(""+((JSONObject)productlist.opt(0)).opt("PRICE_PERCENT"));
					CommonMethod.SystemOutLog("percent", percent);
					m_commonprice.setText(String.format("%.2f", commonprice)+"元");
					/**
					 * favorable price//优惠价格
					 */
					double tempprice = 0.00;
					// A percent of 0 means the full price; otherwise percent is the share of the
					// market price charged, e.g. 200 at 80 gives 200*80/100 = 160.00.
					if (percent == 0) {
						tempprice = commonprice;
					} else {
						tempprice = commonprice*percent/100;
					}
					// Rounding half-up to two decimals means the stored saleprice, which
					// EventActivity passes on, has two decimals, not only its displayed text.
					BigDecimal bd = new BigDecimal(tempprice);
					bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
					saleprice = bd.doubleValue();
					CommonMethod.SystemOutLog("saleprice", saleprice);
					m_saleprice.setText(String.format("%.2f", saleprice)+"元");
				} else {
					Toast.makeText(m_context, productinfo, Toast.LENGTH_SHORT).show();
				}
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;

			default:
				break;
			}
        }
	};
	
	public TextView m_commonprice = null;//原价成本价
	
	public TextView m_saleprice = null;//优惠价格
	
	/**
	 * 孕期检查
	 */
	public JSONArray productlist = null;//产品列表
	public String productresult = null;
	public String productinfo = null;
	public double commonprice = 0.00;//原价成本价
	public double saleprice = 0.00;//优惠价格
	/**
	 * 获取产品信息
	 */
	public void UpdateProduct(){
    	
        // The reply is parsed as a JSON string; a null reply leaves every result field null, so
        // the handler shows the toast path.
        Map<String,Object> param = new HashMap<String,Object>();
        param.put("service", "dzService");
        param.put("method", "getTcProduct");
        param.put("productCode", "DZ_TS_YQ");
        param.put("orgCode", "garvevo");
		String resultMap = RegAction.callMethod(param);//返回json格式的map
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);

				// On success the list is stored; any other result stores info, which becomes the
				// handler's toast text.
				productresult = (String) jsonObject.opt("result");
				if ("success".equals(productresult)) {
					CommonMethod.SystemOutLog("productresult", productresult);
					
					productlist = (JSONArray) jsonObject.opt("list");
					CommonMethod.SystemOutLog("productlist", productlist);
				} else {
					productinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("productinfo", productinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Only views that exist and are clickable get the activity as listener, so an id missing from
	 * the layout is skipped.
	 */
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		if (view != null &&view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}
}
