/*
 * Prepares the call-success screen from the logged-in user. It fills the name and ID-card inputs,
 * locks each one that already has a value, and shows the user-info form only while a name or an ID
 * card is missing. It also routes the back and call buttons to the activity's click handler.
 * EventActivity later reads the two inputs and the form's visibility.
 */
package com.garvevo.kz.staff.phonecallsuccess;

import android.view.View;
import android.widget.EditText;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;

import org.json.JSONObject;

public class InitActivity {
	
	public PhoneCallSuccessActivity m_context= null;
	
	public static JSONObject m_staff = null;
	
	public EditText m_name = null;
	public EditText m_idcard = null;
	
	public InitActivity(PhoneCallSuccessActivity context){
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}
	


	private void InitData() {
		m_name = (EditText) m_context.findViewById(R.id.phonecallsuccess_userinfoname);
		m_idcard = (EditText) m_context.findViewById(R.id.phonecallsuccess_userinfoidcard);
		
		// A value counts as present only when it is non-null and non-empty as text. Example: a
		// name set and an empty ID card give a locked name, an editable ID field and a visible
		// form.
		if(ApplicationConfig.loginUser.get("NAME_CN")!=null && ("" + ApplicationConfig.loginUser.get("NAME_CN")).length()>0){
			m_name.setText("" + ApplicationConfig.loginUser.get("NAME_CN"));
			m_name.setEnabled(false);
			if(ApplicationConfig.loginUser.get("ID_CARD")!=null && ("" + ApplicationConfig.loginUser.get("ID_CARD")).length()>0){
				m_idcard.setText("" + ApplicationConfig.loginUser.get("ID_CARD"));
				m_idcard.setEnabled(false);
				m_context.LayoutShowOrHide(R.id.phonecallsuccess_userinfolayout, false);
			}else{
				m_idcard.setText("");
				m_idcard.setEnabled(true);
				m_context.LayoutShowOrHide(R.id.phonecallsuccess_userinfolayout, true);
			}
		}else{
			m_name.setText("");
			m_name.setEnabled(true);
			m_context.LayoutShowOrHide(R.id.phonecallsuccess_userinfolayout, true);
			if(ApplicationConfig.loginUser.get("ID_CARD")!=null && ("" + ApplicationConfig.loginUser.get("ID_CARD")).length()>0){
				m_idcard.setText("" + ApplicationConfig.loginUser.get("ID_CARD"));
				m_idcard.setEnabled(false);
			}else{
				m_idcard.setText("");
				m_idcard.setEnabled(true);
			}
		}
	}

	private void InitListener() {
		SetOnClickListener(R.id.phonecallsuccess_back);
		SetOnClickListener(R.id.phonecallsuccess_gocall);
	}

	private void InitAdapter() {
	}

	/**
	 * Views that are missing or not clickable get no listener.
	 */
	private void SetOnClickListener(int id) {
		View m_tmplistener = m_context.findViewById(id);
		if (m_tmplistener != null && m_tmplistener.isClickable()) {
			m_tmplistener.setOnClickListener(m_context);
		}
	}
	
	
}
