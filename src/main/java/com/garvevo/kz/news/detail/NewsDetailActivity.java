/*
 * Hosts the news detail screen and splits its work in two. InitActivity fills the views when the
 * activity is created, and EventActivity handles its clicks and key presses. The activity is only
 * the registered listener and forwards each callback to EventActivity.
 */
package com.garvevo.kz.news.detail;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

public class NewsDetailActivity extends BaseActivity implements
		View.OnClickListener {
	// Variables
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;

	/**
	 * On create method
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before InitActivity is built, since InitActivity looks up views
		// with findViewById.
		setContentView(R.layout.newsdetail);
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		// Registers this activity with the shared ExitApplication instance.
		ExitApplication.getInstance().addActivity(this);
	}

	/**
	 * On destroy method
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * On stop method
	 */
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
		// The delegate's return value decides whether the key is consumed: true for back and menu,
		// false otherwise.
		return m_eventactivity.onKeyDown(keyCode, event);
	}

}
