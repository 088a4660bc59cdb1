/*
 * Hosts the registration record screen and passes its click, key and list-item events to
 * EventActivity. InitActivity holds the data and paging state. Each onResume resets the filters to
 * the first category and the first status. It then starts paging from zero with a new list and
 * loads the first page on a worker thread, which posts 3017 to InitActivity's handler.
 */
package com.garvevo.kz.my.regrecord.recordlist;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

import org.json.JSONArray;

public class RegRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Set in onCreate so other code can reach the live screen.
	 */
	public static RegRecordActivity	instance	= null;

	public InitActivity				m_initactivity	= null;
	public EventActivity			m_eventactivity	= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regrecord);

		// Created after setContentView, because the InitActivity constructor looks up views in
		// this layout.
		m_initactivity = new InitActivity(RegRecordActivity.this);
		m_eventactivity = new EventActivity(RegRecordActivity.this);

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

		// 四个分类
		m_initactivity.regtype = 1;
		// 正常待取状态
		m_initactivity.regstatus = 0;
		// 从头开始分页加载
		m_initactivity.startp = 0;
		// 第一个点击的就是：自己就诊
		m_eventactivity.SetTabChangeShow(R.id.regrecord_meforme);
		// 第一个点击的：待取就诊状态
		m_eventactivity.SetStatusChangeShow(R.id.regrecord_reguntake);
		// 将其他的状态值置为空
		m_initactivity.regList = null;
		// The adapter reads regshowlist through m_initactivity each time, so it picks up this new
		// array.
		m_initactivity.regshowlist = null;
		// 就诊内容的集合重新开辟内存空间
		m_initactivity.regshowlist = new JSONArray();

		new Thread() {
			@Override
			public void run() {
				// The category is passed as "1", which matches the regtype reset just above.
				m_initactivity.UpdateRegRecord("" + ApplicationConfig.loginUser.get("USER_ID"), "" + 1, "" + m_initactivity.regstatus, m_initactivity.startp);
				m_initactivity.handler.sendEmptyMessage(3017);
			}
		}.start();

	}

	@Override
	protected void go(Class des) {
		super.go(des);
	}

	@Override
	public void onClick(View v) {
		// This activity is the listener for every view wired in InitActivity, so all clicks go to
		// EventActivity.
		m_eventactivity.onClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		m_eventactivity.onItemClick(parent, view, position, id);
	}

}
