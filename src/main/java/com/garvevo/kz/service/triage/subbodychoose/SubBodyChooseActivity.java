/*
 * Triage screen for the subbodychoose layout that holds no logic of its own. It sets the layout,
 * builds InitActivity and EventActivity, and forwards every click, list item click and key press
 * to EventActivity.
 */
package com.garvevo.kz.service.triage.subbodychoose;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

/**
 * 智能分诊_选择子部位
 */
public class SubBodyChooseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	public InitActivity m_initactivity = null;// 初始化数据
	public EventActivity m_eventactivity = null;// 交互事件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subbodychoose);

		// The helpers are constructed only after setContentView, so the layout is in place first.
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);

		ExitApplication.getInstance().addActivity(this);
	}

	/**
	 * This override only calls the base version. It exists so that EventActivity, in the same
	 * package, may call the protected go.
	 */
	@Override
	protected void go(Class des) {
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
