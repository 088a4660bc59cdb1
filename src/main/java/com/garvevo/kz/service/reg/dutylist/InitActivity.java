/*
 * Holds the duty list screen's views, adapters and data, and fetches schedule data from regService
 * through RegAction.callMethod. The Update methods block until the response arrives and store the
 * parsed result in this object's fields. Then a message to handler makes it read those fields,
 * keep only period or point rows with status C, attach an adapter, and show or hide the matching
 * layout. EventActivity runs the period and point loads on worker threads and reads the same
 * fields, including the filtered show lists, when the user taps a row.
 */
package com.garvevo.kz.service.reg.dutylist;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity {
	/**
	 * Must be set before construction: InitData reads it without a null check, and UpdateDuty
	 * takes STAFF_ID from it.
	 */
	public static JSONObject m_staff = null;
	/**
	 * Read by EventActivity for HAS_FSD and handed on to the userinfo screen as org_2.
	 */
	public static JSONObject m_org = null;
	public DutyListActivity m_context = null;
	/**
	 * Index in dutylist of the last accepted duty row, set by EventActivity and used again when an
	 * overlay row is booked.
	 */
	public int dutypos = 0;
	
	public TextView m_heading = null;
	public TextView m_periodtitle = null;
	public TextView m_pointtitle = null;

	public DutyListAdapter dladapter = null;
	public ListView m_dutylistview = null;
	
	public String dutylistresult = null;
	public String dutylistinfo = null;
	public Integer dutylistcount = null;
	public JSONArray dutylist = null;
	
	public DutyPeriodListAdapter dpladatper = null;
	public ListView m_dutyperiodlistview = null;
	public String dutyperiodlistresult = null;
	public String dutyperiodlistinfo = null;
	public Integer dutyperiodlistcount = null;
	public JSONArray dutyperiodlist = null;
	/**
	 * After GetDutyPeriodStatus this field and dutyperiodlist refer to the same array object.
	 */
	public JSONArray dutyperiodshowlist = null;
	
	public DutyPointListAdapter dpoladatper = null;
	public GridView m_dutypointview = null;
	public String dutypointresult = null;
	public String dutypointinfo = null;
	public Integer dutypointcount = null;
	public JSONArray dutypointlist = null;
	public JSONArray dutypointshowlist = null;

	public InitActivity(DutyListActivity context) {
		m_context = context;
		// InitData must run first, because InitListener attaches listeners to the views it looks
		// up.
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData() {
		m_dutylistview = (ListView) m_context.findViewById(R.id.dutylist_listview);
		m_dutyperiodlistview = (ListView) m_context.findViewById(R.id.dutylist_dutyperiodlist);
		m_dutypointview = (GridView) m_context.findViewById(R.id.dutylist_dutypointlist);
		
		m_heading = (TextView) m_context.findViewById(R.id.dutylist_heading);
		m_periodtitle = (TextView) m_context.findViewById(R.id.dutylist_popwindowtitle);
		m_pointtitle = (TextView) m_context.findViewById(R.id.dutylist_popwindowpointtitle);
		
		dladapter = new DutyListAdapter(m_context);
		dpladatper = new DutyPeriodListAdapter(m_context);
		dpoladatper = new DutyPointListAdapter(m_context);
		
		// opt gives JSONObject.NULL for an explicit JSON null, and its text form is null, so the
		// text check catches that case as well as a missing key.
		if (m_staff.opt("STAFF_NAME") != null
				&& !(m_staff.opt("STAFF_NAME") + "").equals("null")) {
			m_heading.setText(m_staff.opt("STAFF_NAME") + "");
		} else {
			m_heading.setText("排班列表");
		}
	}
	
	private void InitListener() {
		SetOnClickListener(R.id.dutylist_back);
		SetOnClickListener(R.id.dutylist_dutyperiodlayout);
		SetOnClickListener(R.id.dutylist_dutypointlayout);
		
		// All three lists report to the activity, and EventActivity.onItemClick tells them apart
		// by the parent view's id.
		m_dutylistview.setOnItemClickListener(m_context);
		m_dutyperiodlistview.setOnItemClickListener(m_context);
		m_dutypointview.setOnItemClickListener(m_context);
	}

	private void InitAdapter() {

	}
	
	public void UpdateDuty(String staffid) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("service", "regService");
        param.put("method", "getDuty");
        param.put("hasDuty", "Y");
        // staffId is taken from m_staff, not from the method's argument.
        param.put("staffId", "" + m_staff.opt("STAFF_ID"));
		// A null response skips every update, so the fields keep the values from the previous
		// call.
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				dutylistresult = (String) jsonObject.opt("result");
				// A response without "result" leaves dutylistresult null, which counts as a
				// failure.
				if ("success".equals(dutylistresult)) {
					CommonMethod.SystemOutLog("dutylistresult", dutylistresult);
					// The casts require dutyList to be a JSONArray and dutyCount an Integer; any
					// other JSON type throws ClassCastException, which the JSONException catch
					// does not handle.
					dutylist = (JSONArray) jsonObject.opt("dutyList");
					CommonMethod.SystemOutLog("dutylist", dutylist);
					dutylistcount = (Integer) jsonObject.opt("dutyCount");
					CommonMethod.SystemOutLog("dutylistcount", dutylistcount);
				} else {
					dutylistinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("dutylistinfo", dutylistinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void UpdateDutyPeriod(String dutyid) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "regService");
		param.put("method", "getDutyPeriodNew");
		param.put("dutyId", dutyid);
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				dutyperiodlistresult = (String) jsonObject.opt("result");
				if ("success".equals(dutyperiodlistresult)) {
					CommonMethod
							.SystemOutLog("dutyperiodlistresult", dutyperiodlistresult);
					dutyperiodlist = (JSONArray) jsonObject.opt("list");
					CommonMethod.SystemOutLog("dutyperiodlist", dutyperiodlist);
					dutyperiodlistcount = (Integer) jsonObject.opt("dutyperiodCount");
					CommonMethod.SystemOutLog("dutyperiodlistcount", dutyperiodlistcount);
				} else {
					// Clearing the list on failure makes the 1008 case show its empty-list toast
					// instead of an earlier duty's periods.
					dutyperiodlist = null;
					dutyperiodlistinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("dutyperiodlistinfo", dutyperiodlistinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void UpdateDutyPoint(String dutyid) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "regService");
		// Calls the same getDutyPeriodNew method as UpdateDutyPeriod; only the fields that receive
		// the result differ, and the 1009 case reads those.
		param.put("method", "getDutyPeriodNew");
		param.put("dutyId", dutyid);
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				dutypointresult = (String) jsonObject.opt("result");
				if ("success".equals(dutypointresult)) {
					CommonMethod.SystemOutLog("dutypointresult", dutypointresult);
					dutypointlist = (JSONArray) jsonObject.opt("list");
					CommonMethod.SystemOutLog("dutypointlist", dutypointlist);
					dutypointcount = (Integer) jsonObject.opt("dutyperiodCount");
					CommonMethod.SystemOutLog("dutypointcount", dutypointcount);
				} else {
					dutypointinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("dutypointinfo", dutypointinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A Handler built with no arguments uses the looper of the thread that created this object;
	 * the worker threads post 1008 and 1009 here so the view changes happen on that thread.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Shows the main list only when dutylist has rows, and hides it otherwise, including
			// when dutylist is still null because UpdateDuty failed.
			case 1007:
				CommonMethod.SystemOutLog("-----DutyList_UpdateDuty-----", null);
        		if(dutylist != null && dutylist.length() >0){
        			m_dutylistview.setAdapter(dladapter);
					m_context.LayoutShowOrHide(R.id.dutylist_listview, true);
				}else{
					m_context.LayoutShowOrHide(R.id.dutylist_listview, false);
				}
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;

			case 1008:
				// The rows are filtered before the adapter is attached, so EventActivity's
				// position lookups in dutyperiodshowlist see only status C rows.
				if(dutyperiodlist != null && dutyperiodlist.length() > 0) {
					CommonMethod.SystemOutLog("dutyperiodlist", dutyperiodlist.length());
					GetDutyPeriodStatus(dutyperiodlist);
					m_dutyperiodlistview.setAdapter(dpladatper);
					m_context.LayoutShowOrHide(R.id.dutylist_dutyperiodlayout, true);
				}else {
					Toast.makeText(m_context, "该时段号源已挂完", Toast.LENGTH_SHORT).show();
					m_context.LayoutShowOrHide(R.id.dutylist_dutyperiodlayout, false);
				}
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
				
			case 1009:
				if(dutypointlist != null && dutypointlist.length() > 0) {
					GetDutyPointStatus(dutypointlist);
					m_dutypointview.setAdapter(dpoladatper);
					m_context.LayoutShowOrHide(R.id.dutylist_dutypointlayout, true);
				}else {
					Toast.makeText(m_context, "该时段号源已挂完", Toast.LENGTH_SHORT).show();
					m_context.LayoutShowOrHide(R.id.dutylist_dutypointlayout, false);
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
		View view = (View) m_context.findViewById(id);
		// Views that are missing or not clickable get no listener, so taps on them never reach
		// EventActivity.onClick.
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}
	
	private void GetDutyPeriodStatus(JSONArray periodlist) {
		// Calls JsonArrayRemove for each row whose status is not C, going from the last index
		// down, so every index still to be checked is below any index already passed to it; for
		// statuses C, X, C, only index 1 is passed.
		for (int i = periodlist.length() - 1; i >= 0; i--) {
			JSONObject tempitem = (JSONObject) periodlist.opt(i);
			// A missing status becomes the text null, so such rows go to JsonArrayRemove as well.
			if (!"C".equals(tempitem.opt("status") + "")) {
				try {
					CommonMethod.JsonArrayRemove(i, periodlist);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// The same array object that was passed in, which is dutyperiodlist at the handler's call.
		dutyperiodshowlist = periodlist;
		CommonMethod.SystemOutLog("dutyperiodshowlist", dutyperiodshowlist);
		CommonMethod.SystemOutLog("dutyperiodlist", dutyperiodlist);
	}
	
	/**
	 * This works the same way as GetDutyPeriodStatus, but for the point list.
	 */
	private void GetDutyPointStatus(JSONArray periodlist) {
		for (int i = periodlist.length() - 1; i >= 0; i--) {
			JSONObject tempitem = (JSONObject) periodlist.opt(i);
			if (!"C".equals(tempitem.opt("status") + "")) {
				try {
					CommonMethod.JsonArrayRemove(i, periodlist);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Fills dutypointshowlist, which EventActivity indexes by position when a point row is
		// tapped.
		dutypointshowlist = periodlist;
		CommonMethod.SystemOutLog("dutypointshowlist", dutypointshowlist);
		CommonMethod.SystemOutLog("dutypointlist", dutypointlist);
	}

}
