/*
 * Hosts the main screen: onCreate sets the layout, then builds InitActivity for views and product
 * loading and EventActivity, to which every click and key press is forwarded.
 */
package com.garvevo.kz.service.pregnancyr.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

public class PregnancyrMainActivity extends BaseActivity implements View.OnClickListener {

	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pregnancyrmain);
		// setContentView must come first, because InitActivity looks up views in this layout.
		m_initactivity = new InitActivity(this);//初始化页面数据
		m_eventactivity = new EventActivity(this);//初始化页面事件监听
		// The static instance is set only after both helpers exist.
		instance = this;
		
		ExitApplication.getInstance().addActivity(this);//方便退出功能，将activity添加到activitylist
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
	public void onClick(View view) {
		m_eventactivity.onClick(view);//监听页面点击事件
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The helper's return value decides whether the key is consumed; only Back and Menu return
		// true.
		return m_eventactivity.onKeyDown(keyCode, event);//监听电话物理按键
	}
	public static PregnancyrMainActivity instance = null;
}
