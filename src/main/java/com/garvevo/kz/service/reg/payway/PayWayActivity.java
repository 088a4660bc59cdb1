/*
 * Hosts the payment-method screen. onCreate builds InitActivity for the views and EventActivity
 * for clicks and keys, then publishes itself in the static instance and registers with
 * ExitApplication. Every click and key press is forwarded unchanged to EventActivity.
 */
package com.garvevo.kz.service.reg.payway;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

public class PayWayActivity extends BaseActivity implements View.OnClickListener {
	
	public static PayWayActivity instance = null;
	
	public InitActivity m_initactivity = null;// 初始化数据
	public EventActivity m_eventactivity = null;// 交互事件
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payway);
		
		// Both helpers must exist before onResume, which touches EventActivity's isclick and
		// InitActivity's m_gopay.
		m_initactivity = new InitActivity(this);
		m_eventactivity =new EventActivity(this);
		instance = this;
		
		ExitApplication.getInstance().addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Runs on every resume, including right after onCreate, setting isclick back to true and the
	 * pay button colour to rgb(53, 138, 228).
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//重置"立即支付"的可点击状态和背景
		m_eventactivity.isclick = true;
		m_initactivity.m_gopay.setBackgroundColor(Color.rgb(53, 138, 228));
	}
	
	@Override
	protected void go(Class des) {
		super.go(des);
	}
	
	@Override
	public void onClick(View view) {
		m_eventactivity.onClick(view);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// EventActivity's return value is passed back unchanged, so it alone decides whether the
		// key event is consumed.
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
