/*
 * Hosts the reminder's main screen. onCreate sets the layout, then builds InitActivity, which
 * loads data and registers this activity as click listener, and EventActivity, to which onClick
 * and onKeyDown are handed. The instance is also kept in the static instance field and registered
 * with ExitApplication.
 */
package com.garvevo.kz.service.regreminder.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

public class RegReminderMainActivity extends BaseActivity implements
		View.OnClickListener {

	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	public static RegReminderMainActivity instance = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regremindermain);
		// InitActivity must come after setContentView, since it looks views up in the layout.
		m_initactivity = new InitActivity(RegReminderMainActivity.this);
		m_eventactivity = new EventActivity(RegReminderMainActivity.this);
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

	@Override
	public void onClick(View view) {
		m_eventactivity.onClick(view);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}

}
