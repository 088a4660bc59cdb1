/*
 * Handles input on the report screen of ReportActivity. The back button and the hardware back key
 * either leave the detail view for the report list or, when the list is already showing, close the
 * activity. A tapped report row starts a background fetch of that report's details. pos keeps the
 * tapped row, so the handler in InitActivity can read that report's department once the fetch is
 * done.
 */
package com.garvevo.kz.service.reportcheck.report;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.kz.R;

public class EventActivity{
	
	//声明Activity
	public ReportActivity m_context = null;
	public int pos = 0;
	
	//构造函数
	public EventActivity(ReportActivity context){
		
		//获取当前Activity
		this.m_context = context;
		
	}
	
	/**描述：按钮点击事件*/
	public void onClick(View view) {

		// 获取当前view的id
		int id = view.getId();

		switch (id) {
		case R.id.report_back:			
			// Visibility of the detail layout tells which of the two views is on screen. The
			// heading is reset because the handler replaced it with the detail heading when the
			// detail view opened.
			if(this.m_context.findViewById(R.id.report_detaillayout).getVisibility() == View.VISIBLE){
				this.m_context.LayoutShowOrHide(R.id.report_detaillayout, false);
				this.m_context.LayoutShowOrHide(R.id.report_mainlayout, true);
				this.m_context.m_initactivity.m_heading.setText(m_context.getResources().getString(R.string.report_heading));
			}
			else{
				this.m_context.finish();
			}			
			break;
			
		}
	}

	/**描述：事件拦截*/
	public boolean onKeyDown(int keyCode, KeyEvent event) {				
		boolean delect = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(this.m_context.findViewById(R.id.report_detaillayout).getVisibility() == View.VISIBLE){
				this.m_context.LayoutShowOrHide(R.id.report_detaillayout, false);
				this.m_context.LayoutShowOrHide(R.id.report_mainlayout, true);
				this.m_context.m_initactivity.m_heading.setText(m_context.getResources().getString(R.string.report_heading));
			}
			else{
				this.m_context.finish();
			}
			return delect = false;
		case KeyEvent.KEYCODE_MENU:
			// 处理menu
			return delect = true;
		default:
			// Keys other than back and menu return false so that default handling still runs.
			return delect = false;
		}
	}
	
	public void onItemClick(AdapterView<?> parent, final View view, final int position, long id){
				
		pos = position;
		// The loading dialog is shown on the calling thread while the request runs on a new
		// thread. Message 1019 then lets the handler update the views and dismiss the dialog.
		this.m_context.m_dataloaddialog.show();
		//更新列表
		new Thread() {
			public void run() {
				m_context.m_initactivity.UpdateDetailList(position);
				m_context.m_initactivity.handler.sendEmptyMessage(1019);
			}
		}.start();
		
	}
	
}
