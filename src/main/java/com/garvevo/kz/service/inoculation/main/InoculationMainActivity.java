/*
 * Hosts the inoculation main screen and delegates its work to two helpers: InitActivity loads and
 * shows the prices, and EventActivity handles clicks and keys, both holding this activity as
 * context. It also keeps itself in the static instance field and registers with ExitApplication.
 */
package com.garvevo.kz.service.inoculation.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

//接种服务主界面

public class InoculationMainActivity extends BaseActivity implements
		View.OnClickListener {

	//外部：自身实例
	public static InoculationMainActivity instance = null;

	//内部：方法实现、事件监听
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;

	//---------------------------------------------------------------------------------------------------
	
	// Activity生命周期
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before InitActivity is built, since its constructor finds views
		// and attaches listeners.
		super.onCreate(savedInstanceState);
		//自身设置
		setContentView(R.layout.inoculationmain); 
		//方法实现
		m_initactivity = new InitActivity(this);
		// No click can arrive before this assignment, because onCreate finishes on the UI thread
		// before input is dispatched.
		m_eventactivity = new EventActivity(this);
		//外部设置
		instance = this;
		//添加Activity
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

	//---------------------------------------------------------------------------------------------------
	
	// 界面跳转
	@Override
	protected void go(Class des) {
		super.go(des);
	}
	
	//---------------------------------------------------------------------------------------------------
	
	// 监听处理器
	@Override
	public void onClick(View v) {	
		//事件监听
		m_eventactivity.onClick(v);		
	}
	
	//按键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		//事件监听
		return m_eventactivity.onKeyDown(keyCode, event);
	}
	
	//---------------------------------------------------------------------------------------------------

}
