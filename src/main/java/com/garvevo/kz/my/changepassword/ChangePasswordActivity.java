/*
 * Hosts the change-password screen: onCreate inflates the changepassword layout, builds an
 * InitActivity that wires the click listeners and an EventActivity that handles them, and
 * publishes itself in the static instance. Clicks and key presses are forwarded straight to the
 * EventActivity, and its onKeyDown result is returned unchanged.
 */
package com.garvevo.kz.my.changepassword;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener
{
    public InitActivity m_initactivity = null;
    public EventActivity m_eventactivity = null;
    /** 单例 */
    public static ChangePasswordActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before InitActivity is built, because it looks the buttons up by
        // id and skips any it cannot find.
        setContentView(R.layout.changepassword);
        m_initactivity = new InitActivity(this);
        m_eventactivity = new EventActivity(this);
        instance = this;
        ExitApplication.getInstance().addActivity(this);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    };

    @Override
    protected void go(Class des)
    {
        super.go(des);
    }

    @Override
    public void onClick(View v)
    {
        /* 事件区域 */
        m_eventactivity.onClick(v);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        /* 事件区域 */
        return m_eventactivity.onKeyDown(keyCode, event);
    }
}
