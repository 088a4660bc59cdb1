/*
 * Entry screen for drug details. onCreate sets the layout, builds the init layer that fills the
 * views and wires the clicks, then builds the event layer, and registers the screen with the
 * application-wide activity list. Clicks and key presses are all forwarded to the event layer.
 */
package com.garvevo.kz.service.drug.detail;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

/**
 * 药品详情模块入口类
 * 
 * 
 */
public class DrugDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set at the end of onCreate to the latest created screen and left as is by onDestroy.
	 */
	public static DrugDetailActivity instance = null;
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drugdetail);
		// The layout is set first because the init layer looks up views at once. m_eventactivity
		// is assigned before onCreate returns, so it exists by the time clicks arrive.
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
	public void onClick(View view) {
		m_eventactivity.onClick(view);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
