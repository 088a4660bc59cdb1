/*
 * Handles input for the friends-list screen on behalf of MyFriendsActivity, which forwards its
 * click, list-item and key callbacks here. Back closes the screen. Add passes AddFriendsActivity
 * to go. Tapping a row stores that friend's JSON record in the update screen's static myfreind,
 * then passes UpdateFriendActivity to go.
 */
package com.garvevo.kz.my.myfriends.main;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.my.myfriends.addfrineds.AddFriendsActivity;
import com.garvevo.kz.my.myfriends.updatefriend.UpdateFriendActivity;

import org.json.JSONObject;

public class EventActivity {
	public MyFriendsActivity m_context = null;

	public EventActivity(MyFriendsActivity context) {
		super();
		this.m_context = context;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myfriends_back:
			m_context.finish();
			break;
			
		case R.id.myfriends_add:
			CommonMethod.SystemOutLog("-----添加-----",null);
			m_context.go(AddFriendsActivity.class);
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the array that InitActivity.UpdateMyFriendsList fills. myfreind
		// must be set before go, because the update screen's requests read that friend's USER_ID
		// from it.
		if (m_context.m_initactivity.getrelpartyrel.length() > 0) {
			JSONObject jsonobject = (JSONObject) m_context.m_initactivity.getrelpartyrel
					.opt(position);
			com.garvevo.kz.my.myfriends.updatefriend.InitActivity.myfreind = jsonobject;
			m_context.go(UpdateFriendActivity.class);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:/* 菜单 */
			break;
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			return true;
		}
		// every key event is consumed here
		return true;
	}

}
