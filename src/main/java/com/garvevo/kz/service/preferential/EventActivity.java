/*
 * Handles input for the preferential screen on behalf of PreferentialActivity, which forwards its
 * clicks and key presses here.
 */
package com.garvevo.kz.service.preferential;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;

public class EventActivity {
	public PreferentialActivity m_context = null;
	
	public EventActivity(PreferentialActivity m_context) {
		this.m_context = m_context;
	}
	
	public void onClick (View view) {
		final int id = view.getId();
		switch (id) {
		case R.id.preferential_back:
			// Steps back through the WebView's history first and closes the screen only when no
			// earlier page remains.
			if(m_context.m_initactivity.m_webview.canGoBack()){
				m_context.m_initactivity.m_webview.goBack();
			}else{
				m_context.finish();
			}
			
			break;
		default:
			break;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Same rule as the on-screen back button.
			if(m_context.m_initactivity.m_webview.canGoBack()){
				m_context.m_initactivity.m_webview.goBack();
			}else{
				m_context.finish();
			}
			return true;
		}
		case KeyEvent.KEYCODE_MENU:
			return true;
		default:
			// Every other key is also reported as handled.
			return true;
		}
	}

}
