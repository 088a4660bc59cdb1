/*
 * Hosts the report-query screen. onCreate sets the layout first, because InitActivity looks its
 * controls up by id; it then creates InitActivity and EventActivity, stores itself in the static
 * instance and registers with ExitApplication. Clicks and key presses are passed straight to
 * EventActivity. They only arrive after onCreate returns on the main thread, by which time
 * m_eventactivity is set.
 */
package com.garvevo.kz.service.reportcheck.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

public class ReportCheckMainActivity extends BaseActivity implements View.OnClickListener{

	//设置声明
	public static ReportCheckMainActivity instance = null;
	
	//声明内部类
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reportcheckmain);		
		//初始化界面
		this.m_initactivity = new InitActivity(this);
		//事件监听
		this.m_eventactivity = new EventActivity(this);
		
		instance = this;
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
	
	public void onClick(View v) {
		this.m_eventactivity.onClick(v);
	}
	
	public boolean onKeyDown(int keyCode,KeyEvent event){
		return this.m_eventactivity.onKeyDown(keyCode,event);
	}
	

}
