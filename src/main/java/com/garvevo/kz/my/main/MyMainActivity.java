/*
 * Hosts the "my" tab. onCreate inflates the layout, builds the init and event helpers, publishes
 * itself in the static instance and registers with ExitApplication. onResume refreshes the user
 * name, account and avatar from ApplicationConfig.loginUser each time the screen comes back.
 * Clicks and keys are forwarded to the event helper.
 */
package com.garvevo.kz.my.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;
import com.garvevo.kz.common.method.CommonMethod;

public class MyMainActivity extends BaseActivity implements View.OnClickListener {
	public static MyMainActivity instance = null;
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mymain);
		// This must follow setContentView, because InitActivity looks up views in the inflated
		// layout.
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
		BottomLayoutLight(R.id.common_mylayout);
		m_initactivity.username = (TextView) findViewById(R.id.mymain_username);
		m_initactivity.userid = (TextView) findViewById(R.id.mymain_userid);
		m_initactivity.userimg = (ImageView) findViewById(R.id.mymain_userimg);
		// This assumes loginUser is non-null and that NAME_CN and LOGON_ACCT hold Strings, because
		// any other type fails the cast.
		m_initactivity.username.setText((String) ApplicationConfig.loginUser.get("NAME_CN"));
		m_initactivity.userid.setText("账户:" + (String) ApplicationConfig.loginUser.get("LOGON_ACCT"));
		CommonMethod.SystemOutLog("ICON_URL", "" + ApplicationConfig.loginUser.get("ICON_URL"));
		// ICON_URL is appended to a fixed host, so an ICON_URL of "/a.png" loads the host followed
		// by "/a.png". With no ICON_URL, the default drawable is set directly.
		if (ApplicationConfig.loginUser.get("ICON_URL") != null) {
			String imguri = "http://www.health-portal.example" + ApplicationConfig.loginUser.get("ICON_URL");
			m_initactivity.imageLoader.displayImage(imguri, m_initactivity.userimg, m_initactivity.options);
		} else {
			m_initactivity.userimg.setImageResource(R.drawable.common_userimg);
		}
	}

	@Override
	protected void go(Class des) {
		super.go(des);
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
