/*
 * Handles input for the about screen. A click on the back view or the back key finishes the
 * activity, and the menu key is consumed with no action.
 */
package com.garvevo.kz.my.systemset.aboutours;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;

/** 
 *事件响应方法
 * 
 */

public class EventActivity 
{
	public AboutOursActivity m_context = null;

	public EventActivity(AboutOursActivity context)
	{
		this.m_context = context;
	}
	
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.aboutours_back:
			m_context.finish();
			break;
		default:
			break;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean issetreturn = false;
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_MENU:	
			issetreturn = true;
			break;
			
		case KeyEvent.KEYCODE_BACK:	
			m_context.finish();	
			issetreturn = true; 
			break;
			
		default: break;	
		}	
		// Only the menu and back keys return true. Any other key returns false and is left to the
		// system.
		return issetreturn;
	}
}
