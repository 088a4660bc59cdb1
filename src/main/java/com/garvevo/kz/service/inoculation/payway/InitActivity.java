/*
 * Binds the payment-method screen's views and shows the total price from static fields that the
 * booking screen sets just before it opens this screen. The constructor runs InitData, then
 * InitListener, then InitAdapter, so the layout must already be inflated by setContentView. Clicks
 * are not handled here: each clickable view sends them back to the owning activity's onClick.
 */
package com.garvevo.kz.service.inoculation.payway;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvevo.kz.R;

public class InitActivity {//初始化activity
	
	/**
	 * The booking screen's confirm click sets these as a group right before navigating here. Being
	 * static, they keep the last booking's values until they are set again.
	 */
	public static String productId = null;
	public static String userName = null;
	public static String callPhone = null;
	public static String startTime = null;
	public static String bornTime = null;
	public static String totelprice = null;
	
	/**
	 * The owning activity; every view lookup and listener goes through it.
	 */
	public InoculationPayWayActivity m_context = null;
	
	public TextView m_totalprice = null;
	public RadioButton m_zfbcheck = null;
	public RadioButton m_weixincheck = null;
	/**
	 * Kept as a field so the activity can reset its background colour on each resume.
	 */
	public Button m_gopay = null;
	
	public InitActivity(InoculationPayWayActivity context){
		this.m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	
	private void InitData(){
		m_totalprice = (TextView)m_context.findViewById(R.id.inoculationpayway_pricetotal);
		m_zfbcheck = (RadioButton)m_context.findViewById(R.id.inoculationpayway_zfb);
		m_weixincheck = (RadioButton)m_context.findViewById(R.id.inoculationpayway_weixin);
		m_gopay = (Button)m_context.findViewById(R.id.inoculationpayway_gopay);
		
		// totelprice arrives as a two-decimal string such as "128.00", giving "128.00元". If it was
		// never set, concatenation prints "null元".
		m_totalprice.setText(totelprice + "元");
	}
	
		
	//为界面的元素添加监听事件
	private void InitListener(){
		SetOnClickListener(R.id.inoculationpayway_back);
		SetOnClickListener(R.id.inoculationpayway_gopay);
		SetOnClickListener(R.id.inoculationpayway_zfblayout);
		SetOnClickListener(R.id.inoculationpayway_weixinlayout);
	}
	
	
	private void InitAdapter(){
		
	}
	
	
	//设置界面所有可以点击的控件的监听
	private void SetOnClickListener(int viewID){
		View view = m_context.findViewById(viewID);
		if(view != null && view.isClickable()){
			view.setOnClickListener(m_context);
		}
	}
}
