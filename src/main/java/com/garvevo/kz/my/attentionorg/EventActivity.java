/*
 * Handles input on the followed-organization screen: the back button and the hardware back key
 * close the activity. Tapping a list row copies that row's JSON object into a static field of the
 * organization-detail package and then navigates there.
 */
package com.garvevo.kz.my.attentionorg;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.kz.R;
import com.garvevo.kz.service.reg.orginfo.main.OrgInfoActivity;

import org.json.JSONObject;

// 事件处理类
public class EventActivity {

	// 关注机构主类
	public AttentionOrgActivity m_context = null;

	// 构造函数
	public EventActivity(AttentionOrgActivity context) {
		m_context = context;
	}

	// 控件监听事件
	public void onClick(View v) {

		int viewId = v.getId();

		switch (viewId) {
		case R.id.attentionorg_back:// 返回按钮
			m_context.finish();
			break;
		default:
			break;
		}
	}

	// listview事件
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{

		// position indexes attentionorglist directly, the same mapping the adapter uses in
		// getItem, and the field is assigned before go() is called.
		com.garvevo.kz.service.reg.orginfo.main.InitActivity.org = (JSONObject) m_context.m_initactivity.attentionorglist
				.opt(position);
		m_context.go(OrgInfoActivity.class);
	}

	// Android按键监听事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns true, so every key event, menu included, is consumed; only back does
		// anything.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			return true;
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			return true;
		default:
			return true;
		}
	}

}
