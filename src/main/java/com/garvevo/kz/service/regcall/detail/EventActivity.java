/*
 * Handles clicks and key presses for the queue-detail screen; RegCallDetailActivity forwards its
 * onClick and onKeyDown here. The back button and the back key close the screen. The refresh
 * button shows the loading dialog and calls InitActivity.UpdateNum on a worker thread. It then
 * posts message 1017, so InitActivity's handler updates the list and dismisses the dialog on the
 * main thread.
 */
package com.garvevo.kz.service.regcall.detail;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;

/**
 * 页面的事件层
 */
public class EventActivity {

	public RegCallDetailActivity m_context = null; // 上下文句柄

	/**
	 * 构造函数
	 * @param in_Activity 页面的逻辑处理类实例
	 */
	public EventActivity(RegCallDetailActivity in_Activity) {
		m_context = in_Activity;
	}

	/**
	 * 普通控件点击事件
	 * @param in_view 控件
	 */
	public void onClick(View in_view) {
		int id = in_view.getId();
		switch (id) {
		case R.id.regcalldetail_back:
			m_context.finish();
			break;
		case R.id.regcalldetail_flash:
			CommonMethod.SystemOutLog("-----刷新-----", null);
			m_context.m_dataloaddialog.show();
            // The request runs off the main thread. Views are touched only in the 1017 handler,
            // which was created on the main thread together with the activity.
            new Thread(){
    			public void run(){
    				m_context.m_initactivity.UpdateNum();
    				m_context.m_initactivity.handler.sendEmptyMessage(1017);
    			}
    		}.start();
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {// 返回
			m_context.finish();
			return true;
		}
		case KeyEvent.KEYCODE_MENU: {//菜单
			return true;
		}
		}
		// Every key counts as handled, including MENU and keys with no case, so none reaches the
		// default activity handling.
		return true; // 其余按键同样拦截
	}
}
