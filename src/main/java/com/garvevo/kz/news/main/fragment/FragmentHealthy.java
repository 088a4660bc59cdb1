/*
 * Fills a ListView with the healthy news channel. On a background thread, data flows from
 * RegAction.callMethod through UpdateNewsList into newslist. A message to handler then turns a
 * non-empty newslist into a new NewsItemListAdapter on the fragment's creating thread, and
 * setUserVisibleHint does the same each time the page is shown, without fetching. Selecting a row
 * copies its JSON object into InitActivity.m_mcnews and asks NewsMainActivity.instance to go to
 * NewsDetailActivity.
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

public class FragmentHealthy extends Fragment{

	public ListView m_list=null;
	public NewsItemListAdapter  niladapter=null;
	/**
	 * Survives view teardown because it belongs to the fragment, so onCreateView can skip the
	 * request when it already has items.
	 */
	public JSONArray newslist=null;
	
	public String result=null;
	public String info=null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		CommonMethod.SystemOutLog("--------onCreateView--------", null);
		View view = inflater.inflate(R.layout.framenthealthy, container, false);
		
		m_list=(ListView) view.findViewById(R.id.healthy_list);	
			
		m_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Uses the same index space as the adapter, which wraps this array: a tap on row
				// two yields position 1 and newslist.opt(1).
				JSONObject news=(JSONObject) newslist.opt(position);
				InitActivity.m_mcnews=news;
				NewsMainActivity.instance.go(NewsDetailActivity.class);
			}
		});

		CommonMethod.SystemOutLog("healthy", newslist);
		// With items already held, no thread is started and the cached list is rebound through the
		// same message.
		if (newslist!=null&&newslist.length()>=1) {
			handler.sendEmptyMessage(2010);
		}else {
			// UpdateNewsList runs RegAction.callMethod and parses its reply before returning, so
			// it runs on this separate thread.
			new Thread(){
				public void run() {
					UpdateNewsList();
					handler.sendEmptyMessage(2010);
				}
			}.start();
		}
		
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonMethod.SystemOutLog("--------onCreate--------", null);
	};
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2010:{
				CommonMethod.SystemOutLog("-----HEALTHY_UpdateNewsList-----", null);
				// Skips binding when the fetch yielded nothing, leaving any previous adapter in
				// place.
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
		param.put("channel", "healthy");
		param.put("areaId", "42");
		param.put("MIN_ROWS", "0");
		// Asks for the row window 0 to 20 for channel healthy, area 42.
		param.put("MAX_ROWS", "20");
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap",resultMap);
		if (resultMap!=null) {
			try {
				JSONObject jsonObject=new JSONObject(resultMap);
				result =(String) jsonObject.opt("result");
				// A reply lacking "result" counts as a failure; malformed JSON is printed and the
				// old list stays.
				if ("success".equals(result)) {
					CommonMethod.SystemOutLog("result", result);
					// A null "news" value turns newslist null, which the length checks treat as no
					// data.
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
	
    /**
     * These lifecycle callbacks only log and set no state.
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
