package com.garvevo.kz.service.reportcheck.creport.detail;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;

/**
 * 事件
 * 
 */
public class EventActivity {

	public CReportDetailActivity m_context = null;	//上下文
	
	public EventActivity(CReportDetailActivity context) {
		m_context = context;
	}
	
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.creportdetail_back:
			m_context.finish();
			break;

		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than menu are not reported as consumed, so their default handling runs.
		boolean res = false ;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			res = true;
			break;
		// Back closes the page and returns false, unlike the main query page, which returns true
		// after finishing.
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			res = false;
			break ;
		}
		return res ;
	}
}
