/*
 * Prefills the name and ID card fields from the login user and decides whether the user-info
 * layout is shown. It then routes the back and go-consult clicks to the activity. The constructor
 * runs setup in order, and EventActivity later reads the EditTexts it keeps.
 */
package com.garvevo.kz.staff.picturesuccess;

import android.view.View;
import android.widget.EditText;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;

import org.json.JSONObject;

public class InitActivity {
    public static JSONObject m_staff = null;

	public PictureSuccessActivity m_context = null;

    public EditText m_name = null;

    public EditText m_idcard = null;

	/**
	 * Needs setContentView already done and ApplicationConfig.loginUser already set, since setup
	 * looks up views and reads that map straight away.
	 */
	public InitActivity(PictureSuccessActivity Context) {
		m_context = Context;
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData() {
        m_name =(EditText)m_context.findViewById(R.id.picturesuccess_userinfoname);
        m_idcard =(EditText)m_context.findViewById(R.id.picturesuccess_userinfoidcard);
        // A value counts as present only if it is non-null and non-empty as text, and a present
        // value is shown and locked. The layout stays hidden only when both the name and the ID
        // card are present. For example, a name with no ID card keeps the layout visible with only
        // the ID card editable.
        if(ApplicationConfig.loginUser.get("NAME_CN")!=null&&(ApplicationConfig.loginUser.get("NAME_CN")+"").length()>0){
            m_name.setText(""+ApplicationConfig.loginUser.get("NAME_CN"));
            m_name.setEnabled(false);
            if(ApplicationConfig.loginUser.get("ID_CARD")!=null&&(ApplicationConfig.loginUser.get("ID_CARD")+"").length()>0){
                m_idcard.setText(""+ApplicationConfig.loginUser.get("ID_CARD"));
                m_idcard.setEnabled(false);
                m_context.LayoutShowOrHide(R.id.picturesuccess_userinfolayout,false);
            }else{
                m_idcard.setText("");
                m_idcard.setEnabled(true);
                m_context.LayoutShowOrHide(R.id.picturesuccess_userinfolayout,true);
            }
        }else{
            m_name.setText("");
            m_name.setEnabled(true);
            m_context.LayoutShowOrHide(R.id.picturesuccess_userinfolayout,true);
            if(ApplicationConfig.loginUser.get("ID_CARD")!=null&&(ApplicationConfig.loginUser.get("ID_CARD")+"").length()>0){
                m_idcard.setText(""+ApplicationConfig.loginUser.get("ID_CARD"));
                m_idcard.setEnabled(false);
            }else{
                m_idcard.setText("");
                m_idcard.setEnabled(true);
            }
        }

	}

	private void InitListener() {
		SetOnClickListener(R.id.picturesuccess_back);
		SetOnClickListener(R.id.picturesuccess_goconsult);
	}

	private void InitAdapter() {

	}

	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		// Views that are missing or not clickable get no listener, so their clicks never reach
		// EventActivity.
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}
}
