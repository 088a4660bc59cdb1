/*
 * Wires the settings screen. The constructor runs data, listener and adapter setup in turn, and
 * only the listener step does any work. It registers the activity as click listener on the back
 * view and on the five action rows whose ids EventActivity switches on.
 */
package com.garvevo.kz.my.systemset.main;

import android.view.View;

import com.garvevo.kz.R;

/** 
 *控件初始化
 * 
 */

public class InitActivity 
{
	public SystemSetActivity m_context = null;
	
	public InitActivity(SystemSetActivity context) 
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
		SetOnClickListener(R.id.systemset_back);
		SetOnClickListener(R.id.systemset_hotlinelayout);
		SetOnClickListener(R.id.systemset_aboutourslayout);
		SetOnClickListener(R.id.systemset_loginout);
		SetOnClickListener(R.id.systemset_softout);
		SetOnClickListener(R.id.systemset_updatesoftlayout);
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
		// A row left out of the layout, or marked not clickable, gets no listener, so its case in
		// EventActivity is never reached.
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
