/*
 * Looks up the question text field on the quick-ask screen. It makes the screen the click listener
 * for its back and ask controls. When the ask control is clicked, the event layer reads the
 * question through m_content.
 */
package com.garvevo.kz.service.consultdotor.quick.ask;

import android.view.View;
import android.widget.EditText;

import com.garvevo.kz.R;

/**
 * 快速问可以问得部分问题
 * 
 */
public class InitActivity {
	public QuickAskActivity m_context = null;

	// 编辑问题得内容
	public EditText m_content = null;

	public InitActivity(QuickAskActivity context) {
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	// 获取数据
	private void InitData() {
		m_content = (EditText) m_context.findViewById(R.id.quickask_content);
	}

	// 初始化监听器
	private void InitListener() {
		SetOnClickListener(R.id.quickask_back);
		SetOnClickListener(R.id.quickask_goask);
	}

	private void InitAdapter() {
	}

	// 设置按钮监听事件
	private void SetOnClickListener(int ids) {
		// Views that are missing or not clickable get no listener, so their clicks are never
		// forwarded.
		View view = m_context.findViewById(ids);
		if (view != null && view.isClickable())
			view.setOnClickListener(m_context);
	}
}
