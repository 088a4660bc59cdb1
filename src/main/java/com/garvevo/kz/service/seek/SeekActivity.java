/*
 * Search screen activity that owns an InitActivity for its views and an EventActivity for its
 * behavior, and forwards clicks, list item taps and key presses to the EventActivity. InitActivity
 * is built after setContentView, so its view lookups find the layout, and EventActivity is built
 * after that. The screen is also stored in the static instance and registered with
 * ExitApplication.
 */
package com.garvevo.kz.service.seek;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

public class SeekActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener
{
	public static  SeekActivity instance =null;
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seek);
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		instance = this;
		ExitApplication.getInstance().addActivity(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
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
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		m_eventactivity.onItemClick(parent, view, position, id);
	}
	
	/**
	 * Returns only EventActivity's answer; super.onKeyDown is never called, so keys it does not
	 * handle get no default activity handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
