/*
 * Fills the recommended department screen from the static m_dep, which must be set before
 * construction. The title, image, address and remark are shown at once, and the doctor list is
 * fetched on a background thread. Two fetches share one handler. UpdateStaffList posts 1040, which
 * fills the doctor list. UpdateOrgList, started by EventActivity when m_org is null, posts 1041,
 * which opens StaffActivity with the chosen doctor and the first organisation returned. The
 * result, info and list fields pass data from the worker thread to the handler.
 */
package com.garvevo.kz.service.triage.depinfo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.staff.StaffActivity;
import com.garvevo.kz.util.HtmlUtil;
import com.garvevo.kz.webservice.service.RegAction;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity {
	
	public RecommendDepInfoActivity m_context = null;
	
	/**
	 * The department record; InitData reads it directly, so it must be non-null before the
	 * constructor runs.
	 */
	public static JSONObject m_dep = null;
	/**
	 * EventActivity checks this; when it is set, the doctor screen opens without fetching the
	 * organisation.
	 */
	public static JSONObject m_org = null;
	public TextView m_tdeptitle = null;
	public ImageView m_tdepimg = null;
	public TextView m_tlocationcontent = null;
	public TextView m_tdepintroduction = null;
	public TextView m_tdepremarkfullcontent = null;
	public ListView m_tdepdoctorlist = null;
	
	public ImageLoader imageLoader = null;
	public DisplayImageOptions options = null;
	public String m_staffresult = null;
	public String m_staffinfo = null; 
	public JSONArray m_staffList = null;
 	public String m_orgresult = null;
 	public String m_orginfo = null;
	public JSONArray m_orgList = null;
	
	public InitActivity(RecommendDepInfoActivity context) {
		this.m_context = context;
		
		InitData();
		InitListener();
		InitAdapter();
	}
	
	private void InitData() {
		m_tdeptitle = (TextView) m_context.findViewById(R.id.recommenddepinfo_tdeptitle);
		m_tdepimg = (ImageView) m_context.findViewById(R.id.recommenddepinfo_tdepimg);
		m_tlocationcontent = (TextView) m_context.findViewById(R.id.recommenddepinfo_tlocationcontent);
		m_tdepintroduction = (TextView) m_context.findViewById(R.id.recommenddepinfo_tdepintroduction);
		m_tdepremarkfullcontent = (TextView) m_context.findViewById(R.id.recommenddepinfo_tdepremarkfullcontent);
		m_tdepdoctorlist = (ListView) m_context.findViewById(R.id.recommenddepinfo_tdepdoctorlist);
		
		imageLoader = ImageLoader.getInstance();
		// Uses common_orgimg while loading, for an empty URI and on failure; caches in memory and
		// on disk, and decodes as RGB_565 after a 100 ms delay.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.common_orgimg) // 加载图片时的图片
				.showImageForEmptyUri(R.drawable.common_orgimg) // 没有图片资源时的图片
				.showImageOnFail(R.drawable.common_orgimg) // 加载失败时的图片
				.considerExifParams(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.NONE) // 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100)
				.build();

		// 设置科室相关信息
		m_tdeptitle.setText(m_dep.opt("DEP_NAME") + "");
		// DEP_URL is a relative path appended to a fixed host prefix; when it is absent, the
		// default image is shown instead.
		if (m_dep.opt("DEP_URL") != null) {
			String url = "http://www.medportal.example" + m_dep.opt("DEP_URL");
			imageLoader.displayImage(url, m_tdepimg, options);
		} else {
			m_tdepimg.setImageResource(R.drawable.common_orgimg);
		}
		// A missing address or remark is replaced with placeholder text.
		if (m_dep.opt("DEP_ADDR") != null) {
			m_tlocationcontent.setText(m_dep.opt("DEP_ADDR") + "");
		} else {
			m_tlocationcontent.setText("暂无");
		}
		if (m_dep.opt("DEP_REMARK") != null) {
			// The same tag-stripped remark goes to the short intro and to the full remark view,
			// which EventActivity shows when the intro layout is tapped.
			m_tdepintroduction.setText(Html.fromHtml(HtmlUtil.delHTMLTag(m_dep.opt("DEP_REMARK") + "" )));
			m_tdepremarkfullcontent.setText(HtmlUtil.delHTMLTag(m_dep.opt("DEP_REMARK") + ""));
		} else {
			m_tdepintroduction.setText("暂无简介");
			m_tdepremarkfullcontent.setText("暂无简介");
		}
		
		// Closed by the handler on message 1040.
		m_context.m_dataloaddialog.show();
		new Thread() {
			public void run() {
				UpdateStaffList();
				handler.sendEmptyMessage(1040);
			}
		}.start();
		
	}
	
	private void InitListener() {
		SetOnClickListener(R.id.recommenddepinfo_back);
		SetOnClickListener(R.id.recommenddepinfo_tdepintroductionlayout);
		m_tdepdoctorlist.setOnItemClickListener(m_context);
	}
		
	private void InitAdapter() {
		
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1040 :
				// 如果科室下有医师，显示医师列表信息
				if (m_staffresult != null && m_staffresult.equals("success")) {
					InitStaffListAdapter();
				} else {
					Toast.makeText(m_context, m_staffinfo, Toast.LENGTH_SHORT).show();
				}
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				
				break;
			case 1041 :
				if (m_orgresult != null && m_orgresult.equals("success")) {
					// A missing or empty organisation list gives a fixed toast; otherwise only the
					// first organisation is used.
					if (m_orgList != null && m_orgList.length() > 0) {
						// pos was set by EventActivity.onItemClick before the fetch thread
						// started.
						com.garvevo.kz.staff.InitActivity.m_staff = (JSONObject) m_staffList.opt(m_context.m_eventactivity.pos);
						com.garvevo.kz.staff.InitActivity.m_org = (JSONObject)
								m_orgList.opt(0);
						m_context.go(StaffActivity.class);
					} else {
						Toast.makeText(m_context, "该医生所属医院查询失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(m_context, m_orginfo, Toast.LENGTH_SHORT).show();
				}
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				
				break;
			}
		}
	};
	
	/** 
	 * @Description 医师列表数据更新
	 */
	public void UpdateStaffList() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "consultService");
		param.put("method", "getDoctorList");
		// The department id is sent as text; a missing DEP_ID becomes the string "null".
		param.put("depId", m_dep.opt("DEP_ID") + "");
		param.put("status","C");
		String resultMap = RegAction.callMethod(param); 
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(resultMap);
				m_staffresult = (String) jsonObject.opt("result");
				if ("success".equals(m_staffresult)) {
					CommonMethod.SystemOutLog("m_staffresult", m_staffresult);
					// Replaces the whole list; InitStaffListAdapter reads it after message 1040.
					m_staffList = (JSONArray) jsonObject.opt("doctors");
					CommonMethod.SystemOutLog("m_staffList", m_staffList);
				} else {
					m_staffinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("m_staffinfo", m_staffinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 医院信息 
	 */
	public void UpdateOrgList() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "regService");
		param.put("method", "getOrg");
		// Looks up the organisation by the department's ORG_ID, converted to a string.
		param.put("orgId", "" + m_dep.opt("ORG_ID") );
		param.put("status","C");
		String resultMap = RegAction.callMethod(param); 
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(resultMap);
				m_orgresult = (String) jsonObject.opt("result");
				if ("success".equals(m_orgresult)) {
					CommonMethod.SystemOutLog("m_orgresult", m_orgresult);
					// Read by the handler on 1041, which takes only index 0.
					m_orgList = (JSONArray) jsonObject.opt("orgList");
					CommonMethod.SystemOutLog("m_orgList", m_orgList);
				} else {
					m_orginfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("m_orginfo", m_orginfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds one row per doctor. STAFF_NAME is always put; STAFF_TYPE_NAME is put only when
	 * present, so rows without it get no stafftypename entry, and SimpleAdapter then shows empty
	 * text in that view.
	 */
	public void InitStaffListAdapter() {
		ArrayList<HashMap<String, Object>> listItem =  new ArrayList<HashMap<String, Object>>();
		for (int i = 0 ; i < m_staffList.length(); i++) {
			JSONObject object = (JSONObject) m_staffList.opt(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("staffname", object.opt("STAFF_NAME") + "");
			if (object.opt("STAFF_TYPE_NAME") != null) {
				map.put("stafftypename", object.opt("STAFF_TYPE_NAME") + "" );
			}
			listItem.add(map);
		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, 
														  listItem, 
														  R.layout.list_depdoctorlist,
														  new String[] { "staffname", "stafftypename"}, 
						  								  new int[] { R.id.staffname, R.id.stafftypename});
		m_tdepdoctorlist.setAdapter(listItemAdapter);
	}
	
	/**
	 * Views that are absent or not clickable are skipped; the host activity gets the clicks of the
	 * rest.
	 */
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}
}
