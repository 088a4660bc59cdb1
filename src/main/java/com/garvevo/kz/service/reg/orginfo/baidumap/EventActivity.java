package com.garvevo.kz.service.reg.orginfo.baidumap;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;

/**
 * 
 * 事件处理
 *
 */
public class EventActivity {
	
	/**
	 * Owning activity; every handler here acts on it, so it must be set before any event is
	 * forwarded.
	 */
	public OrgMapActivity m_context = null;
	
	public EventActivity(OrgMapActivity mcontext)
	{
		m_context = mcontext;
	}
	
	/**
	 * 按钮点击
	 * 
	 * @param v
	 */
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.orgmap_back:
			m_context.finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 键盘事件
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back and menu are reported as handled; other keys reach the default activity handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			result = true;
			break;
		// Back always closes the map page; there is no in-page web history step.
		case KeyEvent.KEYCODE_BACK:
			result = true;
			m_context.finish();
			break;
		default:
			break;
		}
		return result;
	}

}
