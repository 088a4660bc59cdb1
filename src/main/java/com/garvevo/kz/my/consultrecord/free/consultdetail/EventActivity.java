package com.garvevo.kz.my.consultrecord.free.consultdetail;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;

/**
 * 咨询记录详情
 * 对页面的所有点击事件和按键事件放在这个类中处理
 * */
public class EventActivity {
	
	public ConsultDetailActivity m_context = null;//上下文
	
	/**
	 * Function:实现点击事件和按键事件
	 *  */
	public EventActivity(ConsultDetailActivity context) {
		m_context = context;
	}

	/* 点击事件 */
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.consultdetail_back:
			m_context.finish();
			break;
		default:
			break;
		}
	}

	/* 按键事件 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only menu and back are reported as consumed; other keys keep their default handling.
		boolean consumed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			consumed = true;
			break;
		// Back closes the screen directly instead of relying on the default back handling.
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			consumed = true;
			break;
		}
		return consumed;
	}
}
