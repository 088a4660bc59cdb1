/*
 * Sets up the organisation list screen by finding its labels and list view and wiring their clicks
 * to the activity. It then fetches the first page of organisations on a worker thread while a
 * loading dialog shows. The fetch stores the parsed JSON in public fields and then posts message
 * 5000. The handler then attaches the adapter and dismisses the dialog. The adapter reads orglist
 * back through the activity, so rows reflect whatever array the last fetch stored.
 */
package com.garvevo.kz.service.org.orglist;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity {
	public OrgListActivity m_context = null;
	public TextView m_area = null;
	public TextView m_level = null;
	public TextView m_sort = null;
	public ListView m_orglist = null;

	public JSONArray orglist = null;// 机构列表
	public String orgresult = null;// 响应结果
	public String orginfo = null;// 返回消息
	public int orgnumber = 0;// 机构数量

	public OrgListAdapter oladapter = null;

	public InitActivity(OrgListActivity m_context) {
		this.m_context = m_context;

		InitData();
		InitListener();
		InitAdapter();

	}

	/**
	 * Created as a field initializer, so it exists before the constructor starts the thread that
	 * posts to it; it runs on the looper of the constructing thread.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent after UpdateOrg returns whatever its outcome, so the dialog is closed after
			// failures too; the list then shows the empty array from InitData.
			case 5000:
				m_orglist.setAdapter(oladapter);
				m_orglist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			default:
				break;
			}
		}

	};

	private void InitData() {
		// Starts empty so the adapter reports zero rows until a successful fetch replaces it.
		orglist = new JSONArray();

		oladapter = new OrgListAdapter(m_context, m_orglist);

		m_area = (TextView)m_context.findViewById(R.id.orglist_area);
		m_level = (TextView)m_context.findViewById(R.id.orglist_level);
		m_sort = (TextView)m_context.findViewById(R.id.orglist_sort);

		m_orglist = (ListView)m_context.findViewById(R.id.orglist_list);

		m_context.m_dataloaddialog.show();
		new Thread() {
			public void run() {
				UpdateOrg("0");
				handler.sendEmptyMessage(5000);
			}

		}.start();
	}

	private void InitListener() {
		SetOnClickListener(R.id.orglist_back);
		SetOnClickListener(R.id.orglist_arealayout);
		SetOnClickListener(R.id.orglist_levellayout);
		SetOnClickListener(R.id.orglist_sortlayout);

		m_orglist.setOnItemClickListener(m_context);
	}

	private void InitAdapter() {

	}

	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		// Only views present in the layout and already marked clickable get the activity as
		// listener; others are skipped without error.
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}

	public void UpdateOrg(String start) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "regService");
		param.put("method", "getOrg");
		param.put("MIN_ROWS", start);
		param.put("MAX_ROWS", "20");
		param.put("status", "C");
		param.put("orgNature", "1");
		String resultMap = null;
		resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(resultMap);
				orgresult = (String) jsonObject.opt("result");
				// On success orglist and orgnumber are replaced; any other result keeps the
				// previous list and records the server's info text.
				if ("success".equals(orgresult)) {
					CommonMethod.SystemOutLog("orgresult", orgresult);
					orglist = (JSONArray) jsonObject.opt("orgList");
					CommonMethod.SystemOutLog("orglist", orglist);
					orgnumber = (Integer) jsonObject.opt("orgCount");
					CommonMethod.SystemOutLog("orgnumber", orgnumber);
				} else {
					orginfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("orginfo", orginfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
