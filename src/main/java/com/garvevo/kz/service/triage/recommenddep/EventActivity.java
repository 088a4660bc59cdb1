/*
 * Handles input on the recommended-department screen. The back button and the back key close it.
 * Tapping a department copies that department and the current organisation into static fields of
 * the depinfo InitActivity, then opens RecommendDepInfoActivity.
 */
package com.garvevo.kz.service.triage.recommenddep;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.kz.R;
import com.garvevo.kz.service.triage.depinfo.RecommendDepInfoActivity;

import org.json.JSONObject;

public class EventActivity {
	public RecommendDepActivity m_context = null;// 当前的上下文

	public EventActivity(RecommendDepActivity context) {
		m_context = context;
	}

	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.recommenddep_back:
			m_context.finish();
			break;
		default:
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int iid = parent.getId();
		switch (iid) {
		case R.id.recommenddep_deplist:
			// position indexes m_depList directly. This matches the rows because the list's
			// SimpleAdapter is built from m_depList in the same order.
			com.garvevo.kz.service.triage.depinfo.InitActivity.m_dep = (JSONObject) m_context.m_initactivity.m_depList
					.opt(position);
			com.garvevo.kz.service.triage.depinfo.InitActivity.m_org = m_context.m_initactivity.m_org;
			m_context.go(RecommendDepInfoActivity.class);
			break;
		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			return true;
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			return true;
		}

		return true;
	}
}
