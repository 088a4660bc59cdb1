/*
 * Payment screen that builds its views through InitActivity and hands every click and key press to
 * EventActivity. onCreate must set the layout before InitActivity looks up views, and it records
 * itself in the static instance.
 */
package com.garvevo.kz.service.pregnancyr.payway;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

public class PregnancyrPayWayActivity extends BaseActivity implements
		View.OnClickListener {

	public static PregnancyrPayWayActivity instance = null;
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pregnancyrpayway);

		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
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
	 * 当activity从后台重新回到前台时被调用
	 */
	@Override
	protected void onResume() {
		// Each return to the foreground sets isclick back to true and repaints the pay button
		// blue, so both helpers must already exist from onCreate.
		super.onResume();
		/**
		 * 重置 是否可以点击
		 */
		m_eventactivity.isclick = true;
		m_initactivity.m_gopay.setBackgroundColor(Color.rgb(53, 138, 228));
	}

	// 公用跳转Activity方法
	@Override
	protected void go(Class des) {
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
