/*
 * Hosts the payment-method screen. onCreate inflates the layout, builds the view binder and then
 * the event handler, stores itself in the static instance and registers with ExitApplication.
 * Clicks and key presses are forwarded to m_eventactivity. Each resume sets its isclick flag back
 * to true and restores the pay button colour.
 */
package com.garvevo.kz.service.inoculation.payway;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

//预约疫苗-选择支付方式

public class InoculationPayWayActivity extends BaseActivity implements View.OnClickListener{

	public InitActivity m_initactivity;
	public EventActivity m_eventactivity;
	public static InoculationPayWayActivity instance = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inoculationpayway);
		
		// This must follow setContentView, because the binder looks up views in the inflated
		// layout.
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		
		instance = this;
		
		ExitApplication.getInstance().addActivity(this);
		
	}
	
	protected void onDestroy(){
		super.onDestroy();
	}
	
	protected void onStop(){
		super.onStop();
	}
	
	protected void onResume(){
		super.onResume();
		m_eventactivity.isclick = true;
		// onResume runs after onCreate, so m_gopay is already bound. The colour is RGB 53, 138,
		// 228.
		m_initactivity.m_gopay.setBackgroundColor(Color.rgb(53, 138, 228));
	}
	
	/**
	 * Overriding in this package makes the protected go reachable from classes in the same
	 * package.
	 */
	protected void go(Class des){
		super.go(des);
	}

	@Override
	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
