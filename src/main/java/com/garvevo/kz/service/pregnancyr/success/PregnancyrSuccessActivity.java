/*
 * Shows the result screen after a pregnancy-care booking and hands its work to two helpers.
 * InitActivity binds the back button's click listener, and EventActivity answers clicks and keys.
 * The static instance field lets other code reach the live screen.
 */
package com.garvevo.kz.service.pregnancyr.success;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

/**
 * @Title: PregnancyrSuccessActivity.java 
 * @Package com.garvevo.kz.service.pregnancyr.success 
 * @Description: 孕期管理服务 资源成功预约类
 *
 */
public class PregnancyrSuccessActivity extends BaseActivity implements View.OnClickListener{
	/** 成员上下文 */
	public static PregnancyrSuccessActivity instance = null;
	/** 初始化 */
	public InitActivity m_initactivity = null;
	/** 事件处理 */
	public EventActivity m_eventactivity = null;
	
	//页面创建的方法
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before InitActivity is built, because it finds the back button
		// with findViewById and binds nothing if the view is missing.
		super.onCreate(savedInstanceState);
		
		//设置布局
		setContentView(R.layout.pregnancyrsuccess);
		//实例化对象		
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		//记录对象
		instance = this;
		//页面添加到list中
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
	//重写方法，初始化实现事件监听
	public void onClick(View view) {
		// Clicks arrive here because InitActivity registered this activity as the listener.
		m_eventactivity.onClick(view);
	};
	//初始化实现实体键监听
	public boolean onKeyDown(int keyCode, KeyEvent event){
		return m_eventactivity.onKeyDown(keyCode, event);
	};
}
