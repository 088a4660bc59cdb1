/*
 * Handles input on the free-consult record screen. Back closes it, each tab header switches lists,
 * and a row click opens the consult detail screen. A tab switch recolours the tabs through
 * SetTabChangeShow, toggles the two list layouts and clears that list's fields on the activity's
 * InitActivity. It then reloads the list on a new thread that posts 3023 or 3025 to that
 * InitActivity's handler. Each tab TextView's tag, "0" or "1", records whether it is selected.
 */
package com.garvevo.kz.my.consultrecord.free.consultlist;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.my.consultrecord.free.consultdetail.ConsultDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventActivity {
	public FreeConsultRecordActivity m_context = null;
	/**
	 * 构造函数
	 * @param context
	 */
	public EventActivity(FreeConsultRecordActivity context) {
		m_context = context;
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.freeconsultrecord_back:
			m_context.finish();
			break;
		case R.id.freeconsultrecord_consultnoreplytitlelayout:
			// 未回复
			CommonMethod.SystemOutLog("---未回复---", null);
			TextView checktext = (TextView) m_context
					.findViewById(R.id.freeconsultrecord_consultnoreply);
			// Tag "0" means this tab is not selected, so clicking the already selected tab (tag
			// "1") does nothing and starts no reload.
			if (checktext.getTag().equals("0")) {
				SetTabChangeShow(R.id.freeconsultrecord_consultnoreply);
				m_context.LayoutShowOrHide(
						R.id.freeconsultrecord_noreplylistviewlayout, true);
				m_context.LayoutShowOrHide(
						R.id.freeconsultrecord_replylistviewlayout, false);
				// These are cleared before the thread starts. A null response therefore leaves a
				// null result, which sends the handler to its toast branch instead of reusing old
				// data.
				m_context.m_initactivity.noreplyresult = null;
				m_context.m_initactivity.noreplyinfo = null;
				m_context.m_initactivity.noreplyconsultList = new JSONArray();
				// The request runs on a new thread. The result is shown only after 3023 reaches
				// the handler, not here.
				new Thread() {
					public void run() {
						m_context.m_initactivity.UpdateNoReplyConsultList();
						m_context.m_initactivity.handler
								.sendEmptyMessage(3023);
					}
				}.start();
			}
			break;
		case R.id.freeconsultrecord_consultreplytitlelayout:
			// 已回复
			CommonMethod.SystemOutLog("---已回复---", null);
			TextView checktext2 = (TextView) m_context
					.findViewById(R.id.freeconsultrecord_consultreply);
			if (checktext2.getTag().equals("0")) {
				SetTabChangeShow(R.id.freeconsultrecord_consultreply);
				m_context.LayoutShowOrHide(
						R.id.freeconsultrecord_noreplylistviewlayout, false);
				m_context.LayoutShowOrHide(
						R.id.freeconsultrecord_replylistviewlayout, true);
				m_context.m_initactivity.replyresult = null;
				m_context.m_initactivity.replyinfo = null;
				m_context.m_initactivity.replyconsultList = new JSONArray();
				new Thread() {
					public void run() {
						m_context.m_initactivity.UpdateReplyConsultList();
						m_context.m_initactivity.handler
								.sendEmptyMessage(3025);
					}
				}.start();
			}
			break;
		default:
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int iid = parent.getId();
		switch (iid) {
		case R.id.freeconsultrecord_noreplylistview:
			// 未回复列表
			com.garvevo.kz.my.consultrecord.free.consultdetail.InitActivity.consult = (JSONObject) m_context.m_initactivity.noreplyconsultList
					.opt(position);
			m_context.go(ConsultDetailActivity.class);
			break;
		case R.id.freeconsultrecord_replylistview:
			// 已回复列表
			com.garvevo.kz.my.consultrecord.free.consultdetail.InitActivity.consult = (JSONObject) m_context.m_initactivity.replyconsultList
					.opt(position);
			m_context.go(ConsultDetailActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Consumes every key. Back finishes the screen, while menu and all other keys just return
	 * true.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			return true;
		case KeyEvent.KEYCODE_MENU:
			return true;
		default:
			return true;
		}
	}

	/**
	 * Selects the tab whose id equals checkid and deselects the other. For example, checkid = the
	 * reply id gives index 0 grey text (102,102,102), a light line (227,227,227) and tag "0".
	 * Index 1 gets blue text and line (53,138,229) and tag "1". An id matching neither deselects
	 * both.
	 */
	public void SetTabChangeShow(int checkid) {
		// The arrays are parallel: arrayline[i] is the underline for tab text arrayid[i].
		int[] arrayid = { R.id.freeconsultrecord_consultnoreply,
				R.id.freeconsultrecord_consultreply };
		int[] arrayline = { R.id.freeconsultrecord_consultnoreplyline,
				R.id.freeconsultrecord_consultreplyline };
		for (int i = 0; i < arrayid.length; i++) {
			if (arrayid[i] == checkid) {
				TextView checktext = (TextView) m_context
						.findViewById(arrayid[i]);
				checktext
						.setTextColor(Color.rgb(53,
								138, 229));
				checktext.setTag("1");
				View checkline = m_context.findViewById(arrayline[i]);
				checkline.setBackgroundColor(Color.rgb(53,
						138, 229));
			} else {
				TextView othertext = (TextView) m_context
						.findViewById(arrayid[i]);
				othertext
						.setTextColor(Color.rgb(102,
								102,
								102));
				othertext.setTag("0");
				View checkline = m_context.findViewById(arrayline[i]);
				checkline.setBackgroundColor(Color.rgb(227,
						227, 227));
			}
		}
	}
}
