/*
 * Handles input for the feedback screen. Its back view and the back key finish the activity, and
 * the menu key is consumed with no action. Any other key returns false for the system to handle.
 */
package com.garvevo.kz.my.systemset.opinion;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;

/** 
 *事件响应方法
 * 
 */

public class EventActivity 
{
	public OpinionActivity m_context = null;

	public EventActivity(OpinionActivity context)
	{
		this.m_context = context;
	}
	
	/**
	 * Any id other than the back view is ignored.
	 */
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.opinion_back:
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
		return issetreturn;
	}
}
