/*
 * Handles input for the map screen: the back button and the Back key both finish the activity, the
 * Menu key is consumed with no action, and any other key returns false so the system still handles
 * it.
 */
package com.garvevo.kz.service.clinicservice.clinicinfo.baidumap;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;

public class EventActivity 
{
	public ClinicMapActivity m_context = null;

	public EventActivity(ClinicMapActivity context)
	{
		m_context = context;
	}

	// Button点击事件
	public void onClick(View v)
	{
		int iid = v.getId();
		switch (iid) 
		{
		case R.id.clinicmap_back:
			m_context.finish();
			break;
		default:
			break;
		}
	}

	// 手机键盘点击事件
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean res = false;
		switch(keyCode)
		{
		// 返回键
		case KeyEvent.KEYCODE_BACK:
		  m_context.finish();
		  res = true;
		break;
		
		// menu键
		case KeyEvent.KEYCODE_MENU:
		  res = true;
		break;
		}
		return res;
	}
}
