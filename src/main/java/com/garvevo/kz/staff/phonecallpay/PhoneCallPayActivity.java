/*
 * Hosts the phone-call payment screen. onCreate inflates the layout, builds InitActivity to fill
 * it and EventActivity to handle input, and every click and key press is forwarded to
 * EventActivity. onResume re-enables clicks and restores the pay button colour each time the
 * screen returns.
 */
package com.garvevo.kz.staff.phonecallpay;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

public class PhoneCallPayActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Static reference to the most recently created screen, set in onCreate.
	 */
	public static PhoneCallPayActivity instance=null;
	public InitActivity m_initactivity=null;
	public EventActivity m_eventactivity=null;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before InitActivity is built, because InitActivity looks up views
		// at construction.
		setContentView(R.layout.phonecallpay);

		m_initactivity=new InitActivity(this);
		m_eventactivity=new EventActivity(this);
		instance=this;
		ExitApplication.getInstance().addActivity(PhoneCallPayActivity.this);
	}

	protected void onDestroy()
	{
		super.onDestroy();
	}

	protected void onStop()
	{
		super.onStop();
	}

	protected void onResume()
	{
		super.onResume();
		m_eventactivity.isclick=true;
		m_initactivity.m_gopay.setBackgroundColor(Color.rgb(53, 138, 228));
	}

	protected void go(Class des) {
		super.go(des);
	}

	@Override
	public void onClick(View v)
	{
		m_eventactivity.onClick(v);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// EventActivity's return value decides whether the key event is consumed.
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
