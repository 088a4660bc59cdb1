/*
 * Screen for adding friends, built like MyMainActivity. onCreate sets the addmyfriends layout,
 * creates this package's init and event helpers, stores itself in the static instance and
 * registers with ExitApplication. Clicks and key presses go straight to the event helper, and its
 * onKeyDown result is returned as is.
 */
package com.garvevo.kz.my.myfriends.addfrineds;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

public class AddFriendsActivity extends BaseActivity implements
		View.OnClickListener {
	public static AddFriendsActivity instance = null;
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.addmyfriends);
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
	}

	/**
	 * Re-declaring go here makes it callable from helpers in this package.
	 */
	@Override
	protected void go(Class des) {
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
