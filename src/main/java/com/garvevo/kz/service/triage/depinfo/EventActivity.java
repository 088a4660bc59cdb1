/*
 * Handles clicks, list item clicks and key presses for RecommendDepInfoActivity. The back button
 * and the back key run the same logic: if the full remark layout is visible, they swap back to the
 * main info layout, otherwise they finish the activity. Picking a doctor opens StaffActivity. When
 * the organisation is not yet known, it first fetches it through the depinfo InitActivity, whose
 * handler then opens the screen.
 */
package com.garvevo.kz.service.triage.depinfo;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.kz.R;
import com.garvevo.kz.staff.StaffActivity;

import org.json.JSONObject;

public class EventActivity {
	
	public RecommendDepInfoActivity m_context = null;
	/**
	 * Position of the last doctor picked; the depinfo handler reads it on message 1041 to pass the
	 * same doctor once the organisation fetch finishes.
	 */
	public int pos = 0;
	
	public EventActivity(RecommendDepInfoActivity context) {
		this.m_context = context;
	}
	
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.recommenddepinfo_back:
			// 显示科室备注信息
			if (m_context.findViewById(R.id.recommenddepinfo_tdepremarkfulllayout).getVisibility() == View.VISIBLE) {
				// 关闭科室备注信息
				m_context.LayoutShowOrHide(R.id.recommenddepinfo_tdepremarkfulllayout, false);
				// 打开科室信息
				m_context.LayoutShowOrHide(R.id.recommenddepinfo_tdepinfomainlayout, true);
				
			} else {
				// 关闭界面
				m_context.finish();
			}
			
			break;
		case R.id.recommenddepinfo_tdepintroductionlayout:
			// 打开科室备注信息
			m_context.LayoutShowOrHide(R.id.recommenddepinfo_tdepremarkfulllayout, true);
			// 关闭科室信息
			m_context.LayoutShowOrHide(R.id.recommenddepinfo_tdepinfomainlayout, false);
			break;
		}
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int parentId = parent.getId();
		switch (parentId) {
		case R.id.recommenddepinfo_tdepdoctorlist :
			pos = position;
			// This InitActivity is the depinfo one from the same package; its static m_org decides
			// whether a fetch is needed.
			if (InitActivity.m_org != null) {
				// 把选中的医院信息传参数
				com.garvevo.kz.staff.InitActivity.m_staff = (JSONObject) m_context.m_initactivity.m_staffList.opt(position);
				com.garvevo.kz.staff.InitActivity.m_org = InitActivity.m_org;
				m_context.go(StaffActivity.class);
			} else {
				m_context.m_dataloaddialog.show();
				new Thread() {
					public void run() {
						// On this path the doctor is chosen later, by the handler for 1041, using
						// pos.
						m_context.m_initactivity.UpdateOrgList();
						m_context.m_initactivity.handler.sendEmptyMessage(1041);
					}
				}.start();
			}
			break;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;  
        switch (keyCode) {  
        case KeyEvent.KEYCODE_MENU:    
        	// The menu key is consumed and nothing else happens.
        	flag = true;
            break;  
        case KeyEvent.KEYCODE_BACK:
 			 // 显示科室备注信息
			if (m_context.findViewById(R.id.recommenddepinfo_tdepremarkfulllayout).getVisibility() == View.VISIBLE) {
				// 关闭科室备注信息
				m_context.LayoutShowOrHide(R.id.recommenddepinfo_tdepremarkfulllayout, false);
				// 打开科室信息
				m_context.LayoutShowOrHide(R.id.recommenddepinfo_tdepinfomainlayout, true);
				
			} else {
				// 关闭界面
				m_context.finish();
			}
			flag = true;
			break;
        }  
        // Returns true only for the menu and back keys, marking them as handled.
        return flag;  
	}
}
