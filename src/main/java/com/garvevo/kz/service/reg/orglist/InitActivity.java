/*
 * Drives the hospital list screen in a fixed chain. InitData shows the loading dialog and starts a
 * thread that fetches the area list and posts 1002. The handler answers 1002 with a second thread
 * that fetches the hospital list for the same city and posts 1003, and 1003 binds OrgListAdapter,
 * shows or hides the list and dismisses the dialog. Results are kept in public fields, and the
 * adapter reads orglist through the activity's m_initactivity instead of holding a copy.
 */
package com.garvevo.kz.service.reg.orglist;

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
	
	/**
	 * Owning activity; it supplies the views, the loading dialog and runOnUiThread, and receives
	 * both clicks and item clicks.
	 */
	public RegOrgListActivity m_context = null;
	
	/**
	 * currentcity indexes this array, so it must stay in 0..1. Its value is sent as areAreaId for
	 * the area request.
	 */
	public int[] cityid = {42, 2299};
	public int currentcity = 0;
	
	/**
	 * Parallel to orderbyString; currentorderby indexes both, so the two arrays must keep the same
	 * length and order. Index 0, "NoNum", makes UpdateOrg send no orderBy key.
	 */
	public String[] orderbyid = {"NoNum", "regNum", "evNum"};
	public String[] orderbyString = {"综合排序", "预约最多", "评价最高"};
	public int currentorderby = 0;
	
	public int currentarea = 0;
	
	public TextView city = null;
	public TextView area = null;
	
	public ListView m_arealistview = null;
	
	public OrgListAdapter oladapter = null;
	public ListView m_orglistview = null;
	
	public String orglistresult = null;//医院信息列表请求结果结果
	public String orglistinfo = null;//医院信息列表请求结果信息
	public Integer orglistcount = null;//医院信息列表总数
	public JSONArray orglist = null;//医院列表
	
	public String arealistresult = null;//主项目区域列表请求结果结果
	public String arealistinfo = null;//主项目区域列表请求结果信息
	public Integer arealistcount = null;//主项目区域列表总数
	public JSONArray arealist = null;//主项目区域列表
	
	/**
	 * InitData must run before InitListener, since InitListener calls setOnItemClickListener on
	 * m_orglistview, which is only looked up in InitData.
	 */
	public InitActivity(RegOrgListActivity context){
		this.m_context = context;
		
		InitData();
		InitListener();
		InitAdapter();
	}
	private void InitData(){
		city = (TextView) m_context.findViewById(R.id.regorglist_city);
		area = (TextView) m_context.findViewById(R.id.regorglist_area);
		m_orglistview = (ListView) m_context.findViewById(R.id.regorglist_orglistview);
		m_arealistview = (ListView) m_context.findViewById(R.id.regorglist_arealistview);
		
		// Created before any data exists; it is only attached to the list in the 1003 branch, once
		// orglist holds entries.
		oladapter = new OrgListAdapter(m_context, m_orglistview);

		// Dismissed only when 1003 is handled, so the dialog stays up across both requests.
		m_context.m_dataloaddialog.show();
		//后台获取医院区域列表
		new Thread(){
			public void run() {
				UpdateArea(String.valueOf(cityid[currentcity]));
				// Sent whatever the area request returned, so a failed area lookup still moves on
				// to the hospital request.
				handler.sendEmptyMessage(1002);
			};
		}.start();
	}
	private void InitListener(){
		SetOnClickListener(R.id.regorglist_back);
		SetOnClickListener(R.id.regorglist_city);
		SetOnClickListener(R.id.regorglist_arealayout);
		SetOnClickListener(R.id.regorglist_sortlayout);
		
		m_orglistview.setOnItemClickListener(m_context);
	}
	private void InitAdapter(){}
	
	/**
	 * 绑定点击监听
	 * @param id - 控件ID
	 */
	private void SetOnClickListener(int id){
		View view = m_context.findViewById(id);
		// A view missing from the layout, or not marked clickable there, is skipped without error,
		// so ids that must react need to be clickable in the layout.
		if(view != null && view.isClickable()){
			view.setOnClickListener(m_context);
		}
	}
	
	
	// 创建Handler
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			// handleMessage runs on the thread that created the handler, so the blocking hospital
			// request is moved to a new thread.
			case 1002:{//更新医院列表
				CommonMethod.SystemOutLog("-----OrgList_UpdateArea-----", null);
				new Thread(){
					public void run() {
						UpdateOrg(String.valueOf(cityid[currentcity]), orderbyid[currentorderby]);
						handler.sendEmptyMessage(1003);
					}
				}.start();
			}break;
			case 1003:{//更新界面
				CommonMethod.SystemOutLog("-----OrgList_UpdateOrg-----", null);
				// On the first load a failed or empty response leaves orglist null or empty, so
				// the list stays hidden.
				if(orglist != null && orglist.length() > 0){
					//绑定列表适配器
					m_orglistview.setAdapter(oladapter);
					
					m_context.LayoutShowOrHide(R.id.regorglist_orglistview, true);
				}else{
					m_context.LayoutShowOrHide(R.id.regorglist_orglistview, false);
				}
				
				// 用户数据加载对话框消失
				if(m_context.m_dataloaddialog.isShowing())
					m_context.m_dataloaddialog.dismiss();
			}break;
			default:{
			}break;
			}
		}
	};
	
	
	/**
	 * 更新对应的区域
	 */
	public void UpdateArea(String areaid){
		Map<String, Object> inputMap = new HashMap<String, Object>();
		inputMap.put("service", "regService");
		inputMap.put("method", "getArea");
		inputMap.put("hasOrg", "Y");
		inputMap.put("areAreaId", areaid);
		inputMap.put("areaId", "33");
		
		// The response text is used right after the call returns; a null result skips parsing, and
		// every area field keeps its previous value.
		String resultmap = RegAction.callMethod(inputMap);
		CommonMethod.SystemOutLog("resultMap", resultmap);
		if(resultmap != null){
			try {
				JSONObject registers = new JSONObject(resultmap);
				arealistresult = (String) registers.opt("result");
				// If the response has no "result" key, arealistresult is null and counts as a
				// failure.
				if("success".equals(arealistresult)){
					CommonMethod.SystemOutLog("arealistresult", arealistresult);
					
					// Casts assume "areaList" is a JSON array and "areaCount" a JSON integer; a
					// missing key yields null.
					arealist = (JSONArray) registers.opt("areaList");
					CommonMethod.SystemOutLog("arealist", arealist);
					arealistcount = (Integer) registers.opt("areaCount");
					CommonMethod.SystemOutLog("arealistcount", arealistcount);
					
				}else{
					orglistinfo = (String) registers.opt("info");
					CommonMethod.SystemOutLog("orglistinfo", orglistinfo);
				}
				
			} catch (JSONException e) {
				// Unparseable text is only logged; the fields keep their old values, and the
				// caller still posts its next message.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 更新医院列表
	 */
	public void UpdateOrg(String areaid, String orderby){
		Map<String, Object> inputMap = new HashMap<String, Object>();
		inputMap.put("service", "regService");
		inputMap.put("method", "getOrg");
		inputMap.put("areaId", areaid);
		inputMap.put("isRegOrg", "Y");
		inputMap.put("orgNature", "1");
		inputMap.put("status", "C");
		// Only the default order leaves out orderBy; for example currentorderby 2 sends
		// orderBy=evNum.
		if(!orderby.equals("NoNum")){
			inputMap.put("orderBy", orderby);
		}
		
		String resultmap = RegAction.callMethod(inputMap);
		CommonMethod.SystemOutLog("resultMap", resultmap);
		if(resultmap != null){
			try {
				JSONObject registers = new JSONObject(resultmap);
				orglistresult = (String) registers.opt("result");
				if("success".equals(orglistresult)){
					CommonMethod.SystemOutLog("orglistresult", orglistresult);
					
					// The casts assume "orgList" is a JSON array and "orgCount" a JSON integer.
					// Any other type throws ClassCastException, which is not caught.
					// 新列表在主线程(1003之前)换上，列表布局时不会读到换了一半的数据
					final JSONArray list = (JSONArray) registers.opt("orgList");
					m_context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							orglist = list;
						}
					});
					CommonMethod.SystemOutLog("orglist", list);
					// The adapter's row count comes from orglist.length(), not from this value.
					orglistcount = (Integer) registers.opt("orgCount");
					CommonMethod.SystemOutLog("orglistcount", orglistcount);
					
				}else{
					orglistinfo = (String) registers.opt("info");
					CommonMethod.SystemOutLog("orglistinfo", orglistinfo);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
