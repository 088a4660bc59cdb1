/*
 * Reacts to clicks and keys on the quick-question introduction screen. The back control and the
 * hardware back key close it. The ask control opens the quick-ask screen through the screen's go
 * method.
 */
package com.garvevo.kz.service.consultdotor.quick.introduce;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.service.consultdotor.quick.ask.QuickAskActivity;

/**
 * 快速问一问得事件层
 * 
 * 
 */
public class EventActivity {
	public QuickIntroduceActivity m_context = null;

	public EventActivity(QuickIntroduceActivity context) {
		m_context = context;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.quickintroduce_back:
			m_context.finish();
			break;
		// 向专家提问
		case R.id.quickintroduce_goask:
			m_context.go(QuickAskActivity.class);
			break;
		}
	}

	/**
	 * Returns true for every key code, so the menu key and all other keys are consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:// 实际屏蔽掉了菜单按钮

			return true;
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			return true;
		}
		return true;

	}
}
