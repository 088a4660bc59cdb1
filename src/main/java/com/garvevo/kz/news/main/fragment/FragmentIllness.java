/*
 * Presents the illness news channel in a ListView. When the first view is built with no data, it
 * starts a thread that fetches and parses the list into newslist and then messages handler. The
 * handler wraps any non-empty list in a NewsItemListAdapter on the fragment's creating thread.
 * Later views and setUserVisibleHint rebind the held list without a request, and a tapped row's
 * JSON object is placed in InitActivity.m_mcnews for NewsDetailActivity, which is opened via
 * NewsMainActivity.instance.
 */
package com.garvevo.kz.news.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.news.detail.InitActivity;
import com.garvevo.kz.news.detail.NewsDetailActivity;
import com.garvevo.kz.news.main.NewsMainActivity;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentIllness extends Fragment{

	public ListView m_list=null;
	public NewsItemListAdapter  niladapter=null;
	/**
	 * Shared between the fetch thread, which assigns it, and the handler, listener and visibility
	 * hook, which read it.
	 */
	public JSONArray newslist=null;
	
	public String result=null;
	public String info=null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		CommonMethod.SystemOutLog("--------onCreateView", null);
		View view = inflater.inflate(R.layout.framentillness, container, false);
		
		m_list=(ListView) view.findViewById(R.id.illness_list);
		
		m_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Since the adapter wraps newslist, position is a direct index: the first row is
				// position 0, newslist.opt(0).
				JSONObject news=(JSONObject) newslist.opt(position);
				InitActivity.m_mcnews=news;
				NewsMainActivity.instance.go(NewsDetailActivity.class);
			}
		});
		
		CommonMethod.SystemOutLog("illness", newslist);
		// A held list with one or more items is shown again without a network round trip.
		if (newslist!=null&&newslist.length()>=1) {
			handler.sendEmptyMessage(2003);
		}else {
			new Thread(){
				public void run() {
					UpdateNewsList();
					// Follows the fetch even when it fails, so the empty-list check in
					// handleMessage covers that case.
					handler.sendEmptyMessage(2003);
				}
			}.start();
		}
		
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonMethod.SystemOutLog("--------onCreate", null);
	};
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2003:{
				CommonMethod.SystemOutLog("-----Illness_UpdateNewsList-----", null);
				// Null or empty means there is nothing to show; the ListView keeps whatever
				// adapter it had.
				if (newslist!=null&&newslist.length()>0) {

					niladapter=new NewsItemListAdapter(newslist);
					m_list.setAdapter(niladapter);
					
				}
				break;
			}
			}
		}
	};
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// 设置当前Fragment是否对用户可见,即fragment可见时setUserVisibleHint为TRUE
		// fragment不可见时setUserVisibleHint为FALSE
		if (isVisibleToUser) {
			// Each time the page is shown, the held list gets a fresh adapter; no fetch happens
			// here.
			if (newslist != null && newslist.length() > 0) {
				niladapter = new NewsItemListAdapter(newslist);
				m_list.setAdapter(niladapter);
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	public void UpdateNewsList(){
		Map<String, Object> param=new HashMap<String, Object>();
		param.put("service", "consultService");
		param.put("method", "getMcNews");
		param.put("channel", "illness");
		param.put("areaId", "42");
		param.put("MIN_ROWS", "0");
		// Rows 0 to 20 of channel illness in area 42 are requested.
		param.put("MAX_ROWS", "20");
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap",resultMap);
		if (resultMap!=null) {
			try {
				JSONObject jsonObject=new JSONObject(resultMap);
				result =(String) jsonObject.opt("result");
				// An absent "result" counts as failure; JSON errors are printed and the earlier list is
				// kept.
				if ("success".equals(result)) {
					CommonMethod.SystemOutLog("result", result);
					// A success reply lacking "news" sets newslist to null, which the later checks
					// treat as empty.
					newslist=(JSONArray) jsonObject.opt("news");
					CommonMethod.SystemOutLog("newslist", newslist);
				}else {
					info=(String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("info", info);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}  
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	CommonMethod.SystemOutLog("--------onActivityCreated-------", null);
    }
	
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    	CommonMethod.SystemOutLog("--------onAttach-------", null);
    }
	
}
