/*
 * Screen on the attentionstaff layout: m_initactivity provides UpdateAttentionStaffList and the
 * handler that each onResume drives, and m_eventactivity takes every click, item tap and key press
 * forwarded here.
 */
package com.garvevo.kz.my.attentionstaff;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

/**
 * 我的_关注医生
 */
public class AttentionStaffActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	public InitActivity m_initactivity = null;// 初始化数据
	public EventActivity m_eventactivity = null;// 交互事件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attentionstaff);

		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);

		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次显示界面都重新加载关注医生列表，handler(3014)显示结果并关闭加载框
		m_dataloaddialog.show();
		// The update blocks only this worker thread, and message 3014 is sent after it returns, so
		// the handler acts on finished data; the first display also reloads, because onResume
		// follows onCreate.
		new Thread() {
			public void run() {
				m_initactivity.UpdateAttentionStaffList();
				m_initactivity.handler.sendEmptyMessage(3014);
			}
		}.start();
	}

	@Override
	protected void go(Class des) {
		// Overriding places a protected go in this package, so helper classes of the same package
		// can call it on this activity.
		super.go(des);
	}

	@Override
	public void onClick(View view) {
		m_eventactivity.onClick(view);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		m_eventactivity.onItemClick(parent, view, position, id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
