/*
 * Fills the friend-editing form from the static JSON record and hooks its buttons to the owning
 * activity. The constructor first looks up each form widget, then copies the matching JSON fields
 * into the widgets, then registers the click listeners. `myfreind` must be assigned before an
 * instance is built, because `InitData` reads it with no null check. A non-empty ID card number is
 * shown read-only.
 */
package com.garvevo.kz.my.myfriends.updatefriend;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garvevo.kz.R;

import org.json.JSONObject;

public class InitActivity {
	// 上下文
	public UpdateFriendActivity m_context;
	/**
	 * Shared record of the friend being edited, read by key (NAME_CN, SEX, ID_CARD, MOBILE,
	 * HOME_ADDR); a key missing from it leaves the matching widget as the layout defines it.
	 */
	public static JSONObject myfreind = null;

	/* Start updatefriend.xml里的控件定义 */
	public EditText m_name;
	public RadioGroup m_sexgroup;
	public RadioButton m_mansex;
	public RadioButton m_womansex;
	public RadioButton m_unknowsex;
	public EditText m_idcard;
	public EditText m_mobile;
	public EditText m_address;

	/* End updatefriend.xml里的控件定义 */

	public InitActivity(UpdateFriendActivity context) {
		this.m_context = context;
		m_name = null;
		m_sexgroup = null;
		m_mansex = null;
		m_womansex = null;
		m_unknowsex = null;
		m_idcard = null;
		m_mobile = null;
		m_address = null;

		// `InitData` must run before `InitListener`, because the fields are filled only after the
		// activity has set its content view.
		InitData();
		InitListener();
		InitAdapter();
	}

	/* 初始化数据 */
	private void InitData() {
		m_name = (EditText) m_context.findViewById(R.id.updatefriend_name);
		m_sexgroup = (RadioGroup) m_context.findViewById(R.id.updatefriend_sexgroup);
		m_mansex = (RadioButton) m_context.findViewById(R.id.updatefriend_sexman);
		m_womansex = (RadioButton) m_context.findViewById(R.id.updatefriend_sexwoman);
		m_unknowsex = (RadioButton) m_context.findViewById(R.id.updatefriend_sexunknow);
		m_idcard = (EditText) m_context.findViewById(R.id.updatefriend_idcard);
		m_mobile = (EditText) m_context.findViewById(R.id.updatefriend_mobile);
		m_address = (EditText) m_context.findViewById(R.id.updatefriend_address);

		// `opt` returns null for an absent key, so each field is written only when the record
		// carries it.
		if (myfreind.opt("NAME_CN") != null) {
			m_name.setText(""+myfreind.opt("NAME_CN"));
		}
		if (myfreind.opt("SEX") != null) {
			// SEX "1" checks the male button and "2" checks the female one; any other present
			// value checks "unknown". For example, "0" or "3" both select unknown.
			if(("" + myfreind.opt("SEX")).equals("1")){
				m_mansex.setChecked(true);
				m_womansex.setChecked(false);
				m_unknowsex.setChecked(false);
			}else if(("" + myfreind.opt("SEX")).equals("2")){
				m_mansex.setChecked(false);
				m_womansex.setChecked(true);
				m_unknowsex.setChecked(false);
			}else{
				m_mansex.setChecked(false);
				m_womansex.setChecked(false);
				m_unknowsex.setChecked(true);
			}
		}
		if (myfreind.opt("ID_CARD") != null) {
			m_idcard.setText(""+myfreind.opt("ID_CARD"));
			// Once an ID card number is stored it is locked against editing, and an empty stored
			// value keeps the field editable.
			if(("" + myfreind.opt("ID_CARD")).length()>0 && !("" + myfreind.opt("ID_CARD")).equals("")){
				m_idcard.setEnabled(false);
			}else{
				m_idcard.setEnabled(true);
			}
		}
		if (myfreind.opt("MOBILE") != null) {
			m_mobile.setText(""+myfreind.opt("MOBILE"));
		}
		if (myfreind.opt("HOME_ADDR") != null) {
			m_address.setText(""+myfreind.opt("HOME_ADDR"));
		}

	}

	/* 初始化监听器 */
	private void InitListener() {
		// All three views route their clicks to the activity's `onClick`.
		SetOnClickListener(R.id.updatefriend_back);
		SetOnClickListener(R.id.updatefriend_delete);
		SetOnClickListener(R.id.updatefriend_goupdatelayout);
	}

	/* 初始化适配器 */
	private void InitAdapter() {

	}

	/* 设置监听 */
	private void SetOnClickListener(int nId) {
		View m_View = m_context.findViewById(nId);
		// A view that is missing from the layout or is not clickable is silently left without a
		// listener.
		if (m_View != null && m_View.isClickable()) {
			m_View.setOnClickListener(m_context);
		}
	}
}
