/*
 * The payment-success screen of the inoculation flow. onCreate loads the layout first, because
 * InitActivity looks up views in it. It then builds EventActivity, which receives every click and
 * key press this activity gets. Finally it publishes itself in the static instance field and
 * registers with ExitApplication. The lifecycle and go overrides only call the superclass.
 */
package com.garvevo.kz.service.inoculation.success;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

/**
 *
 * 支付成功UI
 *
 */
public class InoculationSuccessActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in onCreate to the most recently created screen. onDestroy leaves it set, so it can
	 * still refer to a finished activity.
	 */
	public static InoculationSuccessActivity instance=null;
	/**
	 *
	 * 初始化类
	 *
	 */
	public InitActivity m_initactivity = null;
	/**
	 *
	 * 事件类
	 *
	 */
	public EventActivity m_eventactivity = null;

	/**
	 *
	 * 创建函数
	 *
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inoculationsuccess);
		//--------------------------------------创建界面初始化
		this.m_initactivity = new InitActivity (this);
		//--------------------------------------创建事件管理
		this.m_eventactivity = new EventActivity(this);
		instance=this;
		ExitApplication.getInstance().addActivity(this);
	}

	/** 销毁响应函数 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** 暂停响应函数 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/** 重新恢复程序响应函数 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 *
	 * 页面跳转方法
	 *
	 */
	@Override
	protected void go(Class des){
		super.go(des);
	}

	/**
	 *
	 * 点击事件反馈函数
	 *
	 */
	@Override
	public void onClick(View view) {
		m_eventactivity.onClick(view);
	}

	/**
	 *
	 * 按键事件反馈函数
	 *
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent){
		// The handler returns true for Back and Menu, which tells Android the key was consumed, so
		// the default Back behaviour does not close this screen.
		return m_eventactivity.onKeyDown(keyCode, keyEvent);
	}
}
