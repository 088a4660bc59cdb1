/*
 * Sets up the user agreement screen: fills the content text view from a string resource parsed as
 * HTML, and attaches the activity as click listener to the back button. It must be constructed
 * after the layout is set, since both steps look up views by id.
 */
package com.garvevo.kz.userprotocol;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.garvevo.kz.R;

public class InitActivity {
	public UserProtocolActivity m_context = null;
	public TextView m_content = null;
	
	public InitActivity(UserProtocolActivity context) {
		super();
		this.m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData() {
		m_content = (TextView) m_context.findViewById(R.id.userprotocol_content);
		// The resource text is passed through Html.fromHtml, so its markup tags are shown as
		// styled text, not as raw tags.
		m_content.setText(Html.fromHtml(m_context.getResources().getString(R.string.userprotocol_content)));
	}

	private void InitListener() {
		SetOnClickListener(R.id.userprotocol_back);
	}

	private void InitAdapter() {

	}

	/**
	 * Only views that exist and are clickable get the activity as listener; a missing id is
	 * skipped.
	 */
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		if (view != null) {
			if (view.isClickable()) {
				view.setOnClickListener(m_context);
			}
		}
	}
}
