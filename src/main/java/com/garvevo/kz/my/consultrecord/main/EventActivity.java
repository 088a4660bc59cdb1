/*
 * Handles the menu screen's input: each wired item either finishes the activity or passes one of
 * three record activity classes to the activity's go, and all key presses are consumed here.
 */
package com.garvevo.kz.my.consultrecord.main;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.my.consultrecord.free.consultlist.FreeConsultRecordActivity;
import com.garvevo.kz.my.consultrecord.phonecall.main.PhoneCallConsultRecordActivity;
import com.garvevo.kz.my.consultrecord.picture.PictureConsultRecordActivity;

public class EventActivity{
	
	public ConsultRecordActivity		m_context 		= null;
	
	public EventActivity(ConsultRecordActivity con){
		m_context		= con;
	}
	
	/**
	 * Dispatches on view id; ids not listed fall to default and do nothing, so a new item needs
	 * both a case here and wiring in InitActivity.
	 */
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.consultrecord_back:// 返回
				m_context.finish();
				break;
			case R.id.consultrecord_freerecordlayout:// 免费咨询
				CommonMethod.SystemOutLog("-----免费咨询-----", null);
				m_context.go(FreeConsultRecordActivity.class);
				break;
			case R.id.consultrecord_picturerecordlayout:// 图文咨询
				CommonMethod.SystemOutLog("-----图文咨询-----", null);
				m_context.go(PictureConsultRecordActivity.class);
				break;
			case R.id.consultrecord_phonecallrecordlayout:// 电话咨询
				CommonMethod.SystemOutLog("-----电话咨询-----", null);
				m_context.go(PhoneCallConsultRecordActivity.class);
				break;
			default:
				break;
		} 
    }
    
	/**
	 * Every key returns true, so BACK finishes the screen, MENU is swallowed and any other key is
	 * consumed without reaching the base activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    switch (keyCode)
	    {
	        case KeyEvent.KEYCODE_MENU:// MENU按键
	            return true;
	        case KeyEvent.KEYCODE_BACK:// 返回键
	        	m_context.finish();
	            return true;
	    }
	    return true;
	}
}
