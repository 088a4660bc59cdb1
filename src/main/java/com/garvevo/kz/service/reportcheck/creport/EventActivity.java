/*
 * Handles input for the checkup report list screen on behalf of CReportActivity. The back button
 * and the Back key finish the screen, and Menu is consumed. Tapping a row fetches that exam's
 * result off the main thread and then posts message 1029 to the init helper's handler.
 */
package com.garvevo.kz.service.reportcheck.creport;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.kz.R;

import org.json.JSONObject;

public class EventActivity
{
	//上下文
	public CReportActivity m_context=null;
	
	//构造函数
	public EventActivity(CReportActivity creportactivity)
	{
		super();
		this.m_context=creportactivity;
	}

	//监听
	public void onClick(View view) 
	{
		//获取对象id
		int id = view.getId();
		
		//判断
		switch (id)
		{
		case R.id.creport_back:
			m_context.finish();
			break;
		default:
			break;
		}
	}
    
	//监听
	public boolean onKeyDown(int keyCode,KeyEvent event) 
	{
		boolean result=false;
		switch (keyCode) 
		{
		//返回键
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			result=false;
			break;
		//菜单键
		case KeyEvent.KEYCODE_MENU:
			result=true;
			break;
		}
		return result;
	}
	
	//列表项点击事件
	public void onItemClick(final AdapterView<?> parent, final View view,final int position, final long id)
	{
		m_context.m_dataloaddialog.show();
		new Thread()
		{
			public void run()
			{
				// position indexes creportchecklist directly; this works because the adapter keeps
				// the array's order. A missing examNo becomes the text "null" through the
				// concatenation.
				m_context.m_initactivity.UpdateCReportListResult(""+((JSONObject)m_context.m_initactivity.creportchecklist.opt(position)).opt("examNo"));
				m_context.m_initactivity.handler.sendEmptyMessage(1029);
			}
		}.start();
	}
}
