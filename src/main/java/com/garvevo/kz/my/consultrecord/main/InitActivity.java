/*
 * Attaches the activity as click listener to the four menu views; it must be built after
 * setContentView, since findViewById finds nothing before the layout exists.
 */
package com.garvevo.kz.my.consultrecord.main;

import android.view.View;

import com.garvevo.kz.R;

public class InitActivity {
	
	public ConsultRecordActivity 		m_context 		= null;

	public InitActivity(ConsultRecordActivity con) {
		m_context = con;
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData() {}

	private void InitListener() {
		SetOnClickListener(R.id.consultrecord_back);			// 返回
		SetOnClickListener(R.id.consultrecord_freerecordlayout);//免费咨询
		SetOnClickListener(R.id.consultrecord_picturerecordlayout);//图文咨询
		SetOnClickListener(R.id.consultrecord_phonecallrecordlayout);//电话咨询
	}

	private void InitAdapter() {}

	private void SetOnClickListener(int id) {
		View view = null;
		view = m_context.findViewById(id);
		// A view missing from the layout or not clickable is skipped silently, so its clicks never
		// reach EventActivity.
		if(view != null){
			if(view.isClickable()){
				view.setOnClickListener(m_context);
			}
		}
	}
}
