/*
 * Handles clicks and hardware keys for the booking-success screen; PregnancyrSuccessActivity
 * forwards both to this object. The on-screen back button closes the earlier screens of the flow
 * together with this one, and every hardware key is swallowed.
 */
package com.garvevo.kz.service.pregnancyr.success;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.service.pregnancyr.main.PregnancyrMainActivity;
import com.garvevo.kz.service.pregnancyr.payway.PregnancyrPayWayActivity;
import com.garvevo.kz.service.pregnancyr.setting.PregnancyrSettingActivity;

/**
 * @Title: EventActivity.java 
 * @Package com.garvevo.kz.service.pregnancyr.success 
 * @Description: 事件处理方法类
 *
 */
public class EventActivity {
	//声明成员上下文
	public PregnancyrSuccessActivity m_context = null;
	/**
	 * @Description: 构造方法
	 * @param @param pregnancyrsuccessActivity    
	 * @return EventActivity   
	 */
	public EventActivity(PregnancyrSuccessActivity pregnancyrsuccessActivity) {
		m_context = pregnancyrsuccessActivity;
	}
	
	//处理点击事件
	public void onClick(View view) {
		// Only the back button is matched, so clicks from any other view do nothing here.
		switch (view.getId()) {
		//按钮--返回
		case R.id.pregnancyrsuccess_goback:
			if (PregnancyrSettingActivity.instance != null) {
				//之前的Acitivity一起结束
				PregnancyrSettingActivity.instance.finish();
			}
			if (PregnancyrPayWayActivity.instance != null) {
				//之前的Acitivity一起结束
				PregnancyrPayWayActivity.instance.finish();
			}
			if (PregnancyrMainActivity.instance != null) {
				//之前的Acitivity一起结束
				PregnancyrMainActivity.instance.finish();
			}
			// The success screen finishes last, after any setting, pay-way and main screens still
			// held in their static instance fields.
			m_context.finish();
			break;
		}
	};
	
	//实体键监听，按键事件均被消费
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		// Every key code, MENU and BACK included, ends in returning true, so the system treats the
		// key as handled and the hardware back key never closes this screen.
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				break;	
			case KeyEvent.KEYCODE_BACK:
				return true;
			default:
				break;
		}
		return true;
	};
}
