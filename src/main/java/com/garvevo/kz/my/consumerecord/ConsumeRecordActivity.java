/*
 * Hosts the consumption record screen. onCreate sets the layout, then builds InitActivity, which
 * looks up views, registers this activity as a click listener and starts loading records, and then
 * EventActivity, which receives forwarded clicks and key presses. The layout must be set first
 * because InitActivity looks up views while it is being constructed. The static instance points at
 * the most recently created screen.
 */
package com.garvevo.kz.my.consumerecord;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

/**
 * 消费记录
 */
public class ConsumeRecordActivity extends BaseActivity implements
		View.OnClickListener {
	public static ConsumeRecordActivity instance=null;
	public InitActivity m_initactivity=null;
	public EventActivity m_eventactivity=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consumerecord);
		m_initactivity=new InitActivity(this);
		m_eventactivity=new EventActivity(this);	
		instance=this;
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
    }	@Override
	public void onClick(View view) {
			m_eventactivity.onClick(view);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// super.onKeyDown is not called, so key handling depends entirely on EventActivity's
		// result.
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
