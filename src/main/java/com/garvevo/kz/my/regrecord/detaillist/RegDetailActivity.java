/*
 * Builds the registration-detail screen and hands its logic to two helpers that it creates with
 * itself. The screen's clicks and key presses go to the EventActivity instance.
 */
package com.garvevo.kz.my.regrecord.detaillist;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

public class RegDetailActivity extends BaseActivity implements View.OnClickListener
{
	//中间对象
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	public static RegDetailActivity instance = null;
		
	/*****************************************************/
		//生命周期函数
	/*****************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		//调用父类函数
		super.onCreate(savedInstanceState);
		//加载页面布局
		setContentView(R.layout.regdetail);
		// InitActivity is created first because EventActivity later reads
		// m_initactivity.m_regrecord when a cancel runs.
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		// The static reference always points to the most recently created instance. The activity
		// is also registered with ExitApplication.
		instance = this;
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy()
	{
		//调用父类函数
		super.onDestroy();
	}

	@Override
	protected void onStop()
	{
		//调用父类函数
		super.onStop();
	}

	@Override
	protected void onResume()
	{
		//调用父类函数
		super.onResume();
	}
	/*****************************************************/
		//非生命周期函数
	/*****************************************************/
	@Override
	protected void go(Class des)
	{
		super.go(des);
	}
	/*****************************************************/
		//事件侦听
	/*****************************************************/
	@Override
	public void onClick(View view) 
	{ 
		m_eventactivity.onClick(view);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The superclass key handler is not consulted: keys other than BACK and MENU return false
		// from EventActivity.
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
