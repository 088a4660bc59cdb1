/*
 * Screen showing one scanned doctor. onCreate sets the layout, then builds InitActivity, which
 * binds the views and starts the follow query, and EventActivity. Every click and key press is
 * routed to EventActivity.
 */
package com.garvevo.kz.scandoctor;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

public class ScanDoctorActivity extends BaseActivity implements View.OnClickListener
{
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.scandoctor);

		// The order matters: InitActivity's constructor looks up views from the layout set just
		// above.
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);

		ExitApplication.getInstance().addActivity(this);
	}

	protected void onResume() {

		super.onResume();
	}

	protected void onStop() {

		super.onStop();
	}
	
	protected void go(Class des) {
		
		super.go(des);
	}
	
	public void onClick(View view) {
		
		m_eventactivity.onClick(view);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Key events never reach BaseActivity's onKeyDown; keys that EventActivity does not handle
		// return false.
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
