/*
 * Loads the reminder product and shows its normal and sale price. The constructor finds the two
 * price views, shows the loading dialog and starts a thread that calls UpdateProduct, which fills
 * productresult and either productlist or productinfo from the web service reply. The thread then
 * posts message 1022, and the handler applies those fields and closes the dialog. The commonprice
 * and saleprice it computes are read by EventActivity when the order button is pressed.
 */
package com.garvevo.kz.service.regreminder.main;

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

	public RegReminderMainActivity m_context = null;
	public TextView m_commonprice = null;
	public TextView m_saleprice = null;

	public String productresult = null;
	public String productinfo = null;
	public JSONArray productlist = null;
	public double commonprice = 0;
	public double saleprice = 0;

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1022:
				CommonMethod.SystemOutLog("-----RegRemindermain_UpdateProduct-----", null);
				if (productresult != null && productresult.equals("success")) {
					// Concatenation turns whatever type opt returns into text for parseDouble.
					commonprice = Double.parseDouble("" + ((JSONObject) productlist.opt(0)).opt("PRICE_AMOUNT"));
					CommonMethod.SystemOutLog("commonprice", commonprice);
					double percent = Double.parseDouble("" + ((JSONObject) productlist.opt(0)).opt("PRICE_PERCENT"));
					CommonMethod.SystemOutLog("percent", percent);
					m_commonprice.setText(String.format("%.2f", commonprice) + "元");
					double tempprice = 0.0; 
					// A percent of zero charges the full price; otherwise it is the share of the
					// normal price charged, e.g. 19.99 at 85 gives 16.9915, rounded below to
					// 16.99.
					if(percent == 0.0){
						tempprice = commonprice;
					}else{
						tempprice = commonprice*percent/100;
					}
					BigDecimal bd = new BigDecimal(tempprice).setScale(2, BigDecimal.ROUND_HALF_UP);
					saleprice = bd.doubleValue();
					CommonMethod.SystemOutLog("saleprice", saleprice);
					m_saleprice.setText(String.format("%.2f", saleprice) + "元");
				} else {
					Toast.makeText(m_context, productinfo, Toast.LENGTH_SHORT).show();
				}
				// Reached on both success and failure, so the dialog opened in InitData is closed
				// once the load finishes.
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			default:
				break;
			}
		};
	};

	public InitActivity(RegReminderMainActivity context) {
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	// 初始化Data数据
	private void InitData() {
		m_commonprice = (TextView) m_context
				.findViewById(R.id.regremindermain_commonprice);
		m_saleprice = (TextView) m_context
				.findViewById(R.id.regremindermain_saleprice);
		m_context.m_dataloaddialog.show();
		// The web call runs off the main thread; the message is sent whatever the outcome, and the
		// handler decides from the fields what to show.
		new Thread() {
			@Override
			public void run() {
				UpdateProduct();
				handler.sendEmptyMessage(1022);
			}
		}.start();
	}

	// 初始化Listener事件
	private void InitListener() {
		SetOnClickListener(R.id.regremindermain_back);
		SetOnClickListener(R.id.regremindermain_orderbutton);
	}

	// 初始化Adapter
	private void InitAdapter() {

	}

	public void UpdateProduct() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "dzService");
		param.put("method", "getTcProduct");
		param.put("productCode", "DZ_TS_TX");
		param.put("orgCode", "garvevo");
		// A null reply leaves the result fields untouched, so the handler sees productresult null
		// and takes the failure branch.
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(resultMap);
				productresult = (String) jsonObject.opt("result");
				// A reply without "result" leaves productresult null, and is then handled as a
				// failure.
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

	// 设置事件监听
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		// Views missing from the layout or not marked clickable get no listener.
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}

	}
}
