/*
 * Handles input on the news main screen for NewsMainActivity. The service tab opens ServiceMain.
 * The "my" tab opens MyMainActivity when a user is logged in and the login screen otherwise. The
 * back key goes to the activity's exitBy2Click rather than finishing the screen.
 */
package com.garvevo.kz.news.main;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.my.main.MyMainActivity;
import com.garvevo.kz.service.main.ServiceMain;
import com.garvevo.kz.userlogin.UserLoginActivity;

/**
 * @功能：事件监听类
 */
public class EventActivity {

	public NewsMainActivity m_context = null;

	/**
	 * 监听类初始化；定义全局变量
	 */
	public EventActivity(NewsMainActivity m_context) {
		this.m_context = m_context;
	}

	/**
	 * 
	 * @功能：点击事件回调
	 * @param view
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.common_servicelayout:
			CommonMethod.SystemOutLog("-----------------服务-----------------", null);
			m_context.go(ServiceMain.class);
			break;
		case R.id.common_mylayout:
			CommonMethod.SystemOutLog("-----------------我的-----------------", null);
			// The choice is made at click time from the shared ApplicationConfig.loginUser, so a
			// login made elsewhere changes where the next tap leads.
			if (ApplicationConfig.loginUser != null) {
				m_context.go(MyMainActivity.class);
			} else {
				m_context.go(UserLoginActivity.class);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @功能：按键事件回调
	 * @param keyCode
	 * @param event
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and menu are consumed; other keys keep their default handling.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU: {
			break;
		}
		case KeyEvent.KEYCODE_BACK:
			// The back key is consumed here, and what happens next is left to exitBy2Click.
			m_context.exitBy2Click();
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

}
