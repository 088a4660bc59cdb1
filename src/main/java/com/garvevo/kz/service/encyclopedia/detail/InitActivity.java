/*
 * Prepares the detail screen when the activity creates it. It looks up the title and content views
 * and fills them from the static illness JSON object. The entry's text is shown first, or a
 * fallback message if it is absent. It then attaches the activity as click listener to the back
 * button and the seven tab layouts.
 */
package com.garvevo.kz.service.encyclopedia.detail;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.garvevo.kz.R;

import org.json.JSONObject;

public class InitActivity {
	public EncyclopediaDetailActivity m_context = null;
	/**
	 * Static, so it must be assigned before the activity is created. InitData dereferences it at
	 * once and would throw NullPointerException if it were null.
	 */
	public static JSONObject illness = null;
	public TextView m_title = null;
	public TextView m_showcontent = null;

	public InitActivity(EncyclopediaDetailActivity context) {
		this.m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData() {
		m_title = (TextView) m_context.findViewById(R.id.encyclopediadetail_title);
		m_showcontent = (TextView) m_context
				.findViewById(R.id.encyclopediadetail_showcontent);
		m_title.setText(""+illness.opt("ILL_NAME"));
		if (illness.opt("ILL_TXT") != null) {
			m_showcontent.setText(Html.fromHtml("" + illness.opt("ILL_TXT")));
		}else{
			m_showcontent.setText("暂无相关信息");
		}
	}
	
	private void InitListener() {
		SetOnClickListener(R.id.encyclopediadetail_back);
		SetOnClickListener(R.id.encyclopediadetail_illtxtlayout);
		SetOnClickListener(R.id.encyclopediadetail_illpathogenylayout);
		SetOnClickListener(R.id.encyclopediadetail_illchecklayout);
		SetOnClickListener(R.id.encyclopediadetail_illfoodtherapylayout);
		SetOnClickListener(R.id.encyclopediadetail_illconcurrentlayout);
		SetOnClickListener(R.id.encyclopediadetail_illpremunitionlayout);
		SetOnClickListener(R.id.encyclopediadetail_illnursinglayout);

	}

	// 初始化adapter
	private void InitAdapter() {

	}

	// 为可点击的控件设置点击监听
	private void SetOnClickListener(int id) {
		View view = (View) m_context.findViewById(id);
		// A view missing from the layout or not marked clickable gets no listener, so it would
		// never reach EventActivity.onClick.
		if (view == null || !view.isClickable()) {
			return;
		} 
		view.setOnClickListener(m_context);
	}
	


}
