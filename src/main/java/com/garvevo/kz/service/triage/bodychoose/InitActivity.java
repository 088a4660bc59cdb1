/*
 * Sets up the body-part selection screen of TriageActivity. It shows the body image background,
 * finds the text list, attaches the host as click and item-click listener, and fetches the
 * body-part list from the reg service on a background thread. The worker thread fills
 * m_bodyresult, m_bodyinfo and m_bodyList, then posts message 1035. The handler, on the main
 * thread, either fills the list or shows the server's info, and then closes the loading dialog.
 * InitData has to run before InitListener, because InitListener uses the m_bodytxtlist view that
 * InitData looks up.
 */
package com.garvevo.kz.service.triage.bodychoose;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
	
	/**
	 * Host activity; it supplies the views and the loading dialog, and it receives every click and
	 * item click wired here.
	 */
	public TriageActivity m_context = null;
	
	public static JSONObject m_org = null; 
	public int m_bodypage = 0;
	public int m_bodysex = 0;
	/**
	 * Allowed part names; only server entries whose PART_NAME matches one of these strings exactly
	 * are kept, in the server's order.
	 */
	public String[] m_bodypart = {"头部", "颈部", "胸部", "腹部", "腰部", "臂部", "上肢", "下肢", "骨",
								  "男性生殖", "女性生殖", "盆腔", "全身"};
	public ListView m_bodytxtlist = null;
 	/**
 	 * Holds "success" when the server reports it; stays null if the call returned null or the JSON
 	 * could not be parsed.
 	 */
 	public String m_bodyresult = null;
 	/**
 	 * Set only when the result is not "success"; the handler shows it as a toast.
 	 */
 	public String m_bodyinfo = null;
	/**
	 * Written by the worker thread in UpdateJbBodyPart and read by the handler after message 1035.
	 */
	public JSONArray m_bodyList = null;
	
	public InitActivity(TriageActivity context) {
		this.m_context = context;
		
		InitData();
		InitListener();
		InitAdapter();
	}
	
	private void InitData() {
		m_bodyList = new JSONArray();
		
		((RelativeLayout) m_context.findViewById(R.id.triage_bodyimgzlayout))
		.setBackgroundResource(R.drawable.triage_bodymanz);
		m_bodytxtlist = (ListView) m_context.findViewById(R.id.triage_bodytxtlist);
		
		// Shown before the thread starts; the handler closes it on message 1035 whatever the
		// outcome.
		m_context.m_dataloaddialog.show();
		new Thread() {
			public void run() {
				UpdateJbBodyPart();
				// Sent even when the call or parsing fails, so the dialog is always dismissed.
				handler.sendEmptyMessage(1035);
			}
		}.start();
	}
	
	private void InitListener() {
		SetOnClickListener(R.id.triage_back);
		SetOnClickListener(R.id.triage_bodypictitlelayout);
		SetOnClickListener(R.id.triage_bodytxttitlelayout);
		SetOnClickListener(R.id.triage_bodyhead);
		SetOnClickListener(R.id.triage_bodymouth);
		SetOnClickListener(R.id.triage_bodyface);
		SetOnClickListener(R.id.triage_bodyneck);
		SetOnClickListener(R.id.triage_bodychest);
		SetOnClickListener(R.id.triage_bodyabdomen);
		SetOnClickListener(R.id.triage_bodyleg);
		SetOnClickListener(R.id.triage_bodyleftlimb);
		SetOnClickListener(R.id.triage_bodyrightlimb);
		SetOnClickListener(R.id.triage_bodywaist);
		SetOnClickListener(R.id.triage_bodyanus);
		SetOnClickListener(R.id.triage_bodyprocreation);
		SetOnClickListener(R.id.triage_bodytranlayout);
		SetOnClickListener(R.id.triage_bodymanicon);
		SetOnClickListener(R.id.triage_bodywomanicon);
		m_bodytxtlist.setOnItemClickListener(m_context);
	}
		
	private void InitAdapter() {
		
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1035 :
				CommonMethod.SystemOutLog("-----Triage_UpdateJbBodyPart-----", null);
				// A null result (null response or parse error) goes to the toast branch.
				if (m_bodyresult != null && m_bodyresult.equals("success")) {
					InitBodyListViewAdapter();
				} else {
					Toast.makeText(m_context, m_bodyinfo, Toast.LENGTH_SHORT).show();
				}
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			}
		}
	};

	public void UpdateJbBodyPart() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "regService");
		param.put("method", "getJbBodyPart");
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		
		if (resultMap != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(resultMap);
				m_bodyresult = (String) jsonObject.opt("result");
				if ("success".equals(m_bodyresult)) {
					CommonMethod.SystemOutLog("m_bodyresult", m_bodyresult);
					JSONArray tempbodyList = (JSONArray) jsonObject.opt("jbBodyPartList");
					CommonMethod.SystemOutLog("tempbodyList", tempbodyList);
					if (tempbodyList != null) {
						// Starts from a fresh array, so a repeated call does not add to entries
						// kept by an earlier one.
						if (m_bodyList != null) {
							m_bodyList = null;
							m_bodyList = new JSONArray(); 
						}
						// Example: if the server returns three entries named 头部, an unlisted name,
						// and 全身, then m_bodyList ends with two entries, 头部 then 全身.
						for (int i = 0; i < tempbodyList.length(); i++) {
							JSONObject object = (JSONObject) tempbodyList.opt(i);
							for (int j = 0; j < m_bodypart.length; j++) {
								// A missing PART_NAME becomes the string "null", which matches no
								// allowed name, so the entry is dropped.
								if ((object.opt("PART_NAME") + "").equals(m_bodypart[j])) {
									m_bodyList.put(object);
								}
							}
						}
						CommonMethod.SystemOutLog("m_bodyList", m_bodyList);
					}
				} else {
					m_bodyinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("m_bodyinfo", m_bodyinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Maps each kept entry's PART_NAME to the "bodyname" key, which the adapter binds to
	 * R.id.bodyname in list_bodylist; it must run on the main thread.
	 */
	public void InitBodyListViewAdapter() {
		ArrayList<HashMap<String, Object>> listItem =  new ArrayList<HashMap<String, Object>>();
		for (int i = 0 ; i < m_bodyList.length(); i++) {
			JSONObject object = (JSONObject) m_bodyList.opt(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("bodyname", object.opt("PART_NAME") );
			listItem.add(map);
		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, 
														  listItem, 
														  R.layout.list_bodylist,
														  new String[] { "bodyname" }, 
						  								  new int[] { R.id.bodyname });
		m_bodytxtlist.setAdapter(listItemAdapter);
	}
	
	/**
	 * Views that are absent or not clickable are skipped without error.
	 */
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}
}
