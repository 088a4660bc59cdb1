/*
 * Hosts the phone-call record detail screen: onCreate inflates the layout, builds InitActivity and
 * EventActivity and registers the instance with ExitApplication; onClick and onKeyDown forward to
 * EventActivity.
 */
package com.garvevo.kz.my.consultrecord.phonecall.detail;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

public class PhoneCallDetailRecordActivity extends BaseActivity implements View.OnClickListener{
	
	public static PhoneCallDetailRecordActivity instance 	= null;
	
	public InitActivity			m_initactivity 		= null;
	public EventActivity 		m_eventactivity		= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonecalldetailrecord);
		// EventActivity's call-back branch reads m_initactivity.m_callimg, so InitActivity must
		// exist before any click arrives.
		m_initactivity 		= new InitActivity(this);
		// Building EventActivity here, on the main thread, ties its handler to the main looper, so
		// result messages are handled where toasts and dialogs may be touched.
		m_eventactivity		= new EventActivity(this);
		PhoneCallDetailRecordActivity.instance 	= this;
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
	}
	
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
