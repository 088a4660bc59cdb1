/*
 * Hosts the queue-lookup form. onCreate sets the layout, builds InitActivity so the views and
 * spinners are ready, then builds EventActivity, which reads them, and registers itself with
 * ExitApplication. Clicks and key presses go straight to EventActivity; the other lifecycle
 * overrides only call the superclass.
 */
package com.garvevo.kz.service.regcall.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

/**
 * 叫号状态页面的逻辑处理类
 */
public class RegCallMainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the most recently created lookup screen. It is assigned only after both helper objects
	 * exist.
	 */
	public static RegCallMainActivity instance = null;
	// 页面的初始化层对象
	public InitActivity m_initactivity = null;
	// 页面的事件层对象
	public EventActivity m_eventactivity = null;

	/**
	 * 当页面被调用时调用该函数来初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); // 调用父类方法
		setContentView(R.layout.regcallmain); // 为当前页面进行布局

		// InitActivity must be built before EventActivity, because the click handling reads
		// m_initactivity's spinners and number field.
		m_initactivity = new InitActivity(this); // 初始化
		m_eventactivity = new EventActivity(this); // 事件层初始化

		instance = this;
		ExitApplication.getInstance().addActivity(this); // 活动加入Activity堆栈
	}

	/**
	 * 当页面执行完销毁时运行该方法
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * 当页面执行完停止时运行该方法
	 */
	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * 当页面执行完恢复时运行该方法
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 当页面被调用时调用该函数到指定页面
	 */
	@Override
	protected void go(Class des) {
		super.go(des);
	}

	/**
	 * 对当前页面中可以点击的控件监听的处理函数
	 */
	@Override
	public void onClick(View in_view) {
		// The OK handler validates input, fills the detail statics and navigates through go.
		m_eventactivity.onClick(in_view);
	}

	/**
	 * 对当前页面中键盘监听的处理函数
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
