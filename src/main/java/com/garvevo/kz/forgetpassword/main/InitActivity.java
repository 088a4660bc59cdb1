/*
 * Prepares the lookup screen when constructed: it finds the account field and makes the host
 * activity the click listener for the back and confirm views.
 */
package com.garvevo.kz.forgetpassword.main;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvevo.kz.R;

import java.util.ArrayList;
import java.util.List;

public class InitActivity {
	public ForgetPasswordActivity m_context = null;
	public List<String> m_idtype = null;
	public EditText checkingchoosenum = null;
	public TextView m_idcard = null;
	public TextView m_acct = null;
	public int type = 0;

	public InitActivity(ForgetPasswordActivity context) {
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	/**
	 * 初始化数据
	 */
	
	private void InitData() {
		m_idtype = new ArrayList<String>();
		checkingchoosenum = (EditText)m_context.findViewById(R.id.forgetpassword_choosenum);
		
	}

	/**
	 * 初始化监听事件
	 */
	private void InitListener() {
		// 设置监听事件
		SetOnClickListener(R.id.forgetpassword_back);
		SetOnClickListener(R.id.forgetpassword_ok);
	}

	
	/**
	 * 加载适配器
	 */
	private void InitAdapter() {
	}
	
	/**
	 * 设置监听事件
	 */
	private void SetOnClickListener(int id) {
		View view = (View) m_context.findViewById(id);
		// Views missing from the layout or not clickable are skipped silently, so a layout change
		// that drops or disables one of these ids leaves that button without a handler.
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}
}
