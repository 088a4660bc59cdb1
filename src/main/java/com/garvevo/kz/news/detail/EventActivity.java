package com.garvevo.kz.news.detail;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;

/**
 * @功能：事件监听类
 */
public class EventActivity {

	public NewsDetailActivity m_context = null;

	/**
	 * 监听类初始化；定义全局变量
	 */
	public EventActivity(NewsDetailActivity m_context) {
		this.m_context = m_context;
	}

	/**
	 * 
	 * @功能：点击事件回调
	 * @param view
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.newsdetail_back:
			m_context.finish();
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
			// Back closes only this detail screen.
			m_context.finish();
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

}
