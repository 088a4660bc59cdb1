/*
 * Sets up the feedback screen after its layout is inflated. Only the listener step does any work,
 * attaching the activity as click listener to the back view.
 */
package com.garvevo.kz.my.systemset.opinion;

import android.view.View;

import com.garvevo.kz.R;

/** 
 *控件初始化
 * 
 */

public class InitActivity 
{
	public OpinionActivity m_context = null;
	
	public InitActivity(OpinionActivity context) 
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
		
	}
	
	/**
	 * 初始化监听
	 */
	private void InitListener()
	{
		SetOnClickListener(R.id.opinion_back);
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
		// Absent or non-clickable views are skipped, and their clicks stay unhandled.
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
