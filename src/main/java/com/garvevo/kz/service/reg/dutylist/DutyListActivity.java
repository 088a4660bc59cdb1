/*
 * Shows the duty list of the appointment-booking flow and passes clicks, item clicks and keys to
 * its EventActivity. Its InitActivity holds the data and the handler, and the adapters in this
 * package read their lists from it. The data is fetched again each time the screen resumes.
 */
package com.garvevo.kz.service.reg.dutylist;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

/**
 * @Title: DutyListActivity.java
 * @Package com.garvevo.kz.service.reg.dutylist
 * @Description: 预约号源_排版列表
 * 
 */
public class DutyListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	/** 成员上下文 */
	public static DutyListActivity instance = null;
	/** 初始化 */
	public InitActivity m_initactivity = null;
	/** 事件处理 */
	public EventActivity m_eventactivity = null;
	
	//页面创建的方法
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dutylist);
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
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
		// The loading dialog is shown first. A worker thread then runs UpdateDuty off the UI
		// thread and sends message 1007 to the handler, which deals with the result.
		m_dataloaddialog.show();
		new Thread(){
			public void run() {
				// When STAFF_NAME is absent, the concatenation passes the text null.
				m_initactivity.UpdateDuty(""+InitActivity.m_staff.opt("STAFF_NAME"));
				m_initactivity.handler.sendEmptyMessage(1007);
			};
		}.start();
	}
	
	@Override
	protected void go(Class des) {
		super.go(des);
	} 
	//重写方法，初始化实现事件监听
	public void onClick(View view) {
		m_eventactivity.onClick(view);
	};
	//初始化实现实体键监听
	public boolean onKeyDown(int keyCode, KeyEvent event){
		return m_eventactivity.onKeyDown(keyCode, event);
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		m_eventactivity.onItemClick(parent, view, position, id);
	}
	
}
