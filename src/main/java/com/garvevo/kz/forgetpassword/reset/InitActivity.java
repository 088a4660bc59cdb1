/*
 * Attaches the host activity as click listener for the reset screen's back and finish buttons. It
 * also holds the static user record whose LOGON_ACCT and USER_ID the reset request sends.
 */
package com.garvevo.kz.forgetpassword.reset;

import android.view.View;

import com.garvevo.kz.R;

import org.json.JSONObject;

public class InitActivity {
	public ResetPasswordActivity m_context = null;
	public static JSONObject user = null;

	public InitActivity(ResetPasswordActivity context) {
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	/**
	 * 初始化数据
	 */
	
	private void InitData() {
		
	}

	/**
	 * 初始化监听事件
	 */
	private void InitListener() {
		// 设置监听事件
		SetOnClickListener(R.id.resetpassword_back);
		SetOnClickListener(R.id.resetpassword_finishbutton);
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
		// Missing or non-clickable views get no listener.
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}
}
