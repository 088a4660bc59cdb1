/*
 * Hosts the vaccine booking screen. onCreate inflates the layout, builds the view binder before
 * the event handler, stores itself in the static instance and registers with ExitApplication. Each
 * click and key press goes to m_eventactivity, and the other lifecycle overrides only call the
 * superclass.
 */
package com.garvevo.kz.service.inoculation.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

//预约疫苗-宝宝信息界面

public class InoculationSettingActivity extends BaseActivity implements View.OnClickListener{
	
	//----------定义该Activity界面上的组件----------
	
	public InitActivity m_initactivity;
	public EventActivity m_eventactivity;
	public static InoculationSettingActivity instance = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inoculationsetting);
		
		
		// This must follow setContentView, because view lookups need the inflated layout.
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		
		instance = this;
		
		ExitApplication.getInstance().addActivity(this);
		
	}
	
	
	protected void onDestroy(){
		super.onDestroy();
	}
	
	protected void onStop(){
		super.onStop();
	}
	
	protected void onResume(){
		super.onResume();
	}
	
	
	/**
	 * Overriding here makes the protected go callable by EventActivity, which sits in this
	 * package.
	 */
	protected void go(Class des){
		super.go(des);
	}

	@Override
	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
