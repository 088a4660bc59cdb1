package com.garvevo.kz.service.regreminder.success;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.service.regreminder.main.RegReminderMainActivity;
import com.garvevo.kz.service.regreminder.payway.RegReminderPayWayActivity;
import com.garvevo.kz.service.regreminder.setting.RegReminderSettingActivity;

/**
 * Click and key handling for the registration-reminder success screen; the owning activity
 * forwards its onClick and onKeyDown here.
 */
public class EventActivity 
{
	////////////////////////////////////////////////////////////////////////////////////////////外部变量定义
	//上下文
	public RegReminderSuccessActivity m_context=null;//定义
	
	//////////////////////////////////////////////////////////////////////////////////////////动态函数定义
	
	//构造函数
	public EventActivity(RegReminderSuccessActivity regremindersuccess)
	{
		super();
		//赋值
		this.m_context=regremindersuccess;
	}
    
	//点击事件
	public void onClick(View view)
	{
		//获取对象id
		int id = view.getId();
		
		// The go-back button closes the setting, pay-way and main reminder screens, each only if
		// its static instance is non-null, and then this one.
		switch(id)
		{
		//返回回到就诊提醒首页
		case R.id.regremindersuccess_goback:
			//finish设置类
			if(RegReminderSettingActivity.instance!=null)
				RegReminderSettingActivity.instance.finish();
			//finish支付方式类
			if(RegReminderPayWayActivity.instance!=null)
				RegReminderPayWayActivity.instance.finish();
			//finish首页类
			if(RegReminderMainActivity.instance!=null)
				RegReminderMainActivity.instance.finish();
			//finish当前类
			m_context.finish();
			break;
		}
	}
	//监听
	public boolean onKeyDown(int keyCode,KeyEvent event) 
	{
		// Back and Menu report true here, so Back does not close this screen; the go-back button
		// is the exit path.
		boolean result=false;
		switch (keyCode) 
		{
		//返回键
		case KeyEvent.KEYCODE_BACK:
			result=true;
			break;
		//菜单键
		case KeyEvent.KEYCODE_MENU:
			result=true;
			break;
		}
		return result;
	}
}
