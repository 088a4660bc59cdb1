/*
 * Shows the regremindersetting layout. onCreate builds InitActivity and then EventActivity around
 * this activity, publishes itself in the static instance field and registers with ExitApplication.
 * Clicks, item selections and key presses are all forwarded to EventActivity.
 */
package com.garvevo.kz.service.regreminder.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

/**
 * 挂号提醒_设置
 */
public class RegReminderSettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	/** 实例，供其他界面关闭本界面 */
	public static RegReminderSettingActivity instance = null;

	public InitActivity m_initactivity = null;// 初始化数据
	public EventActivity m_eventactivity = null;// 交互事件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regremindersetting);

		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		// Assigned after both helpers exist, so any screen reaching this one through instance sees
		// them built. It keeps the last created screen, since nothing here resets it.
		instance = this;

		ExitApplication.getInstance().addActivity(this);
	}

	/**
	 * Overridden with only a super call so the protected go is declared in this package and
	 * callable from it.
	 */
	@Override
	protected void go(Class des) {
		super.go(des);
	}

	@Override
	public void onClick(View view) {
		m_eventactivity.onClick(view);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		m_eventactivity.onItemSelected(parent, view, position, id);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// EventActivity没有对应处理
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
