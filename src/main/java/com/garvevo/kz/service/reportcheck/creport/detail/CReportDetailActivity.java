/*
 * Shows one check report's detail page. onCreate inflates the layout, then builds InitActivity,
 * which fills the views and wires the back button, and EventActivity, which receives the clicks
 * and key presses this activity forwards to it.
 */
package com.garvevo.kz.service.reportcheck.creport.detail;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

/**
 * 检查报告单详细信息页面
 * 
 */
public class CReportDetailActivity extends BaseActivity implements View.OnClickListener{

	public InitActivity m_initactivity = null;		//初始化
	public EventActivity m_eventactivity = null;	//事件
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before InitActivity is built, because its constructor looks up views in this
		// layout and calls setText on them.
		setContentView(R.layout.creportdetail);
		
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void go(Class des) {
		super.go(des);
	}
	
	@Override
	public void onClick(View view) {
		m_eventactivity.onClick(view);
	}
	
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keycode, event);
	}

}
