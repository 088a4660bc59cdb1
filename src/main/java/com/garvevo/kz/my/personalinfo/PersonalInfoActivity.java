/*
 * Hosts the personal-info screen. After setting the layout it builds InitActivity, which binds the
 * views and owns the handler, and EventActivity, then forwards clicks and key presses to
 * EventActivity. When a camera or file pick returns successfully, it uploads the picture on a
 * worker thread and posts 3001 to start the icon update.
 */
package com.garvevo.kz.my.personalinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;
import com.garvevo.kz.common.method.CommonMethod;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes matched in onActivityResult. Both lead to the same upload path.
	 */
	public static final int IMAGE_CAMERA = 1000;
	public static final int IMAGE_FILE = 1001;

	/**
	 * Set in onCreate to the most recently created screen.
	 */
	public static PersonalInfoActivity instance = null;

	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalinfo);

		// setContentView must come first, because InitActivity looks up views by id in its
		// constructor.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks do nothing. 3001 is posted only after UpLoadPicToServer
		// returns, so the handler runs after the upload call has finished.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case IMAGE_CAMERA:
				CommonMethod.SystemOutLog("IMAGE_CAMERA", null);
				new Thread() {
					@Override
					public void run() {
						m_eventactivity.UpLoadPicToServer();
						m_initactivity.handler.sendEmptyMessage(3001);
					}
				}.start();
				break;
			case IMAGE_FILE:
				CommonMethod.SystemOutLog("IMAGE_FILE", IMAGE_FILE);
				new Thread() {
					@Override
					public void run() {
						m_eventactivity.UpLoadPicToServer();
						m_initactivity.handler.sendEmptyMessage(3001);
					}
				}.start();
				break;
			}
		}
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
