/*
 * Routes the encyclopedia screen's button clicks, list taps and key presses to actions on the
 * state held by its InitActivity. Tapping a body part resets the illness paging and fetches that
 * part's first page on a worker thread, then posts message 1034 to InitActivity's handler, which
 * appends the rows and refreshes the list. Tapping an illness stores the row in the detail
 * package's static field before opening the detail screen.
 */
package com.garvevo.kz.service.encyclopedia.main;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.kz.R;
import com.garvevo.kz.service.encyclopedia.detail.EncyclopediaDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventActivity {

	public EncyclopediaActivity m_context = null;
	
	public EventActivity(EncyclopediaActivity context) {
		m_context = context;
	}

	/**
	点击事件
	 */
	public void onClick(View view) {
		final int id = view.getId();
		
		switch(id)
		{
		case R.id.encyclopedia_back:
			m_context.finish();
			break;
		}
	}

	/**
	列表点击
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final int iid = parent.getId();
		switch(iid) {
		// currentpos is set before notifyDataSetChanged so BodyListAdapter redraws the highlight
		// on the new row. startp returns to 0 and the shown list becomes a fresh empty array, so
		// the 1034 handler starts the new part's list from its first row.
		case R.id.encyclopedia_bodylistview:
			//初始化设置adapter
			m_context.m_initactivity.currentpos = position;
			m_context.m_initactivity.bodyladater.notifyDataSetChanged();
			m_context.m_initactivity.startp = 0;
			m_context.m_initactivity.illnessList = null;
			m_context.m_initactivity.illnessshowlist = null;
			m_context.m_initactivity.illnessshowlist= new JSONArray();
			
			//点击获取疾病列表
			m_context.m_dataloaddialog.show();
			new Thread(){
				public void run(){
					// The worker reads currentpos when it runs, so a second tap before it starts
					// makes it fetch the newer part.
					m_context.m_initactivity.UpdateJbIllness(""+((JSONObject)m_context.m_initactivity.bodyList.opt(m_context.m_initactivity.currentpos)).opt("BP_ID"),m_context.m_initactivity.startp);
					m_context.m_initactivity.handler.sendEmptyMessage(1034);
				}
			}.start();
			break;
		case R.id.encyclopedia_illnesslistview:
			//记录选中的疾病
			com.garvevo.kz.service.encyclopedia.detail.InitActivity.illness = (JSONObject) m_context.m_initactivity.illnessshowlist.opt(position);
			m_context.go(EncyclopediaDetailActivity.class);
			break;
		}
	}
	/**
	按键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and menu are reported as handled; other keys are not.
		boolean flag = true;
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_MENU://菜单
			break;
        case KeyEvent.KEYCODE_BACK://
        	m_context.finish();
			break;
		default:
			flag = false;
		}
		return flag;
	}
	
	
}
