/*
 * Backs the registration record list screen. It keeps the filter state, the paging state and the
 * rows shown for the owning RegRecordActivity. The constructor finds the list view, builds the
 * adapter and points click and item listeners at the activity. Each page is fetched by
 * UpdateRegRecord on a worker thread, which fills regresult, regList and total. The thread then
 * posts 3017, 3018 or 3019 to handler, which appends regList to regshowlist on the main thread and
 * moves startp to the new row count. The adapter reads regshowlist through the activity, so both
 * share this list.
 */
package com.garvevo.kz.my.regrecord.recordlist;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity{

	/**
	 * Owning activity: it supplies the views, the loading dialog and the click and item listeners.
	 */
	public RegRecordActivity					m_context																	= null;

	// 4个分类条件切换，就诊状态切换
	public int									regtype																		= 1;
	/**
	 * Status tab index 0 to 4; UpdateRegRecord turns it into the server's isUsed value.
	 */
	public int									regstatus																	= 0;

	// 上拉分页参数
	public int									total																		= 0;
	/**
	 * Offset for the next page, kept equal to the number of rows already in regshowlist; total is
	 * the regCount from the last successful response.
	 */
	public int									startp																		= 0;
	public int									endp																		= 0;

	// 切换状态的条数据的Y存储
	public float								scrollY																		= 0;
	/**
	 * Updated on every onScroll call with the first visible row.
	 */
	public int									topvisiableitempos															= 0;

	// 挂号记录集合与适配器
	public JSONArray							regshowlist																	= null;
	public RegRecordListAdapter					rrladapter																	= null;
	public ListView								m_regrecordlistview															= null;

	/**
	 * Written by UpdateRegRecord on a worker thread and read by handler after the message is
	 * posted.
	 */
	public String								regresult																	= null;
	public String								reginfo																		= null;
	public JSONArray							regList																		= null;
	public String								regcount																	= null;
	// handler
	@SuppressLint("HandlerLeak")
	public Handler								handler																		= new Handler() {
																															@Override
																															public void handleMessage(Message msg) {

																																switch (msg.what) {

																																	// Sent by onResume after the first page loads; binds
																																	// the adapter, which also resets startp.
																																	case 3017: {
																																		CommonMethod.SystemOutLog("-----RegRecord_UpdateRecord-----", null);

																																		if ((regresult != null) && "success".equals(regresult)) {
																																			// 初始化，一般是切换类型和就诊状态，需要从0开始分页
																																			for (int i = 0; i < regList.length(); i++) {
																																				regshowlist.put((JSONObject) regList.opt(i));
																																			}

																																			// With no rows the list is hidden and the
																																			// empty-state image layout is shown instead.
																																			if (regshowlist.length() > 0) {
																																				InitRegRecordListViewAdapter();
																																				m_context.LayoutShowOrHide(R.id.regrecord_regrecordlistview, true);
																																				m_context.LayoutShowOrHide(R.id.regrecord_regrecordlistviewimglayout, false);
																																			} else {
																																				m_context.LayoutShowOrHide(R.id.regrecord_regrecordlistview, false);
																																				m_context.LayoutShowOrHide(R.id.regrecord_regrecordlistviewimglayout, true);
																																			}

																																		} else {
																																			// On failure reginfo holds the server's info text,
																																			// or null if none came back.
																																			Toast.makeText(m_context, reginfo, Toast.LENGTH_SHORT).show();
																																			if (m_context.m_dataloaddialog.isShowing()) {
																																				m_context.m_dataloaddialog.dismiss();
																																			}
																																		}

																																		break;
																																	}

																																	case 3018: {
																																		// 3018 is the last page; e.g. total 23 and startp 20
																																		// gives "3". This runs before
																																		// InitRegRecordListViewAddAdapter moves startp.
																																		Toast.makeText(m_context, "新加载" + (total - startp) + "条数据,已经是全部数据了...", Toast.LENGTH_SHORT).show();
																																		for (int i = 0; i < regList.length(); i++) {
																																			regshowlist.put((JSONObject) regList.opt(i));
																																		}
																																		InitRegRecordListViewAddAdapter();
																																		if (m_context.m_dataloaddialog.isShowing()) {
																																			m_context.m_dataloaddialog.dismiss();
																																		}
																																		break;
																																	}

																																	// 3019 is a full page of 10 rows, sent while startp
																																	// + 10 does not exceed total.
																																	case 3019: {

																																		Toast.makeText(m_context, "新加载10条数据...", Toast.LENGTH_SHORT).show();
																																		for (int i = 0; i < regList.length(); i++) {
																																			regshowlist.put((JSONObject) regList.opt(i));
																																		}
																																		InitRegRecordListViewAddAdapter();
																																		if (m_context.m_dataloaddialog.isShowing()) {
																																			m_context.m_dataloaddialog.dismiss();
																																		}
																																		break;
																																	}

																																	default:
																																		break;
																																}
																															}
																														};

	public InitActivity(RegRecordActivity context) {
		super();
		m_context = context;
		// InitData must run first, because InitListener uses the list view it looks up.
		InitData();
		InitListener();
		InitAdapter();
	}

	/*---------------------------初始化数据---------------------------*/
	private void InitData() {
		// 挂号记录集合与适配器
		regshowlist = new JSONArray();
		m_regrecordlistview = (ListView) m_context.findViewById(R.id.regrecord_regrecordlistview);
		rrladapter = new RegRecordListAdapter(m_context);

	}

	/*---------------------------初始化监听控件---------------------------*/
	private void InitListener() {
		// 返回按钮
		SetOnClickListener(R.id.regrecord_back);

		// 四个分类的切换
		SetOnClickListener(R.id.regrecord_meformetitlelayout);
		SetOnClickListener(R.id.regrecord_friendformetitlelayout);
		SetOnClickListener(R.id.regrecord_meforfriendtitlelayout);
		SetOnClickListener(R.id.regrecord_alltitlelayout);

		// 就诊状态的切换
		SetOnClickListener(R.id.regrecord_reguntaketitlelayout);
		SetOnClickListener(R.id.regrecord_regtaketitlelayout);
		SetOnClickListener(R.id.regrecord_regmisstitlelayout);
		SetOnClickListener(R.id.regrecord_regbacktitlelayout);
		SetOnClickListener(R.id.regrecord_regalltitlelayout);
		// 挂号记录的监听
		m_regrecordlistview.setOnItemClickListener(m_context);
		m_regrecordlistview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 滚动状态
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 停止滚动状态
						// 判断list是否滚动到了底部
						if ((view.getLastVisiblePosition()) == (view.getCount() - 1)) {
							// 判断是否全部加载
							if (startp >= total) {
								Toast.makeText(m_context, "已经加载了所有挂号记录...", Toast.LENGTH_SHORT).show();
							} else {
								// Picks the message for this fetch; e.g. startp 20, total 23: 30 >
								// 23 gives 3018; startp 10, total 23: 20 <= 23 gives 3019.
								if ((startp + 10) > total) {
									m_context.m_dataloaddialog.show();
									new Thread() {
										@Override
										public void run() {
											// The fetch blocks this worker thread, so the message
											// goes out only after regList and total are set.
											UpdateRegRecord("" + ApplicationConfig.loginUser.get("USER_ID"), "" + regtype, "" + regstatus, startp);
											handler.sendEmptyMessage(3018);
										};
									}.start();

								} else {
									m_context.m_dataloaddialog.show();
									new Thread() {
										@Override
										public void run() {
											UpdateRegRecord("" + ApplicationConfig.loginUser.get("USER_ID"), "" + regtype, "" + regstatus, startp);
											handler.sendEmptyMessage(3019);
										};
									}.start();
								}
							}
							// 先计算到底的条数，如果大于10条，就从头增加 10条，否则就增加到结尾
						}
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 正在被拖动
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 记录最上方的可见条目
				topvisiableitempos = firstVisibleItem;
			}
		});

	}

	/*---------------------------初始化适配器---------------------------*/
	private void InitAdapter() {

	}

	/*---------------------------数据接口_更新挂号记录列表---------------------------*/
	public void UpdateRegRecord(String conditionuser, String condition, String isused, int startp) {

		// Clearing these first means a null response or bad JSON leaves regresult null, which the
		// handler treats as failure, and leaves regList empty.
		regList = new JSONArray();
		regresult = null;
		Map<String, Object> param = new HashMap<String, Object>();

		param.put("service", "regService");
		param.put("method", "getReg");
		param.put("conditionUser", conditionuser);
		param.put("condition", condition);

		// Maps the UI tab to the server code: 0 and 1 pass through, 2 becomes "4", 3 becomes "2".
		// Index 4, and any other value, sends no isUsed at all.
		if (isused.equals("0")) {
			// 正常待取
			param.put("isUsed", "0");
		} else if (isused.equals("1")) {
			// 已完成
			param.put("isUsed", "1");
		} else if (isused.equals("2")) {
			// 停诊
			param.put("isUsed", "4");
		} else if (isused.equals("3")) {
			// 过号
			param.put("isUsed", "2");
		} else if (isused.equals("4")) {
			// 全部：不传isUsed
		}

		// 上拉分页参数
		param.put("MIN_ROWS", startp + "");
		// The window is always 10 rows; e.g. startp 20 sends MIN_ROWS "20" and MAX_ROWS "30".
		param.put("MAX_ROWS", (startp + 10) + "");

		// Blocking call, so callers run it off the main thread.
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);

		try {
			if (resultMap != null) {
				JSONObject jsonObject = new JSONObject(resultMap);
				regresult = (String) jsonObject.opt("result");

				// A response with no "result" key counts as a failure.
				if ("success".equals(regresult)) {
					CommonMethod.SystemOutLog("regresult", regresult);
					regList = (JSONArray) jsonObject.opt("regList");
					CommonMethod.SystemOutLog("regList", regList);
					// regCount may arrive as a number or a string, so it is turned into text and
					// then parsed into total.
					regcount = jsonObject.opt("regCount") + "";
					total = Integer.valueOf(regcount);
					CommonMethod.SystemOutLog("regcount", regcount);

				} else {
					reginfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("reginfo", reginfo);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/*---------------------------挂号记录绑定list适配器---------------------------*/
	public void InitRegRecordListViewAdapter() {
		// Sets startp to the row count so the next scroll fetch starts after the rows already
		// shown.
		m_regrecordlistview.setAdapter(rrladapter);
		m_regrecordlistview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		startp = regshowlist.length();
	}

	/*---------------------------挂号记录集合添加------------------------------*/
	public void InitRegRecordListViewAddAdapter() {
		// regshowlist was appended in place, so notifying the adapter is enough to show the new
		// rows.
		rrladapter.notifyDataSetChanged();
		startp = regshowlist.length();
	}

	/*---------------------------设置按钮点击事件---------------------------*/
	private void SetOnClickListener(int id) {
		View v = m_context.findViewById(id);
		// Ids missing from the layout, and views that are not clickable, get no listener.
		if ((v != null) && v.isClickable()) {
			v.setOnClickListener(m_context);
		}
	}
}
