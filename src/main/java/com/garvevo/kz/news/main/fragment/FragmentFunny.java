/*
 * Lists the funny news channel in a ListView. onCreateView either reuses a held newslist or starts
 * a worker thread that calls UpdateNewsList and then messages handler. The handler runs on the
 * thread that built the fragment and wraps a non-empty list in a new NewsItemListAdapter;
 * setUserVisibleHint does the same when the page is shown. A tapped row's JSON object reaches the
 * detail screen through InitActivity.m_mcnews.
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

public class FragmentFunny extends Fragment{

	public ListView m_list=null;
	public NewsItemListAdapter  niladapter=null;
	/**
	 * Lives with the fragment rather than its view, so a rebuilt view can show it without a new
	 * request.
	 */
	public JSONArray newslist=null;
	
	public String result=null;
	public String info=null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		CommonMethod.SystemOutLog("--------onCreateView--------", null);
		View view = inflater.inflate(R.layout.framentfunny, container, false);
		
		m_list=(ListView) view.findViewById(R.id.funny_list);
		
		m_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions match newslist because the adapter wraps that array: position 4 picks
				// newslist.opt(4), the fifth row.
				JSONObject news=(JSONObject) newslist.opt(position);
				// The row's item is stored in this static field ahead of the go call that opens
				// NewsDetailActivity.
				InitActivity.m_mcnews=news;
				NewsMainActivity.instance.go(NewsDetailActivity.class);
			}
		});
		
		CommonMethod.SystemOutLog("funny", newslist);
		// Only a missing or empty list causes a fetch; a held one is shown at once.
		if (newslist!=null&&newslist.length()>=1) {
			handler.sendEmptyMessage(2006);
		}else {
			new Thread(){
				public void run() {
					UpdateNewsList();
					// Sent even when the fetch failed; handleMessage then finds no items and
					// leaves the list alone.
					handler.sendEmptyMessage(2006);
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
			case 2006:{
				CommonMethod.SystemOutLog("-----FUNNY_UpdateNewsList-----", null);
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
			// Becoming visible only triggers a rebind from cached data, never a request.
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
		param.put("channel", "funny");
		param.put("areaId", "42");
		param.put("MIN_ROWS", "0");
		param.put("MAX_ROWS", "20");
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap",resultMap);
		if (resultMap!=null) {
			try {
				JSONObject jsonObject=new JSONObject(resultMap);
				result =(String) jsonObject.opt("result");
				// A missing "result" gives null here and counts as a failure; parse errors are
				// only printed and keep the old list.
				if ("success".equals(result)) {
					CommonMethod.SystemOutLog("result", result);
					// A success reply without "news" makes newslist null, which the later checks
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
