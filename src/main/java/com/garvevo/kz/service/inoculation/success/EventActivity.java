/*
 * Handles clicks and key presses for the inoculation payment-success screen, which forwards its
 * onClick and onKeyDown calls here. The go-back button finishes the inoculation setting, main and
 * pay-way screens through their static instance fields, then finishes this screen.
 */
package com.garvevo.kz.service.inoculation.success;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.service.inoculation.main.InoculationMainActivity;
import com.garvevo.kz.service.inoculation.payway.InoculationPayWayActivity;
import com.garvevo.kz.service.inoculation.setting.InoculationSettingActivity;

/**
 *
 * 事件管理类
 *
 */
public class EventActivity {

	/**
	 *
	 * 主控类
	 *
	 */
	public InoculationSuccessActivity m_context = null;

	/**
	 *
	 * 构造函数
	 *
	 */
	public EventActivity (InoculationSuccessActivity context){
		this.m_context = context;
	}

	/**
	 *
	 * 事件点击处理函数
	 *
	 */
	public void onClick(View view){
		int id = view.getId();
		switch(id) {
		case R.id.inoculationsuccess_goback:
			// Each static instance is null if that screen was never created, so each one is
			// checked before finish is called; the three are independent.
			if(InoculationSettingActivity.instance!=null){
				InoculationSettingActivity.instance.finish();
			}
			if(InoculationMainActivity.instance!=null){
				InoculationMainActivity.instance.finish();
			}
			if(InoculationPayWayActivity.instance!=null){
				InoculationPayWayActivity.instance.finish();
			}
			// This screen is finished last, after the earlier inoculation screens it was reached
			// through.
			m_context.finish();
			break;
		}
	}

	/**
	 *
	 * 事件按键按下处理函数
	 *
	 */
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent){
		// Back and Menu are reported as handled and do nothing on this screen, so the go-back
		// button is the only way out.
		boolean handled = false;
		switch(keyCode){
		case KeyEvent.KEYCODE_MENU:
			handled = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			handled = true;
			break;
		}
		return handled;
	}
}
