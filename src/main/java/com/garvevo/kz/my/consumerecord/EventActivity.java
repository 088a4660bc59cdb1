/*
 * Handles input on the consumption record screen: the header back button and the back key both
 * finish the activity, the menu key is consumed with no action, and any other key returns false,
 * which reports it as unhandled.
 */
package com.garvevo.kz.my.consumerecord;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;

/**
 * 消费记录页面事件监听器
 */
public class EventActivity {

	public ConsumeRecordActivity m_context = null;
	public EventActivity(ConsumeRecordActivity _context)
	{
		this.m_context = _context;
	}

	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.consumerecord_back://消费记录头部返回按钮
			m_context.finish();	
			break;
		default:
			break;
		}
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击菜单键
		boolean ishandler = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			ishandler = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			ishandler = true;
			break;
		default:
			break;
		}
		return ishandler;
	}

}
