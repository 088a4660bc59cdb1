/*
 * Hosts the update-friend screen. After the layout is inflated, it builds the form helper and then
 * the event helper, and passes every click and key press to the event helper. It also exposes
 * itself through a static `instance` and registers with the app-wide activity list.
 */
package com.garvevo.kz.my.myfriends.updatefriend;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

public class UpdateFriendActivity extends BaseActivity implements View.OnClickListener 
{
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	public static UpdateFriendActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The layout must be set first, because the `InitActivity` constructor looks up widgets by
		// id.
		this.setContentView(R.layout.updatefriend);
		
		m_initactivity = new InitActivity( this );
		m_eventactivity = new EventActivity( this );
		// Static handle to the most recently created screen.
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
	}

	@Override
	protected void go(Class des) 
	{
		super.go(des);
	}

	@Override
	public void onClick( View v )
	{
		m_eventactivity.onClick( v );
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Whether the key is consumed depends entirely on the event helper's answer.
		return m_eventactivity.onKeyDown(keyCode, event );
	}
}
