/*
 * Fills the quick-question introduction text from a string resource. It then registers the screen
 * as the click listener for its back and ask controls. The screen's layout must be set before this
 * object is created, or the text view lookup returns null.
 */
package com.garvevo.kz.service.consultdotor.quick.introduce;

import android.view.View;
import android.widget.TextView;

import com.garvevo.kz.R;

/**
 * 快速问得数据初始化
 * 
 * 
 */
public class InitActivity {
	public QuickIntroduceActivity m_context = null;

	public TextView m_content = null;

	public InitActivity(QuickIntroduceActivity context) {
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	// 获取数据
	private void InitData() {
		m_content = (TextView) m_context.findViewById(R.id.quickintroduce_content);
		m_content.setText(m_context.getResources().getString(R.string.quickintroduce_content));
	}

	// 初始化监听器
	private void InitListener() {
		SetOnClickListener(R.id.quickintroduce_back);// 返回
		SetOnClickListener(R.id.quickintroduce_goask);// 向专家提问
	}

	private void InitAdapter() {
	}

	// 设置按钮监听事件
	private void SetOnClickListener(int ids) {
		// A view that is not found or not clickable gets no listener.
		View view = m_context.findViewById(ids);
		if (view != null && view.isClickable())
			view.setOnClickListener(m_context);
	}
}
