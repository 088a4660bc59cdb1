/*
 * Sets up the staff list screen for one department and loads its doctors from the regService
 * getStaff call. The constructor reads the views, starts the first load on a new thread and routes
 * clicks and list taps to the owning RegStaffListActivity. The static m_dep must be set before
 * construction, since InitData and UpdateStaff read it. After each UpdateStaff, message 1006 to
 * handler shows or hides the list and closes the loading dialog. EventActivity reloads the same
 * way when the day or sort changes.
 */
package com.garvevo.kz.service.reg.stafflist;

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

/**
 * 功能:初始化类<br>
 */
public class InitActivity {

	/**
	 * m_dep supplies DEP_NAME, ORG_ID and DEP_ID here; m_org is only handed on to the staff
	 * screen.
	 */
	public static JSONObject m_dep = null;
	public static JSONObject m_org = null;

	public RegStaffListActivity m_context = null;

	/**
	 * Parallel arrays indexed by currentorderby: the first holds the request value, the second the
	 * header text. "NoNum" sends no orderBy at all.
	 */
	public String[] orderbyid = new String[] { "NoNum", "regNum", "evNum" };
	public String[] orderbyString = new String[] { "综合排序",
			"预约最多", "评价最高"};
	public int currentorderby = 0;

	public TextView date = null;
	public TextView depname = null;

	public StaffListAdapter sladapter = null;

	public ListView m_stafflistview = null;

	public String stafflistresult = null;
	public String stafflistinfo = null;
	public Integer stafflistcount = null;
	/**
	 * List the adapter shows; it is replaced only on a "success" response.
	 */
	public JSONArray stafflist = null;

	public InitActivity(RegStaffListActivity context) {
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData() {
		date = (TextView) m_context.findViewById(R.id.regstafflist_date);
		depname = (TextView) m_context.findViewById(R.id.regstafflist_heading);
		// opt gives null for a missing key, which + "" turns into the text "null"; the same holds
		// for ORG_ID and DEP_ID in UpdateStaff.
		depname.setText(m_dep.opt("DEP_NAME") + "");
		m_stafflistview = (ListView) m_context
				.findViewById(R.id.regstafflist_stafflistview);
		sladapter = new StaffListAdapter(m_context, m_stafflistview);
		m_context.m_dataloaddialog.show();
		new Thread() {
			
			public void run() {
				// First load uses no day filter and order index 0.
				UpdateStaff("", orderbyid[currentorderby]);
				handler.sendEmptyMessage(1006);
			}
			
		}.start();
	}

	private void InitListener() {
		SetOnClickListener(R.id.regstafflist_back);
		SetOnClickListener(R.id.regstafflist_datelayout);
		SetOnClickListener(R.id.regstafflist_sortlayout);
		m_stafflistview.setOnItemClickListener(m_context);
	}

	private void InitAdapter() {

	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1006:
				CommonMethod.SystemOutLog("-----StaffList_UpdateStaff-----", null);
				if (stafflist != null
						&& stafflist.length() > 0) {
					// The adapter is set again on every refresh so the list is rebuilt from the
					// new stafflist; a null or empty list hides the list view instead.
					m_stafflistview.setAdapter(sladapter);
					m_context.LayoutShowOrHide(
							R.id.regstafflist_stafflistview, true);
				} else {
					m_context.LayoutShowOrHide(
							R.id.regstafflist_stafflistview, false);
				}
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};

	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		// Only views found in the layout and marked clickable get the screen as their listener.
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}
	
	/**
	 * 根据日期和排序条件获取医生列表
	 * @param date
	 * @param orderby
	 */
	public void UpdateStaff(String date, String orderby) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "regService");
		param.put("method", "getStaff");
		param.put("orgId", m_dep.opt("ORG_ID") + "");
		param.put("depId", m_dep.opt("DEP_ID") + "");
		param.put("status", "C");
		// dutyDate is sent only for a non-empty date, so null and "" both mean any day.
		if (date == null || date.equals("") || date.length() <= 0) {} else {
			param.put("dutyDate", date);
		}
		if (!orderby.equals("NoNum")) {
			param.put("orderBy", orderby);
		}

		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(resultMap);
				// The result fields are overwritten only on a parsed response; on a null response
				// or JSON error the previous stafflist stays, so the handler shows old data. A
				// response without "result" is treated as a failure.
				stafflistresult = (String) jsonObject.opt("result");
				if ("success".equals(stafflistresult)) {
					CommonMethod.SystemOutLog("stafflistresult",
							stafflistresult);
					// 新列表在主线程(1006之前)换上，列表布局时不会读到换了一半的数据
					final JSONArray list = (JSONArray) jsonObject.opt("staffList");
					m_context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							stafflist = list;
						}
					});
					CommonMethod.SystemOutLog("stafflist", list);
					// doctorCount is cast as returned; a missing key leaves null.
					stafflistcount = (Integer) jsonObject.opt("doctorCount");
					CommonMethod.SystemOutLog("stafflistcount", stafflistcount);
				} else {
					stafflistinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("stafflistinfo", stafflistinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
