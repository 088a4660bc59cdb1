package com.garvevo.kz.service.inoculation.main;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.service.inoculation.setting.InoculationSettingActivity;
import com.garvevo.kz.userlogin.UserLoginActivity;

import org.json.JSONObject;

//接种服务initEvent

public class EventActivity {

	// Context
	public InoculationMainActivity m_context = null;

	// 构造函数
	public EventActivity(InoculationMainActivity context) {
		// Holds the activity so clicks and keys can finish it, start screens and read the price
		// data its InitActivity loaded.
		this.m_context = context;
	}

	// 全局事件监听处理器
	public void onClick(View v) {

		int ViewId = v.getId();
		switch (ViewId) {

		// 返回
		case R.id.inoculationmain_back:
			m_context.finish();
			break;

		// 下单
		case R.id.inoculationmain_orderbutton:
			// 未登陆用户
			if (ApplicationConfig.loginUser == null) {
				m_context.go(UserLoginActivity.class);
			}
			// 登陆用户
			else {
				// Only the first product in the list is handed to the settings screen. If loading
				// is unfinished or failed, productlist is still null and the tap is ignored.
				if (m_context.m_initactivity.productlist == null) {
					break;
				}
				com.garvevo.kz.service.inoculation.setting.InitActivity.product = (JSONObject) m_context.m_initactivity.productlist
						.opt(0);
				com.garvevo.kz.service.inoculation.setting.InitActivity.marketprice = m_context.m_initactivity.commonprice;
				com.garvevo.kz.service.inoculation.setting.InitActivity.favorableprice = m_context.m_initactivity.saleprice;
				m_context.go(InoculationSettingActivity.class);
			}
			break;

		}
	}

	// 按键监听事件（所有按键均视为已处理）
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and menu are reported as handled; other keys reach the default activity handling.
		boolean IsHandled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			IsHandled = true;
			break;
		case KeyEvent.KEYCODE_MENU:
			IsHandled = true;
			break;
		default:
			break;
		}
		return IsHandled;
	}

}
