/*
 * Activity for the screen shown after a phone call succeeds. onCreate builds InitActivity first,
 * which finds the inputs and registers this activity as click listener, then EventActivity, to
 * which onClick and onKeyDown are forwarded. The static instance lets other screens reach it, and
 * it is registered with ExitApplication.
 */
package com.garvevo.kz.staff.phonecallsuccess;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

public class PhoneCallSuccessActivity extends BaseActivity implements View.OnClickListener {
	
	public static PhoneCallSuccessActivity instance = null;
	
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonecallsuccess);
		
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		
		instance = this;
		ExitApplication.getInstance().addActivity(this);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	protected void onStop(){
		super.onStop();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	@Override
	protected void go(Class tmp_class) {
		super.go(tmp_class);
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
