/*
 * Routes UI events from the phone-call consult record screen to that screen. The back button and
 * the back key close the screen. Tapping a list row puts that row's JSON object in a static field
 * of the detail package's InitActivity and then opens PhoneCallDetailRecordActivity.
 */
package com.garvevo.kz.my.consultrecord.phonecall.main;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.kz.R;
import com.garvevo.kz.my.consultrecord.phonecall.detail.PhoneCallDetailRecordActivity;

import org.json.JSONObject;

public class EventActivity {
	public PhoneCallConsultRecordActivity m_context = null;
    public int pos = 0;
	
	public EventActivity(PhoneCallConsultRecordActivity context)
    {
        this.m_context = context;
    }
	
	public void onClick(View view) 
	{
		int id = view.getId();
		switch(id)
    	{
		case R.id.phonecallconsultrecord_back:
   		 	m_context.finish();
			break;

    	}
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		int iid = parent.getId();
		switch(iid)
    	{
    	case R.id.phonecallconsultrecord_listview:
    		// The position indexes consultList directly, so the list rows must follow consultList
    		// order, as PhoneCallConsultListAdapter's rows do. The field is set before go() so the
    		// row is already in place when the detail screen is opened.
    		com.garvevo.kz.my.consultrecord.phonecall.detail.InitActivity.consultdetail = (JSONObject) m_context.m_initactivity.consultList.opt(position);
    		m_context.go(PhoneCallDetailRecordActivity.class);
    		break;
    	}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean b = true;
		// The menu key is swallowed and back only finishes the screen; other keys keep their
		// default handling.
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			break;
		default:
			b = false;
		}
		// A true result marks the menu and back keys as consumed; false hands every other key back
		// to the caller.
		return b;
	}
}
