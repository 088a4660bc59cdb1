/*
 * Screen shown after a picture consult, splitting its work between an InitActivity that sets up
 * views and an EventActivity that handles clicks and keys. Its static instance lets other screens
 * close it.
 */
package com.garvevo.kz.staff.picturesuccess;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

public class PictureSuccessActivity extends BaseActivity implements View.OnClickListener {
	public static PictureSuccessActivity instance = null;
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picturesuccess);
        // The layout must be set first, since InitActivity looks up views. InitActivity is built
        // before EventActivity, whose click handling reads its fields.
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
