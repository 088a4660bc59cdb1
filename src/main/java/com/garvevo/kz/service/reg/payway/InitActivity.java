/*
 * Fills the payment-method screen: it finds the price label, two radio buttons and the pay button,
 * prints totalprice, and routes clicks on back, pay and the two method layouts to the activity.
 * The static fields must be assigned before the screen opens, since the constructor reads
 * totalprice at once.
 */
package com.garvevo.kz.service.reg.payway;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvevo.kz.R;

import java.util.Map;

import org.json.JSONObject;

public class InitActivity {
	public PayWayActivity m_context = null;
	
	public static double totalprice = 0;//总价格，显示在这个界面
	
	public Button m_gopay = null;
	public TextView m_totalprice = null;
	public RadioButton m_zfbcheck = null;
	public RadioButton m_qqcheck = null;
	public RadioButton m_weixincheck = null;
	
	//要传递过来的对象的参数
	public static String cardNum = null;//就诊卡的对象
	public static JSONObject duty = null;//大类的对象JSON
	public static JSONObject dutyperiod = null;//时段的对象JSON
	public static JSONObject org = null;//医院的对象JSON
	public static Map<String, Object> user = null;//用户信息JSON
	
	public InitActivity(PayWayActivity context){
		this.m_context = context;
		
		InitData();
		InitListener();
		InitAdapter();
	}
	private void InitData(){
		m_totalprice = (TextView) m_context.findViewById(R.id.payway_pricetotal);
		m_zfbcheck = (RadioButton) m_context.findViewById(R.id.payway_zfb);
		m_weixincheck = (RadioButton) m_context.findViewById(R.id.payway_weixin);
		m_gopay = (Button) m_context.findViewById(R.id.payway_gopay);
		// Formats to two decimals in the default locale; for example 25 gives "25.00元" where that
		// locale uses a decimal point.
		m_totalprice.setText(String.format("%.2f", totalprice) + "元");
	}
	private void InitListener(){
		SetOnClickListener(R.id.payway_back);
		SetOnClickListener(R.id.payway_gopay);
		SetOnClickListener(R.id.payway_zfblayout);
		SetOnClickListener(R.id.payway_weixinlayout);
	}
	
	private void InitAdapter(){
	}
	
	/**
	 * 绑定点击监听
	 * @param id - 控件ID
	 */
	private void SetOnClickListener(int id){
		View view = m_context.findViewById(id);
		if(view != null && view.isClickable()){
			view.setOnClickListener(m_context);
		}
	}
}
