/*
 * Displays one news channel as a list. When the view is created with no cached items, a background
 * thread calls UpdateNewsList, which fetches the channel from the web service and keeps the parsed
 * array in newslist. It then posts a message so the handler sets a new NewsItemListAdapter, while
 * a cached non-empty list is set without fetching. Selecting a row passes its item to the detail
 * screen via a static field.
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

public class FragmentYSZX extends Fragment {
	
	public ListView m_list = null;
	
	public NewsItemListAdapter niladapter = null;
	
	/**
	 * Outlives the view, so a fragment instance that already holds items shows them again with no
	 * request.
	 */
	public JSONArray newslist = null;					//新闻列表
	
	public String result = null;						//服务器执行结果：success or fail.
	public String info = null;							//服务器信息
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		CommonMethod.SystemOutLog("--------onCreateView", null);
		View view = inflater.inflate(R.layout.framentyszx, container,false);
		m_list = (ListView)view.findViewById(R.id.yszx_list);
		//点击新闻进入详情页
		m_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Index and row position match because the adapter wraps newslist directly.
				JSONObject news = (JSONObject) newslist.opt(position);
				// Assigned ahead of go so the item is available as soon as the detail screen
				// opens.
				InitActivity.m_mcnews = news;
				NewsMainActivity.instance.go(NewsDetailActivity.class);
			}
		});
		CommonMethod.SystemOutLog("yszx", newslist);
		// The message is posted only once UpdateNewsList has returned, whether or not it stored a
		// list.
		if(newslist == null || newslist.length() < 1) new Thread(){
			@Override
			public void run() {
				UpdateNewsList();
				handler.sendEmptyMessage(MSG_YSZX_UPDATENEWSLIST);
			}
		}.start();
		else handler.sendEmptyMessage(MSG_YSZX_UPDATENEWSLIST);
		return view;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonMethod.SystemOutLog("--------onCreate", null);
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			if(newslist != null && newslist.length() > 0){
				niladapter = new NewsItemListAdapter(newslist);
				m_list.setAdapter(niladapter);
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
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
	
	private static final int MSG_YSZX_UPDATENEWSLIST = 2002;
	
	/**
	 * The default constructor binds the handler to the looper of the thread creating the fragment,
	 * so handleMessage runs there even for messages from the fetch thread.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MSG_YSZX_UPDATENEWSLIST:
				CommonMethod.SystemOutLog("-----YSZX_UpdateNewsList-----", null);
				// A fetch that stored nothing leaves newslist unchanged, and an empty list sets no
				// adapter.
				if(newslist != null && newslist.length() > 0){
					niladapter = new NewsItemListAdapter(newslist);
					m_list.setAdapter(niladapter);
				}
				break;
			}
		};
	};
	
	//获取新闻列表
	public void UpdateNewsList(){
		String resultMap = null;
		JSONObject jsonObject  = null;
		//MAP设置参数
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "consultService");
		param.put("method", "getMcNews");
		param.put("channel", "healthyszx");
		param.put("areaId", "42");
		param.put("MIN_ROWS", "0");
		param.put("MAX_ROWS", "20");
		//获取map数据
		resultMap = RegAction.callMethod(param);
	    CommonMethod.SystemOutLog("resultMap", resultMap);
	    //JSON解析
	    if(resultMap != null){
			try {
				jsonObject = new JSONObject(resultMap);
				//获取result
				result = (String) jsonObject.opt("result");
				// If result is absent, opt yields null, the equals check fails and info is read
				// instead. For example, {"result":"fail","info":"x"} sets info only and leaves
				// newslist unchanged.
				if("success".equals(result)){
					CommonMethod.SystemOutLog("result", result);
					//服务器返回执行成功—获取新闻列表
					newslist = (JSONArray) jsonObject.opt("news");
					CommonMethod.SystemOutLog("newslist", newslist);
				}else{
					info = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("info", info);
				}
			} catch (JSONException e) {
				// Only the JSONObject constructor throws here, so malformed text keeps the earlier
				// newslist, result and info.
				e.printStackTrace();
			}
		}
	}
}
