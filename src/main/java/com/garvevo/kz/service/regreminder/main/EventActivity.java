/*
 * Routes the main reminder screen's clicks and key presses, which RegReminderMainActivity forwards
 * here. Back closes the screen. The order button sends a user with no login to the login screen.
 * Otherwise it copies the first product and both prices into static fields of the setting
 * InitActivity, then opens the setting screen.
 */
package com.garvevo.kz.service.regreminder.main;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.service.regreminder.setting.RegReminderSettingActivity;
import com.garvevo.kz.userlogin.UserLoginActivity;

import org.json.JSONObject;

public class EventActivity {

	public RegReminderMainActivity m_context = null;

	public EventActivity(RegReminderMainActivity context) {
		m_context = context;
	}

	public void onClick(View view) {
		int viewid = view.getId();
		switch (viewid) {
		case R.id.regremindermain_back:
			m_context.finish();
			break;
		case R.id.regremindermain_orderbutton:
			if(ApplicationConfig.loginUser == null){
				m_context.go(UserLoginActivity.class);
			}else{
				if (m_context.m_initactivity.productlist == null) {
					// productlist stays null until the background load succeeds, so a tap before
					// then, or after a failed load, does nothing.
					break;
				}
				com.garvevo.kz.service.regreminder.setting.InitActivity.product = (JSONObject) m_context.m_initactivity.productlist.opt(0);
				com.garvevo.kz.service.regreminder.setting.InitActivity.commonprice = m_context.m_initactivity.commonprice;
				com.garvevo.kz.service.regreminder.setting.InitActivity.saleprice = m_context.m_initactivity.saleprice;
				m_context.go(RegReminderSettingActivity.class);
			}
			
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
		// Every key returns true, so none reaches default handling.
		return true;
	}
}
