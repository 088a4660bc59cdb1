/*
 * Sets up the preferential screen: a WebView opens a server page addressed by a fixed base plus
 * the logged-in user's id, and a progress bar tracks loading. The web clients keep navigation
 * inside this WebView and drive the bar. The back button is wired to the activity, whose
 * EventActivity uses m_webview to step back through history.
 */
package com.garvevo.kz.service.preferential;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;

public class InitActivity {
	public PreferentialActivity m_context = null;
	
	public WebView m_webview = null;
	public ProgressBar m_progressbar = null;
	
	/**
	 * Base address ending in the userId parameter; InitData appends the id once per instance,
	 * since only the constructor calls it.
	 */
	public String adverturi = "http://www.healthportal.example/ystm/mainPage.do?method=gushou&regWayCode=YSTM&userId=";
	
	public InitActivity(PreferentialActivity m_context) {
		this.m_context = m_context;
		
		InitData();
		InitListener();
		InitAdapter();
		
	}
	
	@SuppressLint("NewApi")
	private void InitData() {
		m_webview = (WebView)m_context.findViewById(R.id.preferential_webview);
		m_progressbar = (ProgressBar)m_context.findViewById(R.id.preferential_progress);
		
		// String concatenation writes a missing USER_ID as the text null.
		adverturi = adverturi+ApplicationConfig.loginUser.get("USER_ID");
		CommonMethod.SystemOutLog("url", adverturi);
		// 设置Web视图
        WebSettings set = m_webview.getSettings();
        // 设置Web视图支持缩放
        set.setSupportZoom(true);
        // 启用js脚本
        set.setJavaScriptEnabled(true);
        set.setDomStorageEnabled(true);
        // With wide viewport support below, pages first appear zoomed out to the screen width.
        set.setLoadWithOverviewMode(true);
        set.setPluginsEnabled(true);
        set.setPluginState(WebSettings.PluginState.ON);
        set.setAllowFileAccess(true);
        set.setBuiltInZoomControls(true);
        // 设置自适应屏幕
        set.setUseWideViewPort(true);
        // 设置Chrome WWW客户端
        m_webview.setWebChromeClient(new WebChrome());
        // 设置Web视图客户端
        m_webview.setWebViewClient(new WebClient());
        m_webview.loadUrl(adverturi);
	}

	private void InitListener() {
		SetOnClickListener(R.id.preferential_back);
	}
	
	private void InitAdapter() {
		
	}
	
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}
	
	class WebChrome extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) 
		{
		}
		
		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			// Shown on every update, so a new page load brings the bar back after it was hidden at
			// 100.
			m_progressbar.setVisibility(View.VISIBLE);
			m_progressbar.setProgress(newProgress);
			if (newProgress ==100){
				m_progressbar.setVisibility(View.GONE);
			}

		}
	}

	// Web视图
	class WebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
		{
			// 设置按键监听
			return super.shouldOverrideKeyEvent(view, event);

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Loading the link here and returning true keeps followed links in this WebView
			// instead of handing them to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
		{
			// 证书无效时取消加载
			super.onReceivedSslError(view, handler, error);
		}

	}
}
