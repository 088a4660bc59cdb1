/*
 * Handles the drug detail screen's events. The back control and the hardware back key both finish
 * the screen, and every key press is reported as handled.
 */
package com.garvevo.kz.service.drug.detail;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;

/**
 * 处理药品详情模块事件 
 * 单击事件 
 * 关闭键事件
 * 
 * 
 */
public class EventActivity {
	public DrugDetailActivity m_context = null;

	public EventActivity(DrugDetailActivity context) {
		m_context = context;
	}

	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.drugdetail_back:
			m_context.finish();
			break;

		}
	}

	/**
	 * Menu and all other keys return true and are consumed; only back also finishes the screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			return true;
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			return true;
		}
		return true;
	}
}
