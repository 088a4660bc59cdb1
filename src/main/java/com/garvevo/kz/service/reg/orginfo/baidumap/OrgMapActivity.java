/*
 * Hosts the org map screen. onCreate sets the layout first, then builds InitActivity, which needs
 * those views, and then EventActivity. It stores itself in the static instance and registers with
 * ExitApplication. Clicks and key presses are forwarded to EventActivity.
 */
package com.garvevo.kz.service.reg.orginfo.baidumap;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

/**
 * 
 * 入口activity
 *
 */
public class OrgMapActivity extends BaseActivity implements View.OnClickListener {

	public static OrgMapActivity instance = null;
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orgmap);		  
		// Must come after setContentView, because InitActivity looks up its views and starts
		// loading the map during construction.
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		instance = this;
		ExitApplication.getInstance().addActivity(OrgMapActivity.this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 页面跳转封装
	 * @param des
	 */
	@Override
	protected void go(Class des) {
		super.go(des);
	}
	
	/**
	 * 按钮事件监听
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}
	
	/**
	 * 全局按键操作
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// True for back and menu stops the default key handling; other keys return false.
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
