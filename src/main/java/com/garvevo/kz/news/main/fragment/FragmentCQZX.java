/*
 * Lists the cqzx news channel in a ListView. When no list is held, a worker thread runs
 * UpdateNewsList, which stores the reply's array in newslist, and then messages handler. The
 * handler runs on the thread that created the fragment and binds a new NewsItemListAdapter if the
 * list has items; setUserVisibleHint rebinds the same way. Tapping a row passes its JSON object to
 * the detail screen through InitActivity.m_mcnews.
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

public class FragmentCQZX extends Fragment{

	public ListView m_list=null;
	public NewsItemListAdapter  niladapter=null;
	/**
	 * Held by the fragment, not its view, so it survives a recreated view; it is written on the
	 * worker thread and read on the handler's thread.
	 */
	public JSONArray newslist=null;
	
	public String result=null;
	public String info=null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		CommonMethod.SystemOutLog("--------onCreateView--------", null);
		View view = inflater.inflate(R.layout.framentcqzx, container, false);
		
		m_list=(ListView) view.findViewById(R.id.cqzx_list);
		
		m_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter is built from this same newslist, so position indexes it directly:
				// the third row gives position 2 and newslist.opt(2).
				JSONObject news=(JSONObject) newslist.opt(position);
				// The chosen item is handed over through this static field, so it is set before go
				// starts the detail screen.
				InitActivity.m_mcnews=news;
				NewsMainActivity.instance.go(NewsDetailActivity.class);
			}
		});
		
		CommonMethod.SystemOutLog("cqzx", newslist);
		// A list kept from an earlier view is shown again without a network call.
		if (newslist!=null&&newslist.length()>=1) {
			handler.sendEmptyMessage(2008);
		}else {
			new Thread(){
				public void run() {
					UpdateNewsList();
					// Sent after UpdateNewsList returns, whether or not it got data; the handler
					// decides what to show.
					handler.sendEmptyMessage(2008);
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
			case 2008:{
				CommonMethod.SystemOutLog("-----CQZX_UpdateNewsList-----", null);
				// A null or empty list sets no adapter, so a failed fetch leaves the ListView as
				// it was.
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
			// Reuses the held list each time the page becomes visible; nothing is fetched here.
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
		param.put("channel", "cqzx");
		param.put("areaId", "42");
		param.put("MIN_ROWS", "0");
		param.put("MAX_ROWS", "20");
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap",resultMap);
		if (resultMap!=null) {
			try {
				JSONObject jsonObject=new JSONObject(resultMap);
				result =(String) jsonObject.opt("result");
				// A reply without a "result" string leaves result null and takes the else branch; a
				// non-JSON reply is caught below and leaves newslist unchanged.
				if ("success".equals(result)) {
					CommonMethod.SystemOutLog("result", result);
					// If a success reply has no "news", opt returns null and newslist becomes
					// null, so the handler binds nothing.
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
