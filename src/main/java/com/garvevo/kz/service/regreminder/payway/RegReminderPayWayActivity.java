/*
 * Hosts the payment-method screen, building InitActivity for setup and EventActivity for clicks
 * and keys, to which onClick and onKeyDown are handed. The instance is kept in a static field and
 * registered with ExitApplication.
 */
package com.garvevo.kz.service.regreminder.payway;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

public class RegReminderPayWayActivity extends BaseActivity implements
		View.OnClickListener {

	public static RegReminderPayWayActivity instance = null;
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regreminderpayway);
		// InitActivity must be built here, before onResume, which reads its m_gopay.
		m_initactivity = new InitActivity(RegReminderPayWayActivity.this);
		m_eventactivity = new EventActivity(RegReminderPayWayActivity.this);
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
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen sets EventActivity's isclick back to true and restores the pay
		// button's background to rgb(53, 138, 228).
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
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
