/*
 * Runs the forgotten-password verification screen. onCreate sets the layout and then builds
 * InitActivity, which looks up views and registers this activity as their click listener, and
 * EventActivity, which receives every click and key event forwarded from here. The instance is
 * also kept in a static field and added to ExitApplication's activity collection.
 */
package com.garvevo.kz.forgetpassword.verify;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

/**
 * Implementing OnClickListener lets InitActivity pass this activity straight to
 * setOnClickListener, so each bound view's click arrives in onClick below.
 */
public class ForgetPasswordVerifyActivity extends BaseActivity implements
		android.view.View.OnClickListener
{
    // 忘记密码验证页面实例，以便于销毁
    public static ForgetPasswordVerifyActivity instance = null;

    // 初始化Activity
    public InitActivity m_initactivity = null;

    // 事件实例
    public EventActivity m_eventactivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);

	// The layout must be set before InitActivity is built, because its constructor calls
	// findViewById on this activity, which would find no views before setContentView.
	this.setContentView(R.layout.forgetpasswordverify);

	// 初始化数据接口实例
	m_initactivity = new InitActivity(this);

	// 实例化事件接口实例
	m_eventactivity = new EventActivity(this);

	// 保存页面实例
	instance = this;

	// 添加该Activity到所有的Activity中
	ExitApplication.getInstance().addActivity(this);
    }

    /**
     * 页面Destroy
     */
    @Override
    protected void onDestroy()
    {
	super.onDestroy();

    }

    /**
     * 页面Stop
     */
    @Override
    protected void onStop()
    {
	super.onStop();

    }

    /**
     * 页面Resume
     */
    @Override
    protected void onResume()
    {
	super.onResume();
    }

    /**
     * 重写页面跳转
     */
    @Override
    protected void go(Class des)
    {
	super.go(des);
    }

    /**
     * 控件事件绑定
     */
    @Override
    public void onClick(View v)
    {
	m_eventactivity.onClick(v);
    }

    /**
     * Android按键事件监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
	// The boolean from EventActivity is handed back to Android to tell it whether the key event
	// was consumed.
	return m_eventactivity.onKeyDown(keyCode, event);
    }

}
