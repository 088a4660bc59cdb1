/*
 * Sets up the agreement screen after its layout is loaded. It fills the info view with the
 * agreement string, rendered from HTML, and sends clicks on the back control to the activity.
 */
package com.garvevo.kz.staff.agreement;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.garvevo.kz.R;

public class InitActivity {
	// 当前的上下文
	public YstAgreementActivity m_context = null;
	// 电话咨询条例
	public TextView m_text = null;

	// 构造函数,初始化上下文
	public InitActivity(YstAgreementActivity context) {
		this.m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData() {
		m_text = (TextView) m_context.findViewById(R.id.ystagreement_info);
		m_text.setText(Html.fromHtml(m_context.getResources().getString(
				R.string.ystagreement_content)));
	}

	// 初始化监听器
	private void InitListener() {
		SetOnClickListener(R.id.ystagreement_back);
	}

	// 初始化适配器
	private void InitAdapter() {
	}

	/** 为控件设置监听器 */
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		// A view that is missing or not clickable gets no listener, so the lookup does not fail on
		// it.
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}

}
