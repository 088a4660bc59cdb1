/*
 * Shows a web page in a WebView and hands the work to two helpers. On creation it inflates the
 * clinicmap layout and builds InitActivity, which finds the views, loads the page and wires the
 * back button. It then builds EventActivity, stores itself in the static instance field and
 * registers with ExitApplication. Clicks and key presses are forwarded to EventActivity.
 */
package com.garvevo.kz.service.clinicservice.clinicinfo.baidumap;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

public class ClinicMapActivity extends BaseActivity implements View.OnClickListener
{
	public static ClinicMapActivity instance = null;
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clinicmap);
		// InitActivity must be built after setContentView, because it looks up its views by id in
		// this layout.
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		instance  = this;
		ExitApplication.getInstance().addActivity(this);
    }
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	@Override
	protected void go(Class des)
	{
		super.go(des);
	}
	
	// Button点击事件
	@Override
	public void onClick(View v)
	{
		m_eventactivity.onClick(v);
	}
	
	// 手机键盘点击事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
