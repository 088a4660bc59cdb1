/*
 * Shows the detail screen for one encyclopedia entry. onCreate sets the layout, then builds
 * InitActivity, which fills the title and content and wires up click listeners, and EventActivity,
 * which handles tab clicks and keys. It then registers the screen with ExitApplication. Clicks and
 * key presses are forwarded as they are to EventActivity.
 */
package com.garvevo.kz.service.encyclopedia.detail;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

public class EncyclopediaDetailActivity extends BaseActivity implements
		View.OnClickListener {
	public static EncyclopediaDetailActivity instance = null;
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.encyclopediadetail);
		// InitActivity looks up views, so it must be built after setContentView; EventActivity
		// later reads m_initactivity's fields.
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
