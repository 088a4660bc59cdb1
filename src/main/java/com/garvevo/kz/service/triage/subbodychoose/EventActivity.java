/*
 * Handles input for the sub-body-part selection screen on behalf of the SubBodyChooseActivity
 * given to the constructor. The back button and the Back key close the screen, and tapping a list
 * row passes the chosen entry on to the illness selection screen.
 */
package com.garvevo.kz.service.triage.subbodychoose;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.kz.R;
import com.garvevo.kz.service.triage.illchoose.IllChooseActivity;

import org.json.JSONObject;

public class EventActivity{
	public SubBodyChooseActivity m_context = null;
	public int subbodypos = 0;
	
	public EventActivity(SubBodyChooseActivity context)
	{
		m_context = context;
	}
	
	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
			case R.id.subbodychoose_back:
				{
					m_context.finish();
					break;
				}
		}
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{	
		switch (parent.getId()) 
		{
			case R.id.subbodychoose_subbodylistview:
				{
					// The hand-off goes through static fields of the illchoose InitActivity, so
					// both must be set before go is called with IllChooseActivity. position
					// indexes the same m_subbodyList that the list adapter was built from.
					com.garvevo.kz.service.triage.illchoose.InitActivity.m_org = m_context.m_initactivity.m_org;
					com.garvevo.kz.service.triage.illchoose.InitActivity.m_subbodypart = (JSONObject)m_context.m_initactivity.m_subbodyList.opt(position);
					m_context.go(IllChooseActivity.class);
					break;
				}
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Only Back and Menu report the key as consumed. Any other key returns false.
		boolean result = false;
		switch (keyCode) 
		{
			default:
				break;
			// Back closes this screen and the event is reported as consumed.
			case KeyEvent.KEYCODE_BACK:
				m_context.finish();
				result = true;
				break;
			// Menu is swallowed with no action.
			case KeyEvent.KEYCODE_MENU:
				result = true;		
				break;
		}
		return result;
	}
}
