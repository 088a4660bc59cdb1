/*
 * Builds the org map screen once, from the constructor, in the layout of the owning
 * OrgMapActivity. It finds the web view and progress bar and sets up the web view. It then loads
 * the page at strUrl with the static OrgName appended. OrgName is read only once, here, so it has
 * to be set before the activity is created. Back-button clicks are routed to that activity.
 * WebChrome reports load progress in the bar, and WebClient keeps followed links inside the same
 * web view.
 */
package com.garvevo.kz.service.reg.orginfo.baidumap;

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

/**
 * 
 * 界面初始化
 *
 */
public class InitActivity {
	
	public OrgMapActivity m_context = null;
	public WebView m_webview = null;
	public ProgressBar m_progressbar = null;
	/**
	 * Static so another screen can write it before it starts this one. If it is still null, string
	 * concatenation appends the text "null".
	 */
	public static String OrgName = null;
	public String strUrl = "http://www.orgportal.example/ystm/pages/searchMap.html?searchName=";//百度地图地址
	
	/**
	 * The views are looked up here, so the activity must call setContentView before constructing
	 * this object.
	 */
	public InitActivity(OrgMapActivity mcontext)
	{
		m_context = mcontext;
		InitData();
		InitListener();
		InitAdapter();
	}
	
	/**
	 * 获取相关数据
	 * 1.控件
	 * 2.设置数据
	 */
	@SuppressLint("NewApi")
	private void InitData(){
		
		CommonMethod.SystemOutLog("OrgName", OrgName);
		
		//获取控件
		m_webview = (WebView) m_context.findViewById(R.id.orgmap_webview);
		m_progressbar = (ProgressBar)  m_context.findViewById(R.id.orgmap_progress);
		String mapuri = strUrl+OrgName;	
		
		//地图地址
		CommonMethod.SystemOutLog("mapuri", mapuri);
		
		//设置webview属性
		WebSettings webset = m_webview.getSettings();
		webset.setSupportZoom(true);
		webset.setJavaScriptEnabled(true);
		webset.setDomStorageEnabled(true);
		webset.setLoadWithOverviewMode(true);
		webset.setPluginsEnabled(true);
		webset.setPluginState(WebSettings.PluginState.ON);
		webset.setAllowFileAccess(true);
		webset.setBuiltInZoomControls(true);
		webset.setUseWideViewPort(true); 
		// Both clients are attached before loadUrl so the first page load already gets progress
		// updates and in-view link handling.
		m_webview.setWebChromeClient(new WebChrome());
		m_webview.setWebViewClient(new WebClient());
		//加载地图
		m_webview.loadUrl(mapuri);
		
	}
	
	/**
	 * 初始化控件监听事件
	 */
	private void InitListener(){
		
		//按钮监听设置
		SetOnClickListener(R.id.orgmap_back);
		
	}
	
	/**
	 * adapter初始化操作
	 */
	private void InitAdapter(){
		
		
	}
	
	/**
	 * 按钮监听设置
	 * @param id
	 */
	private void SetOnClickListener(int id)
	{
		// An id missing from the layout gives null and is skipped, as is a non-clickable view.
		View v = m_context.findViewById(id);
		if(v!=null && v.isClickable())
			v.setOnClickListener(m_context);
	}
	
	/**
	 * 自定义内部webclient类
	 *
	 */
	class WebClient extends WebViewClient{
		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return super.shouldOverrideKeyEvent(view, event);
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL in the same view and returning true keeps navigation inside this web
			// view instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}
		
		@Override
	    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {   
	        super.onReceivedSslError(view, handler, error);   
	    }   	
	}
	
	/**
	 * 自定义内部webchrome类
	 *
	 */
	class WebChrome extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			//对滚动条进行响应
			m_progressbar.setVisibility(View.VISIBLE);
			// Progress runs from 0 to 100. The bar is made visible on every update and hidden once
			// the page reports 100.
			m_progressbar.setProgress(newProgress);
			if(newProgress==100)
				m_progressbar.setVisibility(View.GONE);	
			
		}
		
		@Override
		public void onReceivedTitle(WebView view, String title) {
			
		}
	}
	

}
