/*
 * Hosts the system settings screen. onCreate sets the layout, then builds InitActivity to attach
 * the activity as listener to the rows, then builds EventActivity. It also registers with
 * ExitApplication, whose exit is what the close-app option calls. Clicks and key presses are
 * forwarded unchanged to EventActivity.
 */
package com.garvevo.kz.my.systemset.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

/**
 * 系统设置
 *
 */

public class SystemSetActivity extends BaseActivity implements View.OnClickListener
{
	public static SystemSetActivity instance = null;
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemset);
		// InitActivity must follow setContentView because it finds views by id. EventActivity is
		// created after it, but before any click can arrive, since clicks are delivered only after
		// onCreate returns.
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		// Static handle to the current settings screen, overwritten by each new instance.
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
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
