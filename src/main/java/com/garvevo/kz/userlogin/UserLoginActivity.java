/*
 * Login screen activity that holds the layout and hands its work to two helpers: InitActivity sets
 * up the views and performs the login, and EventActivity handles clicks and keys. InitActivity
 * must be built after setContentView because it looks up views by id.
 */
package com.garvevo.kz.userlogin;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

public class UserLoginActivity extends BaseActivity implements
		View.OnClickListener {

	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userlogin);
		// Must come after setContentView, since its constructor finds the buttons and attaches
		// this activity as their listener.
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// ---恢复功能---
	}

	@Override
	protected void onStop() {
		super.onStop();
		// ---挂起功能---
	}
	@Override
	protected void go(Class des) {
		super.go(des);
		// ---跳转功能---
	}
	@Override
	public void onClick(View view) {
		// ---Button点击功能---
		m_eventactivity.onClick(view);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// ---KeyEvent点击功能---
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
