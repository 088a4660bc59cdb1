/*
 * Screen shown once a registration is done: it sets the page layout, lets InitActivity fill in
 * texts and attach listeners, and passes each click and key press to EventActivity.
 */
package com.garvevo.kz.service.reg.regsuccess;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

public class RegSuccessActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Assigned in onCreate so that other code can reach this screen through a static reference.
	 */
	public static RegSuccessActivity instance = null;
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before InitActivity is built, since InitActivity looks up views
		// at once.
		setContentView(R.layout.regsuccess);
		
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		instance = this;
		ExitApplication.getInstance().addActivity(this);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void go(Class des)
	{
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
		// The result comes straight from EventActivity and super.onKeyDown is not called, so back
		// and menu are consumed and do nothing.
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
