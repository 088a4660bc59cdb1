/*
 * Shows an advert page: InitActivity loads the passed address into the WebView and makes this
 * activity the back view's listener, and onClick forwards each click to EventActivity.
 */
package com.garvevo.kz.advert;

import android.os.Bundle;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

/**
 * 广告详情界面：在WebView中打开广告条传来的"AdvertUri"地址
 */
public class AdvertActivity extends BaseActivity implements View.OnClickListener {
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before InitActivity is built, since its constructor looks the WebView and the
		// back view up by id.
		setContentView(R.layout.advert);

		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);

		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void go(Class des) {
		super.go(des);
	}

	@Override
	public void onClick(View view) {
		m_eventactivity.onClick(view);
	}
}
