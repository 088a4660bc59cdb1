/*
 * Handles clicks and hardware keys for the main screen; the owning activity forwards its onClick
 * and onKeyDown here, and the order button opens login or the setting screen.
 */
package com.garvevo.kz.service.pregnancyr.main;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.service.pregnancyr.setting.PregnancyrSettingActivity;
import com.garvevo.kz.userlogin.UserLoginActivity;

import org.json.JSONObject;

public class EventActivity {
	public PregnancyrMainActivity m_context = null;
	
	public EventActivity(PregnancyrMainActivity m_context) {
		super();
		this.m_context = m_context;
	}

	public void onClick(View view){
		int id = view.getId();
		switch (id) {
		case R.id.pregnancyrmain_back:
			m_context.finish();
			break;
		case R.id.pregnancyrmain_orderbutton:
			// With no login user the login screen opens and the product list is not checked; while
			// the list is null, because loading failed or is still running, the click does
			// nothing.
			if (ApplicationConfig.loginUser == null) {
				m_context.go(UserLoginActivity.class);
			} else if (m_context.m_initactivity.productlist != null) {
				//向设置界面传递产品和价格参数
				com.garvevo.kz.service.pregnancyr.setting.InitActivity.product = (JSONObject) m_context.m_initactivity.productlist.opt(0);
				// The first product and both prices, computed by the main screen's handler, are
				// handed over through static fields that the setting screen reads after go() opens
				// it.
				com.garvevo.kz.service.pregnancyr.setting.InitActivity.marketprice = m_context.m_initactivity.commonprice;
				com.garvevo.kz.service.pregnancyr.setting.InitActivity.favorableprice = m_context.m_initactivity.saleprice;
				m_context.go(PregnancyrSettingActivity.class);
			}
			
			break;
		default:
			break;
		}
	}
	/**
	 * 监听物理按键
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Back and Menu are reported as consumed, and only Back does anything; other keys keep
		// their default handling.
		boolean returnvalue = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			break;
		case KeyEvent.KEYCODE_MENU:
			
			break;
		default:
			returnvalue = false;
			
			break;
		}
		return returnvalue;
	}
}
