/*
 * Handles clicks forwarded by AdvertActivity: the back view finishes the activity, returning to
 * the screen below it, and any other view id is ignored.
 */
package com.garvevo.kz.advert;

import android.view.View;

import com.garvevo.kz.R;

public class EventActivity {
	public AdvertActivity m_context = null;

	public EventActivity(AdvertActivity m_context) {
		this.m_context = m_context;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.advert_back:
			// 返回即关闭广告页
			m_context.finish();
			break;
		default:
			break;
		}
	}
}
