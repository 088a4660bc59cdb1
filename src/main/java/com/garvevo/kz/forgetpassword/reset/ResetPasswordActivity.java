/*
 * Hosts the password reset screen. onCreate sets the layout, builds InitActivity to attach click
 * listeners to this activity, then builds EventActivity, to which every click and key press is
 * forwarded. Unlike the lookup screen it keeps no static instance, since it closes itself after a
 * reset.
 */
package com.garvevo.kz.forgetpassword.reset;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener{

	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetpassword);
		m_initactivity = new InitActivity(this);
		// Set before onCreate returns, which is before any click can reach onClick.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
