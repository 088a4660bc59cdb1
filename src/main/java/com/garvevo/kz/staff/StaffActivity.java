/*
 * Hosts the staff profile screen. `onCreate` inflates the layout, builds `InitActivity` (which
 * fills the views) and then `EventActivity`, and registers with `ExitApplication`. Each `onResume`
 * shows the loading dialog and reloads evaluations on a worker thread that hands off to
 * `InitActivity`'s handler. Clicks and key presses are forwarded to `EventActivity`.
 */
package com.garvevo.kz.staff;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

public class StaffActivity extends BaseActivity implements View.OnClickListener
{
	public InitActivity m_initactivity=null;
	public EventActivity m_eventactivity=null;
	public static StaffActivity instance=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.staff);
		// Must follow `setContentView`, since the `InitActivity` constructor looks up views.
		// `m_eventactivity` is only used later, by handler case 4000.
		m_initactivity=new InitActivity(this);
		m_eventactivity=new EventActivity(this);
		instance=this;
		ExitApplication.getInstance().addActivity(this);
	}
	
	@Override  
    protected void onDestroy() 
	{  
        super.onDestroy();  
    }
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	@Override  
	protected void onResume() 
	{  
		super.onResume();  
		// `onResume` also runs right after the first `onCreate`, so evaluations and concern state
		// reload every time the screen becomes visible.
		m_dataloaddialog.show();
		new Thread()
		{
			public void run()
			{
				m_initactivity.UpdateEvaluateList(String.valueOf((Integer)InitActivity.m_staff.opt("STAFF_ID")));		
				// evaluation list loaded
				m_initactivity.handler.sendEmptyMessage(4001);
			}
		}.start();
	} 
		
	@Override
	protected void go(Class des)
	{
		super.go(des);
	}
	
	@Override
	public void onClick(View v)
	{
		m_eventactivity.onClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The value `EventActivity` returns decides whether the key event is consumed.
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
