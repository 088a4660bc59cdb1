/*
 * Handles clicks and hardware keys for the user agreement screen, which forwards them here. The
 * back button and back key close the screen, and the menu key is consumed with no action.
 */
package com.garvevo.kz.userprotocol;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;

public class EventActivity {
	public UserProtocolActivity m_context = null;

	public EventActivity(UserProtocolActivity context) {
		super();
		this.m_context = context;
	}

	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case (R.id.userprotocol_back):
			m_context.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true for back and menu so they count as handled; every other key returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bln = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			bln = true;
			break;
		case KeyEvent.KEYCODE_MENU:
			bln = true;
			break;
		default:
			break;
		}
		return bln;
	}
}
