/*
 * Handles input on the disease-choice screen for IllChooseActivity. The back button and the back
 * key close it. Tapping a disease copies that disease and the current organisation into static
 * fields of the recommenddep InitActivity, where UpdateRecommend reads them, and then opens
 * RecommendDepActivity.
 */
package com.garvevo.kz.service.triage.illchoose;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.kz.R;
import com.garvevo.kz.service.triage.recommenddep.RecommendDepActivity;

import org.json.JSONObject;

public class EventActivity {
	public IllChooseActivity m_context = null;// 当前的上下文
	public int illpos = 0;

	public EventActivity(IllChooseActivity context) {
		m_context = context;
	}

	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.illchoose_back:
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
		case R.id.illchoose_illlistview:
			illpos = position;
			// The static fields must be filled before go() starts the next screen. position
			// indexes illnessshowlist, the same array IllnessListAdapter draws its rows from, so
			// it picks the tapped disease.
			com.garvevo.kz.service.triage.recommenddep.InitActivity.m_org = m_context.m_initactivity.m_org;
			com.garvevo.kz.service.triage.recommenddep.InitActivity.m_illness = (JSONObject) m_context.m_initactivity.illnessshowlist
					.opt(illpos);
			m_context.go(RecommendDepActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true for every key code, including the menu key, so each key is reported as handled.
	 */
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
