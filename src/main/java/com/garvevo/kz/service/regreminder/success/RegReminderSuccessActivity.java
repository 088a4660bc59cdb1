/*
 * Success screen at the end of the visit-reminder flow, built on BaseActivity. onCreate sets the
 * layout, then builds InitActivity, which binds the go-back click to this activity, and
 * EventActivity. Both helpers exist before onCreate returns, and no click or key can arrive before
 * then. Clicks and key presses are forwarded unchanged to EventActivity. The activity also
 * publishes itself in the static instance and registers with ExitApplication.
 */
package com.garvevo.kz.service.regreminder.success;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

public class RegReminderSuccessActivity extends BaseActivity
        implements View.OnClickListener { 

	/*******************************************************************************************实例接口*********************************************************************************************/
	//全局实例
	public static RegReminderSuccessActivity instance = null;
	
	/*******************************************************************************************变量接口*********************************************************************************************/	
	//初始化类对象
	public InitActivity m_initactivity=null;
	//监听类对象
	public EventActivity m_eventactivity=null;
	
	
	/*******************************************************************************************接口实现*********************************************************************************************/	
	//Activity
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		//super
		super.onCreate(savedInstanceState);

		//设置布局
		this.setContentView(R.layout.regremindersuccess);

		// 初始化基本类
		m_initactivity=new InitActivity(this);
		//初始化事件类别
		m_eventactivity=new EventActivity(this);
		//实例
		instance=this;
		//加入activity
		ExitApplication.getInstance().addActivity(this);
	}

	//Activity
	protected void onDestroy() 
	{
		//super
		super.onDestroy();
	}

    //Activity
	protected void onStop()
	{
		super.onStop();
	}

    //Activity
	protected void onResume()
	{
		super.onResume();
	}

	//继承接口function
    protected void go(Class d)
    {
          super.go(d);
    }
    
    //继承点击事件接口
    @Override
	public void onClick(View view) 
	{
    	//点击事件
    	m_eventactivity.onClick(view);
	}
    
    //继承按键事件接口
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
      // super.onKeyDown is never called, so the superclass's key handling inside it is skipped for
      // every key, including keys that EventActivity does not claim.
      return m_eventactivity.onKeyDown(keyCode, event);
    }	 
}
