/*
 * Loads and shows the logged-in user's friends. The constructor finds the ListView and wires the
 * back and add buttons and list taps to MyFriendsActivity. UpdateMyFriendsList runs on a worker
 * thread. It calls the userService getRelUser method and stores the status, message and users
 * array in public fields. The worker then sends message 3004. The handler reads those fields,
 * either fills the list or shows the empty-list layout, and dismisses the loading dialog.
 */
package com.garvevo.kz.my.myfriends.main;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity {
	
	public MyFriendsActivity m_context = null;
	
	public ListView m_friendslistiew = null;
	
	/**
	 * Outcome of the last getRelUser call: the status string, the server message on failure, and
	 * the users array on success. Each keeps its previous value when the response is null or fails
	 * to parse, and the users array is not cleared on failure.
	 */
	public String getrelresult = null;
	public String getrelinfo = null;
	public JSONArray getrelpartyrel = null;

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3004:
				CommonMethod.SystemOutLog("-----MyFriends_UpdateFriends-----",null);
				// A failed or missing status shows an error toast and leaves the list as it was.
				if (getrelresult != null && getrelresult.equals("success")) {
					// A null or empty users array hides the list and shows the placeholder layout
					// instead.
					if (getrelpartyrel != null && getrelpartyrel.length() > 0) {
						InitMyFriendsAdapter();
						m_context.LayoutShowOrHide(
								R.id.myfriends_friendslistiew, true);
						m_context.LayoutShowOrHide(
								R.id.myfriends_listviewimglayout, false);
					} else {
						m_context.LayoutShowOrHide(
								R.id.myfriends_friendslistiew, false);
						m_context.LayoutShowOrHide(
								R.id.myfriends_listviewimglayout, true);
					}
				} else {
					Toast.makeText(m_context,
							"亲友信息读取异常，请返回重试！", Toast.LENGTH_SHORT)
							.show();
				}
				// Dismissed on every path, so the dialog shown in MyFriendsActivity.onResume does
				// not stay up.
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			}
		}
	};

	public InitActivity(MyFriendsActivity context) {
		super();
		this.m_context = context;
		// Order matters: InitListener uses m_friendslistiew, which InitData must find first.
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData() {
		m_friendslistiew = (ListView) m_context
				.findViewById(R.id.myfriends_friendslistiew);
	}

	private void InitListener() {
		SetOnClickListener(R.id.myfriends_back);
		SetOnClickListener(R.id.myfriends_add);
		m_friendslistiew.setOnItemClickListener(m_context);
	}

	private void InitAdapter() {
		
	}
	
	public void UpdateMyFriendsList(){
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "userService");
		param.put("method", "getRelUser");
		// USER_ID from the login user is cast to Integer, then sent as its decimal string.
		param.put("userId", String
				.valueOf((Integer) ApplicationConfig.loginUser
						.get("USER_ID")));
		// A null response leaves all three result fields unchanged, so the handler reads whatever
		// the previous call stored.
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				getrelresult = (String) jsonObject.opt("result");
				// A response without "result" makes getrelresult null and takes the else branch.
				if ("success".equals(getrelresult)) {
					CommonMethod.SystemOutLog("getrelresult",getrelresult);
					getrelpartyrel = (JSONArray) jsonObject.opt("users");
					CommonMethod.SystemOutLog("getrelpartyrel",getrelpartyrel);
				} else {
					getrelinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("getrelinfo",getrelinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	protected void InitMyFriendsAdapter(){
		// Builds one row map per non-null user. The keys are the names bound to the row layout's
		// views in the adapter below.
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < getrelpartyrel.length(); i++) {
			JSONObject rel = (JSONObject) getrelpartyrel.opt(i);
			if (rel != null) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Without NAME_CN the key is absent, and SimpleAdapter binds an empty string to
				// the name view.
				if (rel.opt("NAME_CN") != null) 
					map.put("myfriendsitem_name", "" + rel.opt("NAME_CN"));
				// SEX: 1 = male, 2 = female, anything else = unknown
				if (rel.opt("SEX") != null) {
					if (("" + rel.opt("SEX")).equals("1")) {
						map.put("myfriendsitem_sex", "男");
					} else if (("" + rel.opt("SEX")).equals("2")) {
						map.put("myfriendsitem_sex", "女");
					} else {
						map.put("myfriendsitem_sex", "未知");
					}
				} else {
					map.put("myfriendsitem_sex", "未知");
				}
				// A missing ID card gets placeholder text rather than an empty view.
				if (rel.opt("ID_CARD") != null) {
					map.put("myfriendsitem_idcardcontent", ""
							+ rel.opt("ID_CARD"));
				} else {
					map.put("myfriendsitem_idcardcontent", "暂无");
				}
				listItem.add(map);
			}
		}
		SimpleAdapter AlistItemAdapter = new SimpleAdapter(
				m_context,
				listItem,
				R.layout.list_myfriensitem,
				new String[] { "myfriendsitem_name", "myfriendsitem_sex",
						"myfriendsitem_idcardcontent" },
				new int[] { R.id.myfriendsitem_name, R.id.myfriendsitem_sex,
						R.id.myfriendsitem_idcardcontent });
		m_friendslistiew.setAdapter(AlistItemAdapter);
	}
	
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		// Only views that exist and are clickable get the activity as their listener; others are
		// skipped without error.
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}

}
