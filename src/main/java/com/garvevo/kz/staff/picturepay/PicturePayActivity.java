/*
 * Activity for paying for a picture consultation. onCreate builds InitActivity, which fills the
 * views and registers this activity as click listener, then EventActivity, which receives every
 * click and key event. Each time the screen comes to the front, onResume sets the event handler's
 * isclick flag back to true and paints the pay button rgb(53, 138, 228). The static instance lets
 * other screens reach it, and it is registered with ExitApplication.
 */
package com.garvevo.kz.staff.picturepay;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

public class PicturePayActivity extends BaseActivity implements
		View.OnClickListener {

	public static PicturePayActivity instance = null;

	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picturepay);

		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);

		instance = this;
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_eventactivity.isclick = true;
		m_initactivity.m_gopay.setBackgroundColor(Color.rgb(53, 138, 228));
	}

	@Override
	protected void go(Class tmp_class) {
		super.go(tmp_class);
	}

	@Override
	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
