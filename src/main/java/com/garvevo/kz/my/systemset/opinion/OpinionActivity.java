/*
 * Hosts the feedback screen with the same split as the other settings screens. onCreate inflates
 * the layout, InitActivity wires the back view, and EventActivity receives the forwarded clicks
 * and key presses. The activity also registers with ExitApplication so it is on the shared
 * activity list.
 */
package com.garvevo.kz.my.systemset.opinion;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

/**
 * 意见反馈
 * 
 */

public class OpinionActivity extends BaseActivity implements View.OnClickListener
{
	public static OpinionActivity instance = null;
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opinion);
		// Must follow setContentView, because InitActivity looks up views in the inflated layout.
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
	protected void onStop() {
		super.onStop();
	}
	
	@Override
    protected void onResume() 
	{
		super.onResume();
    }

	@Override
	protected void go(Class des) {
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
