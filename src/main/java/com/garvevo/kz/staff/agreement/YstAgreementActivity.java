/*
 * Shows the phone-consultation agreement screen. onCreate loads the layout and then builds the
 * initializer, which fills the text and registers this activity as click listener. It then builds
 * the event handler, and clicks and key presses are forwarded to it. The activity is also added to
 * the ExitApplication singleton.
 */
package com.garvevo.kz.staff.agreement;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

/**
 * 远视通电话咨询条例
 */
public class YstAgreementActivity extends BaseActivity implements
		View.OnClickListener {

	// 初始化
	public InitActivity m_initactivity = null;
	// 事件
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载布局文件
		setContentView(R.layout.ystagreement);
		// 构建初始化类
		m_initactivity = new InitActivity(this);
		// 构建事件
		m_eventactivity = new EventActivity(this);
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

	@Override
	protected void go(Class des) {
		super.go(des);
	}

	public void onClick(View view) {
		m_eventactivity.onClick(view);
	}

	/**
	 * The delegate returns true for every key, so the superclass key handling never runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
