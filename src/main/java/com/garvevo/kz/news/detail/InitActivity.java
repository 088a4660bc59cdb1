/*
 * Fills the news detail screen from the static m_mcnews JSON object: InitData finds the title,
 * time, publisher and body views and writes the record's fields into them. The HTML body goes into
 * a WebView whose link clicks are swallowed. InitListener then points the back button at the
 * owning NewsDetailActivity, which forwards clicks to its EventActivity. m_mcnews must be set
 * before the constructor runs, because every field is read from it.
 */
package com.garvevo.kz.news.detail;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;

import org.json.JSONObject;

public class InitActivity {

	public NewsDetailActivity m_context = null;

	public TextView m_newstopic = null;
	public TextView m_newstime = null;
	public TextView m_newsopuser = null;
	public WebView m_newstext = null;

	/**
	 * Static, so the record is handed over before this screen is created and outlives any one
	 * instance; InitData reads it without a null check.
	 */
	public static JSONObject m_mcnews = null;

	/**
	 * 
	 * @功能：初始化函数
	 * @param m_context
	 */
	public InitActivity(NewsDetailActivity m_context) {
		this.m_context = m_context;
		InitData();
		InitListener();
		InitAdapter();
	}

	/**
	 * 
	 * @功能：初始化数据
	 */
	private void InitData() {

		m_newstopic = (TextView) m_context
				.findViewById(R.id.newsdetail_newstopic);
		m_newstime = (TextView) m_context
				.findViewById(R.id.newsdetail_newstime);
		m_newsopuser = (TextView) m_context
				.findViewById(R.id.newsdetail_newsopuser);
		m_newstext = (WebView) m_context
				.findViewById(R.id.newsdetail_newstext);

		m_newstopic.setText(m_mcnews.opt("NEWS_TOPIC") + "");
		m_newstime.setText(m_mcnews.opt("PUBLISH_DATE") + "");
		// A record without a PUBLISH_MAN value gets the anonymous label instead of a name.
		if (m_mcnews.opt("PUBLISH_MAN") != null) {
			m_newsopuser.setText(m_mcnews.opt("PUBLISH_MAN") + "发布");
		} else {
			m_newsopuser.setText("匿名发布");
		}

		String body = m_mcnews.opt("NEWS_TEXT") + "";
		// The base URL passed to loadDataWithBaseURL below is null, so site-relative image paths
		// are rewritten to an absolute host before loading.
		if (body.contains("src=\"/jkwin/u/cms/jkwin")) {
			// 图片
			body = body.replaceAll("src=\"/jkwin/u/cms/jkwin",
					"src=\"http://www.news-portal.example/jkwin/u/cms/jkwin");
		}
		CommonMethod.SystemOutLog("body", body);
		m_newstext.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);
		// Returning true from shouldOverrideUrlLoading tells the WebView not to navigate, so
		// tapping a link inside the article does nothing.
		m_newstext.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}
		});

	}

	/**
	 * 
	 * @功能：事件适配器添加
	 */
	private void InitListener() {
		SetOnClickListener(R.id.newsdetail_back);
	}

	/**
	 * 
	 * @功能：adapter数据填充器添加
	 */
	private void InitAdapter() {

	}

	/**
	 * 
	 * @功能：为该控见添加点击事件
	 * @param ViewID
	 */
	private void SetOnClickListener(int ViewID) {
		View view = (View) m_context.findViewById(ViewID);
		// Only clickable views found in the layout get the listener; the activity itself is the
		// listener and passes clicks on to EventActivity.
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}

}
