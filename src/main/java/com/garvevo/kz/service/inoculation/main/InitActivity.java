/*
 * Loads one inoculation product's prices and shows them on the main screen. The constructor finds
 * the two price labels, shows the load dialog and starts a worker thread that runs UpdateProduct
 * and then posts message 1020 to handler, which runs on the UI thread because this object is built
 * in onCreate. The handler derives the market and discounted prices from the first listed product.
 * The list and both prices stay in public fields that EventActivity reads when the order button is
 * tapped.
 */
package com.garvevo.kz.service.inoculation.main;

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

//接种服务主界面

public class InitActivity {

	// Context
	public InoculationMainActivity m_context = null;
	
	// 控件
	public TextView m_commonprice = null;
	public TextView m_saleprice = null;
	
	// 全局变量
	public String productresult = null;
	public String productinfo = null;
	/**
	 * Stays null until a successful response arrives; EventActivity ignores order taps while it is
	 * null.
	 */
	public JSONArray productlist = null;
	
	public double commonprice = 0;
	/**
	 * Discounted price rounded to two decimals; both prices stay 0 until message 1020 succeeds.
	 */
	public double saleprice = 0;	
	
	/**
	 * 构造函数
	 */
	public InitActivity(InoculationMainActivity context) {
		
		//赋值全局变量
		this.m_context = context;
		
		//界面初始化
		InitData();
		InitListener();
		InitAdapter();
		
	}
	
	
	/**
	 * 数据初始化
	 */
	private void InitData() {
		
		//界面控件
		m_commonprice = (TextView)m_context.findViewById(R.id.inoculationmain_commonprice);
		m_saleprice = (TextView)m_context.findViewById(R.id.inoculationmain_saleprice);
		
		//更新产品信息
		m_context.m_dataloaddialog.show();
		
		// The network call runs off the UI thread; handler is already set here because field
		// initializers run before the constructor body.
		new Thread(){

			@Override
			public void run() {
				
				UpdateProduct();
				handler.sendEmptyMessage(1020);

			}
			
		}.start();
		
	}
	
	
	/**
	 * 监听初始化
	 */
	private void InitListener() {
		
		//返回
		SetOnClickListener(R.id.inoculationmain_back);
		
		//下单
		SetOnClickListener(R.id.inoculationmain_orderbutton);
	
	}
	
	
	/**
	 * 适配器初始化
	 */
	private void InitAdapter() {
		
		
	}
	
	
	//更新产品信息
	public void UpdateProduct() {

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "dzService");
		param.put("method", "getTcProduct");
		param.put("productCode", "DZ_TS_YM");
		param.put("orgCode", "garvevo");
		// The reply is JSON text with "result", then "list" on success or "info" otherwise; a null
		// reply leaves every field unchanged.
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);

		// 更新产品信息
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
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
	
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what){
			
			//更新产品
			case 1020:
				
				CommonMethod.SystemOutLog(
						"-----InoculationMain_UpdateProduct-----", null);
				// Only the first product's PRICE_AMOUNT and PRICE_PERCENT are used.
				if (productresult != null && productresult.equals("success")) {
					
					//市场价
					commonprice = Double.parseDouble("" + ((JSONObject)productlist.opt(0)).opt("PRICE_AMOUNT"));
					CommonMethod.SystemOutLog("commonprice", commonprice);
					
					//特惠率
					double percent = Double.parseDouble("" + ((JSONObject)productlist.opt(0)).opt("PRICE_PERCENT"));
					CommonMethod.SystemOutLog("percent", percent);
					
					//界面设置
					m_commonprice.setText(String.format("%.2f", commonprice) + "元");
					//特惠价
					double tempprice = 0;
					// A percent of 0 means no discount; otherwise it is a percentage of the market
					// price, e.g. 99.99 at 85 gives 84.9915, rounded half-up to 84.99.
					if( percent == 0 )
					tempprice = commonprice;
					else 
					tempprice = commonprice * percent / 100;
					
					//绝对四舍五入保留两位小数
					BigDecimal b = BigDecimal.valueOf(tempprice);  
					tempprice = b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue(); 
					
					saleprice = tempprice;
					CommonMethod.SystemOutLog("saleprice", saleprice);
					m_saleprice.setText(String.format("%.2f", saleprice) + "元");
					
				} else{
					// Also reached when the call returned null or JSON that failed to parse, so
					// productinfo may hold no message.
					Toast.makeText(m_context, productinfo, Toast.LENGTH_SHORT).show();
				}
				if(m_context.m_dataloaddialog.isShowing()){
					m_context.m_dataloaddialog.dismiss();
				}
				
				break;
				
			default:
				break;
			}
		}
		
		
	};	
	
	
	/**
	 * 基础功能实现
	 */

	// 控件监听设置
	private void SetOnClickListener(int ViewId) {
		View view = m_context.findViewById(ViewId);
		// Views that are missing or not clickable get no listener; taps on registered views go to
		// the activity's onClick.
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}
	
}
