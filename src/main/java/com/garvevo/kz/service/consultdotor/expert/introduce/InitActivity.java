/*
 * Prepares the expert introduction screen once, when it is constructed. It fills the phone and
 * picture consultation description views from string resources. It then makes the screen itself
 * the click listener for the back and choose-doctor controls. The layout must already be set on
 * the screen before this object is created; otherwise the lookups find nothing and setText fails
 * on a null view.
 */
package com.garvevo.kz.service.consultdotor.expert.introduce;

import android.view.View;
import android.widget.TextView;

import com.garvevo.kz.R;

/**
 * 专家介绍得数据获取初始化用户信息 初始化监听器 初始化adapter
 * 
 */
public class InitActivity {
	public ExpertIntroduceActivity m_context = null;
	public TextView m_phonecontent = null;
	public TextView m_picturecontent = null;

	public InitActivity(ExpertIntroduceActivity context) {
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	// 获取数据
	private void InitData() {
		//电话咨询说明
		m_phonecontent = (TextView) m_context.findViewById(R.id.expertintroduce_phonecontent);
		m_phonecontent.setText(m_context.getResources().getString(R.string.expertintroduce_phonecontent));
		//图文咨询说明
		m_picturecontent = (TextView) m_context.findViewById(R.id.expertintroduce_picturecontent);
		m_picturecontent.setText(m_context.getResources().getString(R.string.expertintroduce_picturecontent));
	}

	// 初始化监听器
	private void InitListener() {
		SetOnClickListener(R.id.expertintroduce_back);
		SetOnClickListener(R.id.expertintroduce_choosedoctor);
	}

	private void InitAdapter() {
	}

	// 设置按钮监听事件
	private void SetOnClickListener(int ids) {
		// A view is wired only if it exists and is clickable. A missing id or a non-clickable view
		// is skipped silently, so its clicks never reach the screen's onClick.
		View view = m_context.findViewById(ids);
		if (view != null && view.isClickable())
			view.setOnClickListener(m_context);
	}
}
