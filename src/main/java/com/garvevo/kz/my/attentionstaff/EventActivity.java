package com.garvevo.kz.my.attentionstaff;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.kz.R;

import org.json.JSONObject;

/**
 * 事件方法
 * 
 */
public class EventActivity
{
	public AttentionStaffActivity m_context = null;
	public EventActivity(AttentionStaffActivity context)
	{
		this.m_context = context;
	}
	
	/**
	 * 单击事件
	 * @param view 当前view
	 */
	public void onClick(View view)
	{
		int id = view.getId();
		switch(id)
		{
			case R.id.attentionstaff_back:
				m_context.finish();
				break;
			default:
				break;
		}
	}
	
	
	/**
	 * 列表选中事件
	 * @param parent 当前列表
	 * @param view 当前view
	 * @param position 当前选中id
	 * @param id 当前id
	 */
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		// Guards only against an empty list; the position comes from the list view and so stays in
		// range.
		if(m_context.m_initactivity.attentionstafflist.length()>0)
		{
			JSONObject staff = (JSONObject)m_context.m_initactivity.attentionstafflist.opt(position);
			// UpdateStaff reads currentpos, so it must be set before the thread starts.
			m_context.m_initactivity.currentpos=position;
			// The network call runs off the main thread; the result goes back through the handler
			// as message 3016, which starts the lookup chain.
			new Thread()
			{
				public void run()
				{
					m_context.m_initactivity.UpdateStaff();
					m_context.m_initactivity.handler.sendEmptyMessage(3016);
				};
			}.start();
		}
	}
	
	/**
	 * 按键事件
	 * @param keyCode 按键id
	 * @param event 按键事件
	 * @return 是否拦截
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back and menu are reported as handled; other keys keep their default handling.
		boolean flag = false;
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				m_context.finish();
				flag = true;
				break;
			case KeyEvent.KEYCODE_MENU:
				flag = true;
				break;
			default:
				break;
		}
		return flag;
	}
}
