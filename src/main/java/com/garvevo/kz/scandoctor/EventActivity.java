/*
 * Handles clicks and key presses that ScanDoctorActivity forwards to it. The follow button checks
 * InitActivity's m_iscollect. It shows the loading dialog, runs DeleteConcern or AddConcern on a
 * new thread, and then sends 1044 or 1045 to InitActivity's handler. That handler updates the
 * button and closes the dialog on the UI thread.
 */
package com.garvevo.kz.scandoctor;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.my.attentionstaff.AttentionStaffActivity;

import java.math.BigDecimal;

public class EventActivity
{
	public ScanDoctorActivity m_context = null;

	public EventActivity(ScanDoctorActivity context)
	{
		m_context = context;
	}

	public void onClick(View view)
	{
		final int id = view.getId();

		switch(id)
		{
			case R.id.scandoctor_back:
				m_context.finish();
				break;
				
			case R.id.scandoctor_doctorinfolayout:
				CommonMethod.SystemOutLog("------医生信息------", null);
				break;
				
			case R.id.scandoctor_regconcernbutton:
				CommonMethod.SystemOutLog("------关注按钮------", null);
				// USER_ID must be stored in loginUser as an Integer; any other type fails this
				// cast. The value is final so the worker thread below can capture it.
				final BigDecimal loginUserID = new BigDecimal((Integer) ApplicationConfig.loginUser.get("USER_ID"));
				//判断是否收藏
				if(m_context.m_initactivity.m_iscollect){
					CommonMethod.SystemOutLog("--移除关注--", null);
					m_context.m_dataloaddialog.show();
					
					new Thread(){

						public void run() {
							//移除关注
							m_context.m_initactivity.DeleteConcern(loginUserID);
														
							// The remote call runs off the UI thread. Its outcome is left in
							// InitActivity's deleteconcern fields, and the handler reads them when
							// it processes this message.
							m_context.m_initactivity.handler.sendEmptyMessage(1044);
							
						};
					}.start();
					
				}else{
					CommonMethod.SystemOutLog("--加入关注--", null);
					m_context.m_dataloaddialog.show();
					
					new Thread(){
						
						public void run() {
							//加入关注
							m_context.m_initactivity.AddConcern(loginUserID);
							
							m_context.m_initactivity.handler.sendEmptyMessage(1045);
							
						};
					}.start();
					
				}	
				break;
				
			case R.id.scandoctor_myconcernbutton:	
				m_context.go(AttentionStaffActivity.class);
				m_context.finish();
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Menu and Back return true and are consumed, and Back finishes the screen directly; every
	 * other key returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_MENU:
				flag = true;
				break;
				
			case KeyEvent.KEYCODE_BACK:
				m_context.finish();
				flag = true;
				break;
		}
		return flag;
	}
}
