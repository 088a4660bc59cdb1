/*
 * Sets up the disease-choice screen and loads the diseases of one body part from the regService
 * getJbIllness call, ten rows per request. The static m_subbodypart must be set before
 * construction. Each fetch runs on a worker thread, stores the reply in shared fields and posts a
 * message to handler. On the UI thread, handler appends the page to illnessshowlist, attaches or
 * refreshes the adapter, moves startp to the new row count and closes the loading dialog.
 */
package com.garvevo.kz.service.triage.illchoose;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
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
	public IllChooseActivity m_context = null;// 当前的上下文
	public TextView m_choosetitle = null;
	public ListView m_illlistview = null;
	public IllnessListAdapter iladapter = null;
	/**
	 * total comes from the server's jbIllnessCount. startp is the offset of the next request and,
	 * after each append, equals the number of rows shown.
	 */
	public int total = 0;
	public int startp = 0;
	public int endp = 0;
	public float scrollY = 0.0F;
	public int topvisiableitempos = 0;

	/**
	 * illnessshowlist gathers every page. m_illnessList, m_illnessresult, m_illnessinfo and
	 * m_illnessCount hold only the latest reply: the worker thread writes them and handler reads
	 * them.
	 */
	public JSONArray illnessshowlist = null;
	public String m_illnessresult = null;
	public String m_illnessinfo = null;
	public JSONArray m_illnessList = null;
	public String m_illnessCount = null;
	public static JSONObject m_subbodypart = null;
	public static JSONObject m_org = null;

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The message code tells which fetch finished: 1037 is the first page, 1075 a further
			// page of ten rows and 1074 the last, partial page.
			switch (msg.what) {
			case 1037: {
				CommonMethod.SystemOutLog(
						"-----Triage_UpdateJbIllness-----", null);
				if (m_illnessresult != null && m_illnessresult.equals("success")) {
					for (int i = 0; i < m_illnessList.length(); i++) {
						illnessshowlist.put((JSONObject) m_illnessList.opt(i));
					}
					// The adapter is attached only when the first page has rows, and attaching it
					// also sets startp.
					if (illnessshowlist.length() > 0)
						InitIllnessListViewAdapter();
				} else {
					Toast.makeText(m_context, m_illnessinfo, Toast.LENGTH_SHORT)
							.show();
				}
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
			}
				break;
			case 1075: {
				Toast.makeText(m_context, "新加载10条数据...", Toast.LENGTH_SHORT)
						.show();
				for (int i = 0; i < m_illnessList.length(); i++) {
					illnessshowlist.put((JSONObject) m_illnessList.opt(i));
				}
				InitIllnessListViewAddAdapter();
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
			}
				break;
			case 1074:
				// For example, with total 23 and startp 20 the toast reports 3 new rows.
				Toast.makeText(
						m_context,
						"新加载" + (total - startp) + "条数据,已经是全部数据了...",
						Toast.LENGTH_SHORT).show();
				for (int i = 0; i < m_illnessList.length(); i++) {
					illnessshowlist.put((JSONObject) m_illnessList.opt(i));
				}
				InitIllnessListViewAddAdapter();
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};

	public InitActivity(IllChooseActivity context) {
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData() {
		iladapter = new IllnessListAdapter(m_context);
		illnessshowlist = new JSONArray();

		m_choosetitle = (TextView) m_context
				.findViewById(R.id.illchoose_title);

		m_illlistview = (ListView) m_context
				.findViewById(R.id.illchoose_illlistview);

		m_choosetitle.setText("" + m_subbodypart.opt("PART_NAME"));

		m_context.m_dataloaddialog.show();
		new Thread() {
			public void run() {
				UpdateJbIllness("" + m_subbodypart.opt("BP_ID"), startp);
				handler.sendEmptyMessage(1037);
			}
		}.start();
	}

	private void InitListener() {
		SetOnClickListener(R.id.illchoose_back);

		m_illlistview.setOnItemClickListener(m_context);
		m_illlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当不滚动时
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 判断是否滚动到底部
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// This runs only when the list has stopped scrolling at its last row. Once
						// startp reaches total, no request is sent. With total 23, requests start
						// at 0, 10 and 20. From 20, 20 + 10 > 23, so that fetch posts 1074, and
						// startp then becomes 23.
						if (startp >= total) {
							Toast.makeText(m_context, "已经加载了所有疾病...",
									Toast.LENGTH_SHORT).show();
						} else {
							if (startp + 10 > total){
								m_context.m_dataloaddialog.show();
								new Thread() {
									public void run() {
										UpdateJbIllness("" + m_subbodypart.opt("BP_ID"), startp);
										handler.sendEmptyMessage(1074);
									}
								}.start();
							}
							else{
								m_context.m_dataloaddialog.show();
								new Thread() {
									public void run() {
										UpdateJbIllness("" + m_subbodypart.opt("BP_ID"), startp);
										handler.sendEmptyMessage(1075);
									}
								}.start();
							}
						}
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				topvisiableitempos = firstVisibleItem;
			}
		});
	}

	private void InitAdapter() {

	}

	/** 后台交互 */
	public void UpdateJbIllness(String bpid, int startp) {
		// 声明WebService的参数
		Map<String, Object> param = new HashMap<String, Object>();
		// 服务名称
		param.put("service", "regService");
		// 方法名称
		param.put("method", "getJbIllness");
		// 方法参数
		param.put("bpId", bpid);
		// The bounds are sent as strings. For example, startp 20 sends MIN_ROWS 20 and MAX_ROWS
		// 30.
		param.put("MIN_ROWS", startp + "");
		param.put("MAX_ROWS", startp + 10 + "");
		// Resetting the list first means a reply that is not a success, or that fails to parse,
		// leaves an empty page for handler to append.
		m_illnessList = new JSONArray();
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(resultMap);
				m_illnessresult = (String) jsonObject.opt("result");

				if ("success".equals(m_illnessresult)) {
					CommonMethod.SystemOutLog("m_illnessresult", m_illnessresult);
					m_illnessList = (JSONArray) jsonObject.opt("jbIllnessList");
					CommonMethod.SystemOutLog("m_illnessList", m_illnessList);
					// The count is turned into a string and then parsed, so a missing or
					// non-numeric count throws NumberFormatException on the worker thread.
					m_illnessCount = "" + jsonObject.opt("jbIllnessCount");
					total = Integer.valueOf(m_illnessCount);
					CommonMethod.SystemOutLog("m_illnessCount", m_illnessCount);
				} else {
					m_illnessinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("m_illnessinfo", m_illnessinfo);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void InitIllnessListViewAdapter() {
		m_illlistview.setAdapter(iladapter);
		m_illlistview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		startp = illnessshowlist.length();
	}

	public void InitIllnessListViewAddAdapter() {
		// The adapter reads illnessshowlist directly, and that array grew in place, so
		// notifyDataSetChanged is what makes the ListView show the new rows.
		iladapter.notifyDataSetChanged();
		startp = illnessshowlist.length();
	}

	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		// Views that are missing or not clickable get no listener. For the rest, the activity
		// itself is registered as the click listener.
		if (view == null || !view.isClickable())
			return;
		view.setOnClickListener(m_context);
	}
}
