/*
 * Loads the data for a ClinicListActivity's clinic list screen. It looks up the screen's views,
 * wires their clicks back to the activity, and fetches areas and then organizations from the
 * regService web service. Loading runs as a chain: a background thread calls UpdateArea and posts
 * 1080, then the handler starts a second thread for UpdateOrg, which posts 1081. On 1081 the
 * handler shows or hides the organization list and closes the loading dialog that InitData opened.
 * Parsed results sit in public fields, and OrgListAdapter reads orglist through the activity.
 */
package com.garvevo.kz.service.clinicservice.cliniclist;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.util.LocationUtils;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity {
	public ClinicListActivity m_context=null;
	/**
	 * Indexed by currentcity, and the chosen entry is sent as a string, so index 0 sends "42" to
	 * both the area request and the organization request.
	 */
	public int cityid[]={42,2299};
	public int currentcity=0;
	/**
	 * Parallel to orderbyString, so the same currentorderby index picks the server sort key and
	 * its label; "NoNum" makes UpdateOrg send no orderBy key at all.
	 */
	public String orderbyid[]={"NoNum","regNum","evNum"};
	public String orderbyString[]={"综合排序","预约最多","评价最高"};
	public int currentorderby=0;
	public int currentarea=0;
	
	public TextView city=null;
	public TextView area=null;
	public ListView m_orglistview=null;
	public ListView m_arealistview=null;
	public LocationUtils luitls=null;
	public OrgListAdapter oladapter=null;
	
	/**
	 * Written by UpdateOrg on a worker thread, except orglist itself, which is assigned on the UI
	 * thread.
	 */
	public String 	orglistresult=null;
	public String 	orglistinfo=null;
	public Integer orglistcount=null;
	public JSONArray orglist=null;
	
	public String 	arealistresult=null;
	public String 	arealistinfo=null;
	public Integer arealistcount=null;
	public JSONArray arealist=null;

	public InitActivity(ClinicListActivity context) {
		m_context = context;
		// Field initializers run before this constructor body, so the handler field already exists
		// when the thread started by InitData posts to it.
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData() {
		city=(TextView)this.m_context.findViewById(R.id.cliniclist_city);
		area=(TextView)this.m_context.findViewById(R.id.cliniclist_area);
		m_orglistview=(ListView)this.m_context.findViewById(R.id.cliniclist_orglistview);
		m_arealistview=(ListView)this.m_context.findViewById(R.id.cliniclist_arealistview);
		oladapter=new OrgListAdapter(this.m_context,this.m_orglistview);
		// Dismissed only by the 1081 branch of the handler, once the organization request has
		// finished.
		m_context.m_dataloaddialog.show();
		new Thread(){public void run() {
			InitActivity.this.UpdateArea(String.valueOf(cityid[currentcity]));
			InitActivity.this.handler.sendEmptyMessage(1080);				
		};}.start();
	}	
	private void InitListener() {
		SetOnClickListener(R.id.cliniclist_back);
		SetOnClickListener(R.id.cliniclist_city);
		SetOnClickListener(R.id.cliniclist_arealayout);
		SetOnClickListener(R.id.cliniclist_sortlayout);
		m_orglistview.setOnItemClickListener(m_context);
	}
	private void InitAdapter() {
			
	}
	//1080：区域加载完成，开始加载机构；1081：机构加载完成，刷新列表
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1080:
				CommonMethod.SystemOutLog("-----OrgList_UpdateArea-----", null);
				// The organization request starts only after the area request has returned, and it
				// stays off the thread that delivers these messages.
				new Thread(){public void run() {
					InitActivity.this.UpdateOrg(String.valueOf(cityid[currentcity]),orderbyid[currentorderby]);
					InitActivity.this.handler.sendEmptyMessage(1081);
				};}.start();
				break;
			case 1081:
				CommonMethod.SystemOutLog("-----OrgList_UpdateOrg-----", null);
				// A failed request leaves orglist at its earlier value, which is null on the first
				// load. The adapter's getCount reads orglist directly, so the adapter is attached
				// only when there are rows.
				if(orglist!=null&&orglist.length()>0){
					m_orglistview.setAdapter(oladapter);
					m_context.LayoutShowOrHide(R.id.cliniclist_orglistview, true);
				}else{
					m_context.LayoutShowOrHide(R.id.cliniclist_orglistview, false);
				}
				if(m_context.m_dataloaddialog.isShowing()){
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			}
		}
	};
	/**
	 * Description:设置点击事件
	 */
	private void SetOnClickListener(int id) {
		View view=this.m_context.findViewById(id);
		// No listener is set when the layout lacks the view or the view is not marked clickable.
		if(view!=null&&view.isClickable()){
			view.setOnClickListener(m_context);
		}
	}
	public void UpdateArea(String areaid){
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "regService");
		param.put("method", "getArea");
		param.put("hasOrgZS", "Y");
		param.put("areAreaId", areaid);
		// Called from the worker thread in InitData. A null response skips parsing and leaves
		// every area field unchanged.
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			// Only the JSONObject constructor throws JSONException here. A response that is not
			// valid JSON is printed, and the fields keep their previous values.
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				// A response without "result" leaves this null, which the comparison below treats
				// as a failure.
				arealistresult = (String) jsonObject.opt("result");
				if ("success".equals(arealistresult)) {
					CommonMethod.SystemOutLog("arealistresult", arealistresult);
					arealist = (JSONArray) jsonObject.opt("areaList");
					CommonMethod.SystemOutLog("arealist", arealist);
					arealistcount=(Integer)jsonObject.opt("areaCount");
					CommonMethod.SystemOutLog("arealistcount", arealistcount);
				}else{
					orglistinfo=(String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("orglistinfo", orglistinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}	
	public void UpdateOrg(String areaid,String orderby){
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "regService");
		param.put("method", "getOrg");
		param.put("areaId", areaid);
		param.put("status", "C");
		param.put("orgNature", "1");
		ArrayList<String> type=new ArrayList<String>();
		type.add("11");
		type.add("12");
		type.add("13");
		param.put("orgTypeIdList",type);
		// With the default "NoNum" no orderBy key is sent. For example, currentorderby 1 adds
		// orderBy=regNum.
		if(!orderby.equals("NoNum")){
			param.put("orderBy", orderby);
		}
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				orglistresult = (String) jsonObject.opt("result");
				if ("success".equals(orglistresult)) {
					CommonMethod.SystemOutLog("orglistresult", orglistresult);
					// 新列表在主线程(1081之前)换上，列表布局时不会读到换了一半的数据
					final JSONArray list = (JSONArray) jsonObject.opt("orgList");
					m_context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							orglist = list;
						}
					});
					CommonMethod.SystemOutLog("orglist", list);
					// Logs 0 if "orgList" is missing from a success response, because opt returns
					// null.
					CommonMethod.SystemOutLog("orglistsize", list != null ? list.length() : 0);
					orglistcount=(Integer)jsonObject.opt("orgCount");
					CommonMethod.SystemOutLog("orglistcount", orglistcount);
				}else{
					orglistinfo=(String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("orglistinfo", orglistinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
