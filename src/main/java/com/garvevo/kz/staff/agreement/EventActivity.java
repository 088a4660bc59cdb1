/*
 * Handles input on the agreement screen. The back control or the Back key closes the activity, and
 * every key, Menu included, is reported as handled.
 */
package com.garvevo.kz.staff.agreement;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;

public class EventActivity {
	// 活动上下文
	public YstAgreementActivity m_context = null;

	public EventActivity(YstAgreementActivity context) {
		m_context = context;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ystagreement_back:
			m_context.finish();
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			return true;
		case KeyEvent.KEYCODE_MENU:
			return true;
		}
		return true;
	}
}
