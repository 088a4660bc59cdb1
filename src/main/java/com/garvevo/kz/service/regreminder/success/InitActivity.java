/*
 * Connects the success screen's go-back button to the owning activity. The constructor stores the
 * activity and then runs data, listener and adapter setup in that order. Only the listener step
 * does any work: it registers the activity itself as the click handler, so taps reach its onClick.
 */
package com.garvevo.kz.service.regreminder.success;

import android.view.View;

import com.garvevo.kz.R;

public class InitActivity 
{
	////////////////////////////////////////////////////////////////////////////////////////////外部变量定义
	//上下文
	public RegReminderSuccessActivity m_context=null;//定义
	
	//////////////////////////////////////////////////////////////////////////////////////////动态函数定义
	
	//构造函数
	public InitActivity(RegReminderSuccessActivity regremindersuccess)
	{
		super();
		//赋值
		this.m_context=regremindersuccess;
		//初始化数据
		InitData();
		//初始化事件
		InitListener();
		//初始化适配器
		InitAdapter();
	}
	//初始化数据
	private void InitData() {}
	//初始化事件
	private void InitListener()
	{
		//返回回到就诊提醒首页
		SetOnClickListener(R.id.regremindersuccess_goback);
	}
	//初始化适配器
	private void InitAdapter() {}
	
	//定义动作
	private void SetOnClickListener(int id) 
	{
		View view = m_context.findViewById(id);
		// A missing or non-clickable view is skipped silently, leaving the button with no
		// listener.
		if (view != null&&view.isClickable()) 
		{
			view.setOnClickListener(m_context);
		}
	}
}
