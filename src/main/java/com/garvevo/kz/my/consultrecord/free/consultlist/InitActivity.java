/*
 * Sets up the free-consult record screen's two lists and loads them from the consult service. The
 * constructor creates both adapters, finds the list views and starts a thread that fetches the
 * no-reply list and posts 3023. The reply list is not fetched here; EventActivity fetches it when
 * its tab is clicked. The Update methods run on worker threads and store their outcome in the
 * public result, info and list fields. The handler then reads those fields to bind an adapter,
 * show the list or its image layout, or toast the error, and it dismisses the loading dialog.
 */
package com.garvevo.kz.my.consultrecord.free.consultlist;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

public class InitActivity {
	public FreeConsultRecordActivity m_context = null;
	public ListView m_noreplylistview = null;
	public ListView m_replylistview = null;
	public FreeConsultNoReplyListAdapter fcnrladapter = null;
	/**
	 * The Update methods write these fields on worker threads. The handler reads them after the
	 * matching message, and the adapters read the list fields directly.
	 */
	public String noreplyresult = null;
	public String noreplyinfo = null;
	public JSONArray noreplyconsultList = null;
	public FreeConsultReplyListAdapter fcrladapter = null;
	public String replyresult = null;
	public String replyinfo = null;
	public JSONArray replyconsultList = null;
	/**
	 * 构造函数
	 * @param context
	 */
	public InitActivity(FreeConsultRecordActivity context) {
		m_context = context;
		// InitData must run first, because InitListener registers listeners on the list views that
		// InitData looks up.
		InitData();
		InitListener();
		InitAdapter();
	}
	
	/**
	 * 初始化数据
	 */
	private void InitData() {
		fcnrladapter = new FreeConsultNoReplyListAdapter(m_context);
		fcrladapter = new FreeConsultReplyListAdapter(m_context);
		m_noreplylistview = (ListView) m_context
				.findViewById(R.id.freeconsultrecord_noreplylistview);
		m_replylistview = (ListView) m_context
				.findViewById(R.id.freeconsultrecord_replylistview);
		// The handler field is initialised before the constructor body runs, so it exists by the
		// time this thread posts.
		new Thread() {
			public void run() {
				UpdateNoReplyConsultList();
				handler.sendEmptyMessage(3023);
			}
		}.start();
	}

	/**
	 * 初始化控件监听
	 */
	private void InitListener() {
		SetOnClickListener(R.id.freeconsultrecord_back);
		SetOnClickListener(R.id.freeconsultrecord_consultnoreplytitlelayout);
		SetOnClickListener(R.id.freeconsultrecord_consultreplytitlelayout);
		// The activity is passed as the listener, so it must implement the item-click interface.
		m_noreplylistview.setOnItemClickListener(m_context);
		m_replylistview.setOnItemClickListener(m_context);
	}
	
	/**
	 * 初始化适配器
	 */
	private void InitAdapter() {

	}
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3023:
				CommonMethod.SystemOutLog(
						"-----FreeConsultRecord_UpdateNoReplyConsultList-----", null);
				// Success with a non-empty list binds the adapter and shows the list. Success with
				// a null or empty list hides the list and shows the image layout. Any other result
				// toasts the info text.
				if (noreplyresult != null && noreplyresult.equals("success")) {
					if (noreplyconsultList != null && noreplyconsultList.length() > 0) {
						m_noreplylistview.setAdapter(fcnrladapter);
						m_context.LayoutShowOrHide(
								R.id.freeconsultrecord_noreplylistview,
								true);
						m_context.LayoutShowOrHide(
								R.id.freeconsultrecord_noreplylistviewimglayout, false);
					} else {
						m_context.LayoutShowOrHide(
								R.id.freeconsultrecord_noreplylistview,
								false);
						m_context.LayoutShowOrHide(
								R.id.freeconsultrecord_noreplylistviewimglayout, true);
					}
				} else {
					Toast.makeText(m_context, noreplyinfo,
							Toast.LENGTH_SHORT).show();
				}
				// The loading dialog is dismissed whatever the outcome of this case.
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
				
			case 3025:
				CommonMethod.SystemOutLog(
						"-----FreeConsultRecord_UpdateReplyConsultList-----", null);
				if (replyresult != null && replyresult.equals("success")) {
					if (replyconsultList != null && replyconsultList.length() > 0) {
						m_replylistview.setAdapter(fcrladapter);
						m_context.LayoutShowOrHide(
								R.id.freeconsultrecord_replylistview,
								true);
						m_context.LayoutShowOrHide(
								R.id.freeconsultrecord_replylistviewimglayout, false);
					} else {
						m_context.LayoutShowOrHide(
								R.id.freeconsultrecord_replylistview,
								false);
						m_context.LayoutShowOrHide(
								R.id.freeconsultrecord_replylistviewimglayout, true);
					}
				} else {
					Toast.makeText(m_context, replyinfo, Toast.LENGTH_SHORT)
							.show();
				}
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			}
		}
	};	
	
	/**
	 * 未回复
	 */
	public void UpdateNoReplyConsultList() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "consultService");
		param.put("method", "getConsult"); // 免费咨询
		// A missing USER_ID is concatenated as the text "null".
		param.put("userId", "" + ApplicationConfig.loginUser.get("USER_ID"));
		param.put("consultType", "1");
		// Status "1" selects this list. UpdateReplyConsultList sends "2" with otherwise identical
		// parameters.
		param.put("status", "1");
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		// A null response changes no field, so the handler acts on whatever result the caller left
		// there.
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				noreplyresult = (String) jsonObject.opt("result");
				// A response with no "result" key counts as a failure, because opt returns null in
				// that case.
				if ("success".equals(noreplyresult)) {
					CommonMethod.SystemOutLog("noreplyresult", noreplyresult);
					noreplyconsultList = (JSONArray) jsonObject.opt("consultList");
					CommonMethod.SystemOutLog("noreplyconsultList", noreplyconsultList);
				} else {
					// On failure the list field is left as it was, and only info is set.
					noreplyinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("noreplyinfo", noreplyinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 已回复
	 */
	public void UpdateReplyConsultList() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "consultService");
		param.put("method", "getConsult"); // 免费咨询
		param.put("userId", "" + ApplicationConfig.loginUser.get("USER_ID"));
		param.put("consultType", "1");
		param.put("status", "2");
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				replyresult = (String) jsonObject.opt("result");
				if ("success".equals(replyresult)) {
					CommonMethod.SystemOutLog("replyresult", replyresult);
					replyconsultList = (JSONArray) jsonObject.opt("consultList");
					CommonMethod.SystemOutLog("replyconsultList", replyconsultList);
				} else {
					replyinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("replyinfo", replyinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 绑定控件事件
	 * 
	 * @param id
	 */
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		// Views missing from the layout or not clickable are skipped without error.
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}
}
