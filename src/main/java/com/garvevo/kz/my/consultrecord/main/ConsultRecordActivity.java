/*
 * Hosts the consultation-record menu screen. onCreate inflates the layout, then builds an
 * InitActivity that wires clicks to this activity and an EventActivity that handles them. onClick
 * and onKeyDown just forward to that EventActivity. The latest instance is kept in a static field
 * and registered with ExitApplication.
 */
package com.garvevo.kz.my.consultrecord.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

public class ConsultRecordActivity extends BaseActivity implements View.OnClickListener{
	
	public static ConsultRecordActivity instance 	= null;
	
	public InitActivity			m_initactivity 		= null;
	public EventActivity 		m_eventactivity		= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consultrecord);
		m_initactivity 		= new InitActivity(this);
		m_eventactivity		= new EventActivity(this);
		// Overwritten on every onCreate, so it refers to the most recently created screen.
		ConsultRecordActivity.instance 	= this;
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
