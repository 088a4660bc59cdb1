/*
 * Shows the detail of one consult record. onCreate sets the layout, then builds an InitActivity,
 * which fills the views and loads the dialogue, and an EventActivity. Every click and key press
 * this screen receives is forwarded to the EventActivity.
 */
package com.garvevo.kz.my.consultrecord.free.consultdetail;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

/**
 * 咨询记录详情
 * */
public class ConsultDetailActivity extends BaseActivity implements View.OnClickListener {
	
	public InitActivity m_initactivity = null;//初始化界面
	public EventActivity m_eventactivity = null;//点击事件
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consultdetail);
		
		// InitActivity looks up views in the layout set just above, and it may finish the screen
		// at once, so it is built after setContentView.
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		
		/**application全局变量*/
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
	}

	/*根据参数跳转相应的界面*/
	protected void go(Class des) {
		super.go(des);
	}

	/**
	 * Function: 组件监听实现多个函数
	 * */
	public void onClick(View v) {//点击事件
		m_eventactivity.onClick(v);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {//按键事件
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
