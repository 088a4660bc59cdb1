/*
 * Hosts the news main screen. On creation, InitActivity builds the channel tabs and pages and
 * EventActivity takes the clicks and keys, which this class forwards to it. The static instance
 * field holds the most recently created screen.
 */
package com.garvevo.kz.news.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

public class NewsMainActivity extends BaseActivity implements
		View.OnClickListener {
	// Variables
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	/**
	 * Assigned in onCreate, so it points at the last NewsMainActivity created.
	 */
	public static NewsMainActivity instance = null;

	/**
	 * On create method
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsmain);
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		instance=this;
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
		// Runs on every resume, not only on creation, so the news item is passed to
		// BottomLayoutLight again when the user returns from a screen opened through go.
		BottomLayoutLight(R.id.common_newslayout);
	}

	@Override
	public void go(Class des) {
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
