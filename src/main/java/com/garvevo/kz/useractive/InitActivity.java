/*
 * Fills the mobile number field of the user activation screen from the static noactiveuser object,
 * and wires the back, verification and next buttons to the activity.
 */
package com.garvevo.kz.useractive;

import android.view.View;
import android.widget.EditText;

import com.garvevo.kz.R;

import org.json.JSONObject;

/***
 * 初始化页面信息
 */
public class InitActivity {
	public UserActiveActivity m_context = null;

	/**
	 * Must be set before the screen is created; when it is null, the screen closes itself during
	 * setup.
	 */
	public static JSONObject noactiveuser = null;

    public EditText moblie = null;

	public InitActivity(UserActiveActivity Context) {
		m_context = Context;
		InitData();
		InitListener();
		InitAdapter();
	}
	/***
	 * 初始化控件基本信息
	 */
	private void InitData() {
        moblie =(EditText)m_context.findViewById(R.id.useractive_mobilecontent);
        if(noactiveuser==null){
            // finish only asks the activity to close. Returning here skips the field fill, but the
            // constructor still goes on to wire the listeners.
            m_context.finish();
            return;
        }
        // A missing MOBILE leaves the field empty rather than showing the text "null".
        if(noactiveuser.opt("MOBILE")!=null){
            moblie.setText(""+noactiveuser.opt("MOBILE"));
        }else{
            moblie.setText("");
        }
	}

	/***
	 * 控件设置监听器
	 */
	private void InitListener() {
		SetOnClickListener(R.id.useractive_back);
		SetOnClickListener(R.id.useractive_verification);
		SetOnClickListener(R.id.useractive_nextbutton);
	}

	/***
	 * 控件设置适配器
	 */
	private void InitAdapter() {

	}

	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}
}
