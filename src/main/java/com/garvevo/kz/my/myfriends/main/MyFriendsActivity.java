/*
 * Hosts the friends-list screen. It forwards click, item-click and key callbacks to EventActivity,
 * while InitActivity owns the views and the loaded data. Each onResume shows the loading dialog
 * and reloads the list on a new thread. It then posts message 3004 so InitActivity's handler
 * updates the views.
 */
package com.garvevo.kz.my.myfriends.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

public class MyFriendsActivity extends BaseActivity implements  View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static MyFriendsActivity instance = null;
	
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.myfriends);
		// Must follow setContentView, because InitActivity's constructor looks up views by id.
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		instance = this;
		ExitApplication.getInstance().addActivity(this);  
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_dataloaddialog.show();
		// The blocking web call runs off the UI thread. The message is sent only after
		// UpdateMyFriendsList returns, so the handler sees the new fields.
		new Thread() {
			public void run() {
				m_initactivity.UpdateMyFriendsList();
				m_initactivity.handler.sendEmptyMessage(3004);
			}
		}.start();
	}

	@Override
	protected void go(Class des) {
		super.go(des);
	}

	@Override
	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		m_eventactivity.onItemClick(parent, view, position, id);
	}
}
