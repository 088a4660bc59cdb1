/*
 * Shows the HYZX news channel as a list. The array lives in newslist. When onCreateView finds it
 * null or empty, UpdateNewsList fetches it on a worker thread, and handler then builds a
 * NewsItemListAdapter from it on the fragment's creating thread. setUserVisibleHint repeats that
 * binding each time the page is shown, and a tap stores the row's JSON object in
 * InitActivity.m_mcnews and opens NewsDetailActivity.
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

public class FragmentHYZX extends Fragment{

	public ListView m_list=null;
	public NewsItemListAdapter  niladapter=null;
	/**
	 * Written by the worker thread in UpdateNewsList and read by handler, the click listener and
	 * setUserVisibleHint.
	 */
	public JSONArray newslist=null;
	
	public String result=null;
	public String info=null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		CommonMethod.SystemOutLog("--------onCreateView", null);
		View view = inflater.inflate(R.layout.framenthyzx, container, false);
		
		m_list=(ListView) view.findViewById(R.id.hyzx_list);
		
		m_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row and array indexes agree because the adapter is built from newslist; row one
				// is position 0.
				JSONObject news=(JSONObject) newslist.opt(position);
				InitActivity.m_mcnews=news;
				NewsMainActivity.instance.go(NewsDetailActivity.class);
			}
		});
		CommonMethod.SystemOutLog("hyzx", newslist);
		// length() >= 1 here and > 0 in handler are the same test.
		if (newslist!=null&&newslist.length()>=1) {
			handler.sendEmptyMessage(2001);
		}else {
			new Thread(){
				public void run() {
					UpdateNewsList();
					// Posted after the fetch finishes, whether it succeeded or not.
					handler.sendEmptyMessage(2001);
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
			case 2001:{
				CommonMethod.SystemOutLog("-----HYZX_UpdateNewsList-----", null);
				// With null or zero items nothing is bound, and any earlier adapter stays.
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
		param.put("channel", "HYZX");
		param.put("areaId", "42");
		param.put("MIN_ROWS", "0");
		// Requests rows 0 through 20 for channel HYZX in area 42.
		param.put("MAX_ROWS", "20");
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap",resultMap);
		if (resultMap!=null) {
			try {
				JSONObject jsonObject=new JSONObject(resultMap);
				result =(String) jsonObject.opt("result");
				// Null "result" counts as a failure; a JSONException is printed and newslist keeps
				// its previous value.
				if ("success".equals(result)) {
					CommonMethod.SystemOutLog("result", result);
					// Replaces the whole list; a success reply with no "news" key leaves newslist
					// null.
					newslist=(JSONArray) jsonObject.opt("news");
					CommonMethod.SystemOutLog("newslist", newslist);
				}else {
					// Within this class, info is only logged.
					info=(String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("info", info);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}  
	
    /**
     * These lifecycle callbacks only log and change no state.
     */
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
