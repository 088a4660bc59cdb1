/*
 * Loads area, department and doctor lists from a remote service on background threads and feeds
 * them, page by page, into the doctor list of ExpertChooseDoctorActivity. Startup is a chain: the
 * constructor shows the loading dialog and fetches areas, then handler message 1062 starts the
 * department fetch, 1063 starts the first doctor page, and 1000 appends that page and attaches the
 * adapter. Scrolling to the last row requests the next page at offset startp, and messages 1070 or
 * 1071 append it. Worker threads write the result fields and the handler reads them afterwards,
 * while loadingmore keeps page requests from overlapping.
 */
package com.garvevo.kz.service.consultdotor.expert.choosedoctor;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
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

/**
 * 
 * 负责数据的获得和处理(包括解析JSON字符串等处理) 以及UI相应的更新操作
 * 
 */
public class InitActivity {
	// 构造参数
	public ExpertChooseDoctorActivity m_context = null;
	public TextView m_area = null;
	public TextView m_dep = null;
	public ImageView m_areaimg = null;
	public ImageView m_depimg = null;
	public ListView m_doctorlist = null;
	public ListView left = null;
	public ListView m_arealistview = null;
	public ListView m_deplistview = null;
	// 专家列表
	public JSONArray expertlist = null;
	/**
	 * Written by UpdateDoctor on a worker thread and read by the handler once the matching message
	 * arrives.
	 */
	public String expertresult = null;
	public String expertinfo = null;
	public int expertnumber = 0;
	/**
	 * doctorCount from the last successful doctor reply; paging compares startp against it to
	 * decide whether more rows exist.
	 */
	public int total = 0;
	// 默认起始位置和结束位置
	public int startp = 0;
	public int endp = 0;
	/**
	 * Set to true before a page thread starts and cleared only in InitDoctorListViewAddAdapter, so
	 * a second page cannot be requested while one is still loading.
	 */
	private boolean loadingmore = false;
	// 滚动到y轴的距离
	public float scrollY = 0;
	// ListView当前可视条目的第一项位置
	public int topvisiableitempos = 0;
	// 显示的专家列表,行数根据每次的请求次数进行变化
	public JSONArray expertshowlist = null;
	// 当前地区以及科室和专家类型的选项,主要是用于记住当前选择
	public int currentarea = 0;
	/**
	 * currentarea and currentdep index the area and department item lists of the activity's
	 * m_eventactivity, and currenttype indexes the type array.
	 */
	public int currentdep = 0;
	public int currenttype = 0;
	// 专家类型编号
	public String[] type = { "0", "1", "2" };
	// 地区列表
	public String arealistresult = null;
	public String arealistinfo = null;
	public JSONArray arealist = null;
	// 科室列表
	public String deplistresult = null;
	public String deplistinfo = null;
	public JSONArray deplist = null;
	// ListViewAdapter
	public ExpertListAdapter eladapter = null;

	// 构造函数
	public InitActivity(ExpertChooseDoctorActivity context) {
		// InitData must run first because InitListener uses m_doctorlist, which InitData looks up.
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	// 初始化数据
	private void InitData() {
		// 初始化显示的专家列表
		expertshowlist = new JSONArray();
		// 初始化Adapter
		expertlist = new JSONArray();
		eladapter = new ExpertListAdapter(m_context);
		// 初始化地区与科室等ui
		m_area = (TextView) m_context
				.findViewById(R.id.expertchoosedoctor_area);
		m_dep = (TextView) m_context.findViewById(R.id.expertchoosedoctor_dep);
		m_areaimg = (ImageView) m_context
				.findViewById(R.id.expertchoosedoctor_areaimg);
		m_depimg = (ImageView) m_context
				.findViewById(R.id.expertchoosedoctor_depimg);
		m_doctorlist = (ListView) m_context
				.findViewById(R.id.expertchoosedoctor_doctorlist);
		m_arealistview = (ListView) m_context
				.findViewById(R.id.expertchoosedoctor_arealistview);
		m_deplistview = (ListView) m_context
				.findViewById(R.id.expertchoosedoctor_deplistview);
		// The dialog stays up until the chain ends, either in case 1000 or in a failure branch of
		// 1062 or 1063.
		m_context.m_dataloaddialog.show();
		// 初始化请求地区列表
		new Thread() {
			public void run() {
				// The network call runs off the handler's thread, and the message then hands the
				// result back to it.
				UpdateArea();
				handler.sendEmptyMessage(1062);
			};
		}.start();
	}

	// 初始化监听器
	private void InitListener() {
		SetOnClickListener(R.id.expertchoosedoctor_back);
		SetOnClickListener(R.id.expertchoosedoctor_arealayout);
		SetOnClickListener(R.id.expertchoosedoctor_deplayout);
		SetOnClickListener(R.id.expertchoosedoctor_typelayout);
		m_doctorlist.setOnItemClickListener(m_context);
		m_doctorlist.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// Paging fires only when scrolling stops with the last row visible and no page
					// is loading; getCount() - 1 is the index of the last loaded row.
					if (!loadingmore && view.getLastVisiblePosition() == view.getCount() - 1) {
						// Example with total 25: startp 25 only shows the toast; startp 20 gives
						// 20+10 > 25 and takes the 1070 branch; startp 10 gives 20 ≤ 25 and takes
						// the 1071 branch.
						if (startp >= total) {
							Toast.makeText(m_context, "已经加载了所有医生...",
									Toast.LENGTH_SHORT).show();
						} else if (startp + 10 > total) {
							loadingmore = true;
							new Thread() {
								public void run() {
									// When an item list is null, "" is passed instead of an id,
									// and UpdateDoctor then leaves that filter out of the request.
									if (m_context.m_eventactivity.arealistItem != null
											&& m_context.m_eventactivity.deplistItem != null) {
										UpdateDoctor(
												m_context.m_eventactivity.arealistItem
														.get(m_context.m_initactivity.currentarea)
														.get("AREA_ID") + "",
												m_context.m_eventactivity.deplistItem
														.get(m_context.m_initactivity.currentdep)
														.get("DEP_ID") + "",
												type[currenttype], startp);
									} else if (m_context.m_eventactivity.arealistItem != null
											&& m_context.m_eventactivity.deplistItem == null) {
										UpdateDoctor(
												m_context.m_eventactivity.arealistItem
														.get(m_context.m_initactivity.currentarea)
														.get("AREA_ID") + "",
												"", type[currenttype], startp);
									} else if (m_context.m_eventactivity.arealistItem == null
											&& m_context.m_eventactivity.deplistItem != null) {
										UpdateDoctor(
												"",
												m_context.m_eventactivity.deplistItem
														.get(m_context.m_initactivity.currentdep)
														.get("DEP_ID") + "",
												type[currenttype], startp);
									} else {
										UpdateDoctor("", "",
												type[currenttype], startp);
									}
									// 1070 and 1071 append the page in the same way and differ
									// only in the toast text.
									handler.sendEmptyMessage(1070);
								};
							}.start();
						} else {
							loadingmore = true;
							new Thread() {
								public void run() {
									if (m_context.m_eventactivity.arealistItem != null
											&& m_context.m_eventactivity.deplistItem != null) {
										UpdateDoctor(
												m_context.m_eventactivity.arealistItem
														.get(m_context.m_initactivity.currentarea)
														.get("AREA_ID") + "",
												m_context.m_eventactivity.deplistItem
														.get(m_context.m_initactivity.currentdep)
														.get("DEP_ID") + "",
												type[currenttype], startp);
									} else if (m_context.m_eventactivity.arealistItem != null
											&& m_context.m_eventactivity.deplistItem == null) {
										UpdateDoctor(
												m_context.m_eventactivity.arealistItem
														.get(m_context.m_initactivity.currentarea)
														.get("AREA_ID") + "",
												"", type[currenttype], startp);
									} else if (m_context.m_eventactivity.arealistItem == null
											&& m_context.m_eventactivity.deplistItem != null) {
										UpdateDoctor(
												"",
												m_context.m_eventactivity.deplistItem
														.get(m_context.m_initactivity.currentdep)
														.get("DEP_ID") + "",
												type[currenttype], startp);
									} else {
										UpdateDoctor("", "",
												type[currenttype], startp);
									}
									handler.sendEmptyMessage(1071);
								};
							}.start();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Records the first visible row on every scroll callback.
				topvisiableitempos = firstVisibleItem;
			}
		});
	}

	// 调整Adapter
	private void InitAdapter() {

	}

	// 为可点击的控件设置单击监听
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		// Ids missing from the layout, or views that are not clickable, get no listener and cause
		// no error.
		if (view != null) {
			if (view.isClickable())
				view.setOnClickListener(m_context);
		}
	}

	// 获取地区信息
	public void UpdateArea() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("service", "regService");
		map.put("method", "getArea");
		map.put("hasConsultStaff", "Y");
		// A null reply skips parsing, so arealistresult keeps its previous value; on the first run
		// that is null, and case 1062 takes the failure branch.
		String resultMap = RegAction.callMethod(map);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			try {
				JSONObject jb = new JSONObject(resultMap);
				// 获得请求地区是否成功
				arealistresult = (String) jb.opt("result");
				// A reply with no "result" key makes arealistresult null, which this comparison
				// treats as failure.
				if ("success".equals(arealistresult)) {
					CommonMethod.SystemOutLog("arealistresult", arealistresult);
					// opt returns null when the key is absent, so arealist can be null even on
					// success.
					arealist = (JSONArray) jb.opt("areaList");
					CommonMethod.SystemOutLog("arealist", arealist);
				} else {
					arealistinfo = (String) jb.opt("info");
					CommonMethod.SystemOutLog("arealistinfo", arealistinfo);
				}
			} catch (JSONException e) {
				// A malformed reply is only printed, and the result fields keep whatever they held
				// before.
				e.printStackTrace();
			}
		}
	}

	// 获取科室信息
	public void UpdateDep() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("service", "regService");
		map.put("method", "getStandardDep");
		map.put("hasConsultStaff", "Y");
		map.put("parentIdIsNull", "N");
		String resultMap = RegAction.callMethod(map);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			try {
				JSONObject jb = new JSONObject(resultMap);
				// 获得请求科室是否成功
				deplistresult = (String) jb.opt("result");
				// A reply with no "result" key makes deplistresult null, which this comparison
				// treats as failure.
				if ("success".equals(deplistresult)) {
					CommonMethod.SystemOutLog("deplistresult", deplistresult);
					// Same pattern as UpdateArea, but the list comes from the standardDepList key.
					deplist = (JSONArray) jb.opt("standardDepList");
					CommonMethod.SystemOutLog("deplist", deplist);
				} else {
					deplistinfo = (String) jb.opt("info");
					CommonMethod.SystemOutLog("deplistinfo", deplistinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 根据地区和科室以及确定了的专家类型来筛选专家
	public void UpdateDoctor(String areaid, String depid, String type,
			int startp) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("service", "consultService");
		map.put("method", "getDoctorList");
		// 判断专家类型
		if (type.equals("0")) {
			map.put("callOrTxt", "Y");
		} else if (type.equals("1")) {
			map.put("txtStatus", "C");
		} else if (type.equals("2")) {
			map.put("callStatus", "C");
		}
		// 每次取10个专家列表
		map.put("MIN_ROWS", new StringBuilder().append(startp).toString());
		// With startp 10 the request carries MIN_ROWS "10" and MAX_ROWS "20", one ten-row window.
		map.put("MAX_ROWS", new StringBuilder().append(startp + 10).toString());
		// An empty id or the id "65535" leaves the filter out of the request.
		if (!areaid.equals("") && areaid.length() > 0 && !areaid.equals("65535")) {
			map.put("areaId", areaid);
		}
		if (!depid.equals("") && depid.length() > 0 && !depid.equals("65535")) {
			map.put("standardId", depid);
		}
		// 执行getDoctorList操作
		expertlist = new JSONArray();
		String resultMap = RegAction.callMethod(map);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			try {
				JSONObject jb = new JSONObject(resultMap);
				// 获得请求专家是否成功
				expertresult = (String) jb.opt("result");
				// A reply with no "result" key makes expertresult null, which this comparison
				// treats as failure.
				if ("success".equals(expertresult)) {
					CommonMethod.SystemOutLog("expertresult", expertresult);
					expertlist = (JSONArray) jb.opt("doctors");
					CommonMethod.SystemOutLog("expertlist", expertlist);
					// The count is cast directly to Integer, and total is refreshed from every
					// successful page.
					expertnumber = (Integer) jb.opt("doctorCount");
					CommonMethod.SystemOutLog("expertnumber", expertnumber);
					total = expertnumber;
					CommonMethod.SystemOutLog("total", total);
				} else {
					expertinfo = (String) jb.opt("info");
					CommonMethod.SystemOutLog("expertinfo", expertinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 更新医生列表
	public void InitDoctorListViewAdapter() {
		m_doctorlist.setAdapter(eladapter);
		m_doctorlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Moves the offset past the rows now shown; after a first page of 10 rows, startp becomes
		// 10.
		startp = expertshowlist.length();
	}

	// 追加更新医生列表
	public void InitDoctorListViewAddAdapter() {
		eladapter.notifyDataSetChanged();
		startp = expertshowlist.length();
		// Clearing the flag here, after the append, is what allows the next scroll to the bottom
		// to request another page.
		loadingmore = false;
	}

	// 处理可能会有的消息
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				if (expertresult != null && expertresult.equals("success")) {
					for (int i = 0; i < expertlist.length(); i++) {
						// Copies the page into the accumulated list that the adapter shows.
						expertshowlist.put((JSONObject) expertlist.opt(i));
					}
					InitDoctorListViewAdapter();
				} else {
					Toast.makeText(m_context, expertinfo, Toast.LENGTH_SHORT)
							.show();
				}
				// Dismissed on both the success and the failure path, ending the startup chain.
				if (m_context.m_dataloaddialog.isShowing())
					m_context.m_dataloaddialog.dismiss();
				break;
			// 地区列表请求完成
			case 1062:
				// Success moves the chain on to departments; failure shows the server's info text
				// and stops.
				if (arealistresult != null && arealistresult.equals("success")) {
					// 取下一个科室列表
					new Thread() {
						public void run() {
							UpdateDep();
							handler.sendEmptyMessage(1063);
						};
					}.start();
				} else {
					Toast.makeText(m_context, arealistinfo,
							Toast.LENGTH_SHORT).show();
					if (m_context.m_dataloaddialog.isShowing())
						m_context.m_dataloaddialog.dismiss();
				}
				break;
			// 科室列表请求完成
			case 1063:
				if (deplistresult != null && deplistresult.equals("success")) {
					// 取专家列表
					new Thread() {
						public void run() {
							// The first doctor page uses no area or department filter and starts
							// at offset 0 unless startp was already moved.
							UpdateDoctor("", "", type[currenttype], startp);
							handler.sendEmptyMessage(1000);
						};
					}.start();
				} else {
					Toast.makeText(m_context, deplistinfo,
							Toast.LENGTH_SHORT).show();
					if (m_context.m_dataloaddialog.isShowing())
						m_context.m_dataloaddialog.dismiss();
				}
				break;
			// 一次性加载10行数据,总数不足10行时候
			case 1070:
				// The count is computed before the append, while startp still holds the old
				// offset; with total 25 and startp 20 it shows 5.
				Toast.makeText(m_context,
						"新加载" + (total - startp) + "条数据,已经是全部数据了...",
						Toast.LENGTH_SHORT).show();
				for (int i = 0; i < expertlist.length(); i++) {
					expertshowlist.put((JSONObject) expertlist.opt(i));
				}
				InitDoctorListViewAddAdapter();
				// Guarded by isShowing because paging does not itself show the dialog.
				if (m_context.m_dataloaddialog.isShowing())
					m_context.m_dataloaddialog.dismiss();
				break;
			// 一次性加载10行数据,总数大于10行时候
			case 1071:
				Toast.makeText(m_context, "新加载10条数据...", Toast.LENGTH_SHORT)
						.show();
				for (int i = 0; i < expertlist.length(); i++) {
					expertshowlist.put((JSONObject) expertlist.opt(i));
				}
				InitDoctorListViewAddAdapter();
				if (m_context.m_dataloaddialog.isShowing())
					m_context.m_dataloaddialog.dismiss();
				break;
			default:
				break;
			}
		};
	};
}
