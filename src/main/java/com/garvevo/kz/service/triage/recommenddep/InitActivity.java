/*
 * Loads the departments recommended for the illness in the static m_illness, which must be set
 * before construction. Each department is listed with its department name and organisation short
 * name. The constructor shows the loading dialog and starts a thread that calls the regService
 * getDep method. That thread leaves the reply in m_depresult, m_depList and m_depinfo and posts
 * message 1039. On the UI thread, handler then builds the list adapter and closes the dialog.
 * m_org is optional and only narrows the request.
 */
package com.garvevo.kz.service.triage.recommenddep;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity {
	public RecommendDepActivity m_context = null;// 当前的上下文
	public ListView m_deplistview = null;
	public static JSONObject m_illness = null;
	public static JSONObject m_org = null;

	public String m_depresult = null;
	public String m_depinfo = null;
	public JSONArray m_depList = null;
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1039: {
				CommonMethod.SystemOutLog("-----RecommondDep_UpdateRecommend-----",
						null);
				// When the result is missing or is not "success", m_depinfo is shown in a toast
				// and the list gets no adapter.
				if (m_depresult != null && m_depresult.equals("success")) {
					InitRecommendDepListViewAdapter();
				} else {
					Toast.makeText(m_context, m_depinfo,Toast.LENGTH_SHORT).show();
				}
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
			}
				break;
			default:
				break;
			}
		}
	};

	public InitActivity(RecommendDepActivity context) {
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData() {
		m_deplistview = (ListView) m_context.findViewById(R.id.recommenddep_deplist);

		m_context.m_dataloaddialog.show();
		new Thread() {
			public void run() {
				UpdateRecommend();
				handler.sendEmptyMessage(1039);
			}
		}.start();
	}

	private void InitListener() {
		SetOnClickListener(R.id.recommenddep_back);
		m_deplistview.setOnItemClickListener(m_context);
	}

	private void InitAdapter() {

	}

	/** 后台交互 */
	public void UpdateRecommend() {
		// 声明WebService的参数
		Map<String, Object> param = new HashMap<String, Object>();
		// 服务名称
		param.put("service", "regService");
		// 方法名称
		param.put("method", "getDep");
		// 方法参数
		param.put("illId", ""+m_illness.opt("ILL_ID"));
		// Rows 0 to 50 are requested in a single call. This list is not paged the way the disease
		// list is.
		param.put("MIN_ROWS", "0");
		param.put("MAX_ROWS", "50");
		param.put("hasOrg", "Y");
		param.put("areaId", "33");
		// With no organisation the orgId parameter is left out of the request.
		if(m_org!=null)
			param.put("orgId", ""+m_org.opt("ORG_ID"));
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(resultMap);
				m_depresult = (String) jsonObject.opt("result");
				if("success".equals(m_depresult)){
					CommonMethod.SystemOutLog("m_depresult",m_depresult);
					m_depList = (JSONArray) jsonObject.opt("depList");
					CommonMethod.SystemOutLog("m_depList",m_depList);
				}
				else{
					m_depinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("m_depinfo",m_depinfo);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void InitRecommendDepListViewAdapter() {
		// The names are copied into maps, so later changes to m_depList are not shown. Row i still
		// matches element i of m_depList, which the item click handler relies on.
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < m_depList.length(); i++) {
			JSONObject obj = (JSONObject) m_depList.opt(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The map keys reach the TextViews through the from/to arrays below: depsyname goes to
			// R.id.depsyname and orgsyname to R.id.orgsyname.
			map.put("depsyname", obj.opt("DEP_NAME"));
			map.put("orgsyname", obj.opt("ORG_SHORT_NAME"));
			listItem.add(map);
		}

		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem,
				R.layout.list_depsylist, new String[] { "depsyname", "orgsyname" },
				new int[] { R.id.depsyname, R.id.orgsyname });

		m_deplistview.setAdapter(listItemAdapter);
	}

	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		if (view == null || !view.isClickable())
			return;
		view.setOnClickListener(m_context);
	}
}
