package com.garvevo.kz.userregistration;

import android.view.View;

import com.garvevo.kz.R;

/**
 * Wires the screen's buttons to the activity. It looks views up in its constructor, so the layout
 * must already be set.
 */
public class InitActivity {

	public UserRegistrationActivity m_context = null;

	/**
	 * Constructor for InitActivity
	 */
	public InitActivity(UserRegistrationActivity context) {
		super();
		m_context = context;

		InitData();
		InitListener();
		InitAdapter();
	}

	/**
	 * Datas
	 */
	private void InitData() {
	}

	/**
	 * Listeners
	 */
	private void InitListener() {
		SetOnClickListener(R.id.userregistration_back);
		SetOnClickListener(R.id.userregistration_verification);
		SetOnClickListener(R.id.userregistration_reginfobutton);
		SetOnClickListener(R.id.userregistration_protocolbutton);
	}

	/**
	 * Adapters
	 */
	private void InitAdapter() {
	}

	/**
	 * Registers the activity as click listener of the view if it is clickable.
	 * @param id
	 */
	private void SetOnClickListener(int id) {
		View v = m_context.findViewById(id);
		// Views missing from the layout, or not clickable, get no listener, so their clicks never
		// reach EventActivity.
		if (v != null && v.isClickable()) {
			v.setOnClickListener(m_context);
		}
	}
}
