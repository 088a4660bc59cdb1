/*
 * Handles input for the organisation list screen on behalf of its activity: the on-screen back
 * button and the hardware back key both close the screen.
 */
package com.garvevo.kz.service.org.orglist;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.kz.R;

public class EventActivity {
	public OrgListActivity m_context = null;

	public EventActivity(OrgListActivity m_context) {
		this.m_context = m_context;
	}
	
	public void onClick(View view) {
		final int id = view.getId();
		switch (id) {
		case R.id.orglist_back:
			m_context.finish();
			break;
		default:
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Returns true for every key code, so the caller gets every key reported as handled, including
	 * menu.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			m_context.finish();
			return true;
		}
		case KeyEvent.KEYCODE_MENU:
			return true;
		default:
			return true;
		}
	}
}
