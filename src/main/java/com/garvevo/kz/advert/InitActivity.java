/*
 * Built by AdvertActivity once its layout is set: finds the WebView, loads the address from the
 * starting intent's "AdvertUri" extra with JavaScript on, then makes the activity the back view's
 * click listener.
 */
package com.garvevo.kz.advert;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;

public class InitActivity {
	public AdvertActivity m_context = null;

	public WebView m_webview = null;

	/** 广告地址 */
	public String adverturi = null;

	public InitActivity(AdvertActivity m_context) {
		this.m_context = m_context;

		InitData();
		InitListener();
	}

	private void InitData() {
		m_webview = (WebView)m_context.findViewById(R.id.advert_webview);

		adverturi = m_context.getIntent().getExtras().getString("AdvertUri");
		CommonMethod.SystemOutLog("url", adverturi);
		// 启用js脚本
		m_webview.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本WebView中打开
		m_webview.setWebViewClient(new WebViewClient());
		m_webview.loadUrl(adverturi);
	}

	private void InitListener() {
		SetOnClickListener(R.id.advert_back);
	}

	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		// A view missing from the layout or not marked clickable gets no listener, so
		// EventActivity never sees its taps.
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}
}
