/*
 * Wires click handling for the add-friends screen: the constructor keeps the activity, then runs
 * data, listener and adapter setup in that order, registering the activity itself as the click
 * handler for six views.
 */
package com.garvevo.kz.my.myfriends.addfrineds;

import android.view.View;

import com.garvevo.kz.R;

public class InitActivity
{
	public AddFriendsActivity m_context = null;
	
	public InitActivity(AddFriendsActivity addFriendsActivity)
	{
		
		// Must be assigned before the init calls, since SetOnClickListener looks views up through
		// it.
		m_context = addFriendsActivity;
		
		// 初始化数据
		InitData();
		
		// 绑定事件
		InitListener();
		
		// 绑定适配器
		InitAdapter();
	}
	
	private void InitData()
	{
		
	}
	
	private void InitListener()
	{
		// 返回|最上层
		SetOnClickListener(R.id.addmyfriends_back);
		// 确认添加（整个添加按钮）
		SetOnClickListener(R.id.addmyfriends_goaddlayout);
		// 添加信息弹出框 最底层（全局，用于获取点击事件）
		SetOnClickListener(R.id.addmyfriends_addinfopoplayout);
		// 添加信息弹出框 上层（全局，用于获取点击事件）
		SetOnClickListener(R.id.addmyfriends_addinfopopdetaillayout);
		// 去添加（添加弹出框内按钮）
		SetOnClickListener(R.id.addmyfriends_add);
		// 取消（添加弹出框内按钮）
		SetOnClickListener(R.id.addmyfriends_cencal);
		
	}
	
	private void InitAdapter()
	{
		
	}
	
	private void SetOnClickListener(int id)
	{
		
		View v = m_context.findViewById(id);
		
		// Views absent from the layout or not clickable are skipped silently, leaving them without
		// a handler.
		if (v != null && v.isClickable())
		{
			// Clicks are dispatched to the activity's own onClick, so it must implement
			// View.OnClickListener.
			v.setOnClickListener(m_context);
		}
	}
}
