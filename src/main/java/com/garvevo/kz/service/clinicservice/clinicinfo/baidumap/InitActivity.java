/*
 * Sets up the map screen when constructed. It finds the WebView and the progress bar, configures
 * the WebView settings and attaches both client classes. It then loads strUrl with the static
 * OrgName appended, and binds the back button to the activity's click handler. WebChrome drives
 * the progress bar, and WebClient keeps link navigation inside the WebView.
 */
package com.garvevo.kz.service.clinicservice.clinicinfo.baidumap;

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
import com.garvevo.kz.common.method.CommonMethod;

public class InitActivity 
{
	public ClinicMapActivity m_context = null;
	public WebView m_webview = null;
	public ProgressBar m_progressbar = null;
	/**
	 * Set by the clinic info screen's EventActivity just before it opens the map screen; it is
	 * read once, in InitData.
	 */
	public static String OrgName = null;
	public String strUrl = "http://www.clinicmap.example/ystm/pages/searchMap.html?searchName=";
	
    /**
     * Must run after the activity's setContentView, since InitData and InitListener look up views
     * by id in that layout.
     */
    public InitActivity(ClinicMapActivity context)
    {
    	m_context = context;
		//initdata
		InitData();
		//initEvent
		InitListener();
		//init adpter
		InitAdapter();
	}
	
    /**
     *
     * 方法名：InitData 
     * 描述  ：初始化数据 
     */
	@SuppressLint("NewApi")
	private void InitData()
	{
    	CommonMethod.SystemOutLog("OrgName", OrgName);
		m_webview = (WebView)m_context.findViewById(R.id.clinicmap_webview);
		m_progressbar = (ProgressBar)m_context.findViewById(R.id.clinicmap_progress);
		// Plain concatenation: OrgName "X" gives strUrl followed by X, and a null OrgName appends
		// the text "null".
		String mapuri = strUrl+OrgName;
		CommonMethod.SystemOutLog("mapuri", mapuri);

		WebSettings settings = m_webview.getSettings();	
		settings.setSupportZoom(true);// 支持缩放
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setPluginsEnabled(false);
		settings.setPluginState(WebSettings.PluginState.OFF);
		settings.setAllowFileAccess(false);// 设置不可以访问文件
		settings.setBuiltInZoomControls(true);// 设置是否能进行缩放
		settings.setUseWideViewPort(true);// 使用宽视口
		m_webview.setWebChromeClient(new WebChrome());
		m_webview.setWebViewClient(new WebClient());
		m_webview.loadUrl(mapuri);
	}

    /**
     *
     * 方法名：InitListener 
     * 描述  ：初始化事件 
     */
	private void InitListener()
	{
		SetOnClickListener(R.id.clinicmap_back);
	}

    /**
     *
     * 方法名：InitAdapter 
     * 描述  ：初始化适配器 
     */
	private void InitAdapter()
	{
		
	}
	
    /**
     *
     * 方法名：SetOnClickListener 
     * 描述  ：设置点击事件 
     * 参数  ：@param id 
     */
	private void SetOnClickListener(int id)
	{
		// Button点击事件
		View v = m_context.findViewById(id);
		// Only a view that exists in the layout and is clickable gets the activity as its
		// listener; otherwise the call does nothing.
		if((v!=null) && v.isClickable())
		{
			v.setOnClickListener(m_context);
		}
	}
	
	class WebClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
		{
			return super.shouldOverrideKeyEvent(view, event);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Loads every requested link in this same WebView and returns true, so the system does
			// not pass the link to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
		SslError error)
		{
			// 证书错误时取消加载
			super.onReceivedSslError(view, handler, error);
		}
	}

	class WebChrome extends WebChromeClient
	{
		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			// The bar is shown on every update and hidden once progress reaches 100; for example,
			// 40 shows it at 40 and 100 hides it.
			m_progressbar.setVisibility(View.VISIBLE);
			m_progressbar.setProgress(newProgress);
			
			if(newProgress == 100)
			{
			  m_progressbar.setVisibility(View.GONE);
			}
		}
		
		@Override
		public void onReceivedTitle(WebView view, String title)
		{
		}
	}
}
