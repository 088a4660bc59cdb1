/*
 * Prepares the about screen once its layout is set. It renders the about text from a string
 * resource as HTML into the info TextView, and registers the activity as click listener for the
 * back view.
 */
package com.garvevo.kz.my.systemset.aboutours;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.garvevo.kz.R;

/** 
 *控件初始化
 * 
 */

public class InitActivity 
{
	public AboutOursActivity m_context = null;
	public TextView m_text = null;
	
	public InitActivity(AboutOursActivity context) 
	{
		this.m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}
	
	/**
	 * 初始化数据
	 */
	private void InitData()
	{
		m_text = (TextView) m_context.findViewById(R.id.aboutours_ourinfo);
		// Html.fromHtml turns the markup in the string resource into styled text. The view must
		// exist in the layout, because m_text is used without a null check.
		m_text.setText(Html.fromHtml(m_context.getResources().getString(R.string.aboutours_content)));
	}
	
	/**
	 * 初始化监听
	 */
	private void InitListener()
	{
		SetOnClickListener(R.id.aboutours_back);
	}
	
	/**
	 * 初始化适配器
	 */
	private void InitAdapter()
	{
		
	}
	
	/**
	 * 设置监听
	 * @param id
	 */
	private void SetOnClickListener(int id)
	{
		// A view missing from the layout, or not clickable, is skipped without error, and its
		// clicks never reach the handler.
		View view = m_context.findViewById(id);
		if(view != null)
		{
			if(view.isClickable())
			{
				view.setOnClickListener(m_context);
			}	
		}
	}
}
