/*
 * Binds the report detail layout to data. The constructor finds the description and impression
 * text views and shows the static description and impression strings, then sets the hosting
 * activity as click listener for the back view.
 */
package com.garvevo.kz.service.reportcheck.creport.detail;

import android.view.View;
import android.widget.TextView;

import com.garvevo.kz.R;

/**
 * 初始化
 * 
 */
public class InitActivity {

	public CReportDetailActivity m_context = null;				//上下文
	
	public TextView m_description = null;						//诊断说明
	public TextView m_impression = null;						//诊断结果
	
	/**
	 * Set from outside before the detail page opens and read once in InitData, so later changes do
	 * not reach a page already shown.
	 */
	public static String description = null;
	public static String impression = null;
	
	public InitActivity(CReportDetailActivity context) {
		m_context = context;
		
		InitData();
		InitListener();
		InitAdapter();
	}
	
	//数据初始化
	private void InitData() {
		m_description = (TextView) m_context.findViewById(R.id.creportdetail_description);
		m_impression = (TextView) m_context.findViewById(R.id.creportdetail_impression);
		
		m_description.setText(description);
		m_impression.setText(impression);
	}
	
	//监听初始化
	private void InitListener() {
		SetOnClickListener(R.id.creportdetail_back);
	}
	
	//链接适配器
	private void InitAdapter() {
	}
	
	/*
	 * 为可点击的View设置点击监听
	 */
	private void SetOnClickListener(int id){
		View view = m_context.findViewById(id);
		// A missing or non-clickable view is skipped, so no listener is set and clicks never reach
		// the activity.
		if(view!=null&&view.isClickable()){
			view.setOnClickListener(m_context);
		}
	}
}
