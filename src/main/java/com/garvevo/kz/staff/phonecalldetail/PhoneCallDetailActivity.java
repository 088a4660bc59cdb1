/*
 * Hosts the phone-call detail screen. onCreate inflates the layout, builds InitActivity to fill it
 * and EventActivity to handle input, and records itself in the static instance and in the
 * application's activity container. Click and key events are passed straight on to EventActivity.
 */
package com.garvevo.kz.staff.phonecalldetail;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

public class PhoneCallDetailActivity extends BaseActivity implements View.OnClickListener
{
	public static PhoneCallDetailActivity instance = null;
	//模块对象
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonecalldetail);
		// This must follow setContentView, because InitActivity looks up views and wires this
		// activity as their click listener in its constructor.
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		
		instance = PhoneCallDetailActivity.this; 
		//将Activity添加到容器中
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
