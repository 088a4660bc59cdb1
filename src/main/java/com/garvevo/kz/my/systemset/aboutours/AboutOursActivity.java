/*
 * Shows the about screen. onCreate inflates the layout, builds an InitActivity that fills the text
 * and wires the back view, then an EventActivity that handles input. The activity registers itself
 * with ExitApplication and forwards every onClick and onKeyDown call to that EventActivity.
 */
package com.garvevo.kz.my.systemset.aboutours;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

public class AboutOursActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public static AboutOursActivity instance = null;
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutours);
		// Must come after setContentView, because InitActivity looks up views by id in the
		// inflated layout.
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		instance = this;
		
		// 添加到Activity堆栈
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
	public void onClick(View view) 
	{
		m_eventactivity.onClick(view);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The handler's result is returned unchanged, so true stops the system's own handling of
		// that key.
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
