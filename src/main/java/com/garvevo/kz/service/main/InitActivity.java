/*
 * Sets up ServiceMain, the service home screen. The constructor looks up views, registers with the
 * WeChat SDK and starts a thread that downloads announcement text. It then binds tile clicks,
 * list-item clicks and an ad touch handler to the activity. Finally it starts Baidu push with a
 * custom notification style and a tag list. The announcement reaches the screen when the download
 * thread stores it in announceVer and posts message 1064 to handler, which sets the announce
 * TextView's text on the thread that built this object.
 */
package com.garvevo.kz.service.main;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvevo.kz.R;
import com.garvevo.kz.ad.AdView;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.push.Utils;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 界面初始化类
 *
 */
public class InitActivity {

	/**
	 *
	 * 主控类
	 *
	 */
	public ServiceMain m_context = null;

	//--------------------------------------从服务器端接口获得的数据
	public String result = "";
	public JSONObject jsonObject = new JSONObject();
	public JSONArray m_resultrecord = new JSONArray();
	//--------------------------------------从服务器端接口获得的数据

	/**
	 *
	 * UI全局变量定义
	 *
	 */
	public ListView m_famouslistview = null;
	public AdView m_adview = null;
	public ScrollView m_scrollview = null;

    /**
     *
     * 数据适配器全局变量定义
     *
     */
    public List<Map<String, Object>> famouslist = null;
    public TextView announce=null;

    /**
     * Written by the download thread and read by handler after message 1064. It stays "" if the
     * download never succeeds.
     */
    private String announceVer="";

	/**
	 *
	 * 构造函数
	 *
	 */
	public InitActivity(ServiceMain context){
		this.m_context = context;
		//--------------------------------------初始化全局变量
		InitData();
		//--------------------------------------加载界面UI开始
		//--------------------------------------设置触摸监听器
		InitListener();
		//--------------------------------------设置适配器
		InitAdapter();
	}

    /**
     *
     * 初始化全局变量
     *
     */
    private void InitData(){
        // Views are looked up here because InitListener and InitAdapter use m_adview, m_scrollview
        // and m_famouslistview. If any of them is missing from the layout, InitListener throws a
        // NullPointerException.
        this.famouslist = new ArrayList<Map<String, Object>>();
        m_adview = (AdView)m_context.findViewById(R.id.servicemain_ad);
        m_scrollview = (ScrollView)m_context.findViewById(R.id.servicemain_middlescrolllayout);
        this.m_famouslistview = (ListView)m_context.findViewById(R.id.servicemain_famouslistview);
        announce=(TextView)m_context.findViewById(R.id.servicemain_annouce);
        //微信初始化
        api = WXAPIFactory.createWXAPI(m_context, "WX_APP_ID_PLACEHOLDER",false);
  		// Registers the app with the WeChat SDK under the same app id passed to createWXAPI. The
  		// resulting client is kept in the field api.
  		api.registerApp("WX_APP_ID_PLACEHOLDER");
        // 后台线程读取公告，完成后通知主线程刷新
        new Thread(){
        	public void run() {
				UpdateAnnounce();
				// handler is a field initializer, so it exists before the constructor body starts
				// this thread. Because handler was built on the constructing thread, the view
				// update in handleMessage runs there rather than on this background thread.
				handler.sendEmptyMessage(1064);
			};
        }.start();


    }

	/**
	 *
	 * 初始化触摸监听器
	 *
	 */
	private void InitListener() {
		SetOnClickListener(R.id.common_newslayout);
		SetOnClickListener(R.id.common_mylayout);
		SetOnClickListener(R.id.servicemain_code);
		SetOnClickListener(R.id.servicemain_search);
		SetOnClickListener(R.id.servicemain_preferential);
		SetOnClickListener(R.id.servicemain_reglayout);
		SetOnClickListener(R.id.servicemain_consultlayout);
		SetOnClickListener(R.id.servicemain_freeasklayout);
		SetOnClickListener(R.id.servicemain_regreminderlayout);
		SetOnClickListener(R.id.servicemain_tragelayout);
		SetOnClickListener(R.id.servicemain_reportchecklayout);
		SetOnClickListener(R.id.servicemain_attentionstafflayout);
		SetOnClickListener(R.id.servicemain_pregnancyrlayout);
		SetOnClickListener(R.id.servicemain_inoculationlayout);
		SetOnClickListener(R.id.servicemain_encyclopedialayout);
		SetOnClickListener(R.id.servicemain_druglayout);
		// Row clicks on the famous list go to ServiceMain as the item-click listener.
		this.m_famouslistview.setOnItemClickListener(m_context);
		m_adview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 触摸广告时阻止外层滚动视图拦截事件，抬起后恢复
				if(event.getAction()==MotionEvent.ACTION_UP){
					m_scrollview.requestDisallowInterceptTouchEvent(false);
				}else{
					m_scrollview.requestDisallowInterceptTouchEvent(true);
				}
				// Returning false leaves the event unconsumed, so AdView still receives and
				// handles the touch itself.
				return false;
			}
		});
	}

	/**
	 *
	 * 设置适配器
	 *
	 */
	private void InitAdapter() {
		 // Starts Baidu push with the API key read from the manifest meta-data "api_key". The
		 // notification layout and its icon, title and text views are found by name, and
		 // getIdentifier yields 0 for a name that does not exist.
		 Resources resource = m_context.getResources();
	        String pkgName = m_context.getPackageName();
	        CommonMethod.SystemOutLog("pkgName", pkgName);
	        // Push: 以apikey的方式登录
	        PushManager.startWork(m_context.getApplicationContext(),
	                0,
	                Utils.getMetaValue(m_context, "api_key"));

	        // Push: 设置自定义的通知样式
	        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
	                resource.getIdentifier("notification_custom_builder",
	                        "layout", pkgName),
	                resource.getIdentifier("notification_icon", "id",
	                        pkgName), resource.getIdentifier(
	                        "notification_title", "id", pkgName),
	                resource.getIdentifier("notification_text", "id",
	                        pkgName));
	        // Auto-cancel removes the notification when it is tapped. The defaults OR sound and
	        // vibration together so both are used.
	        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
	        cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
	                | Notification.DEFAULT_VIBRATE);
	        cBuilder.setStatusbarIcon(m_context.getApplicationInfo().icon);
	        cBuilder.setLayoutDrawable(resource.getIdentifier(
	                "simple_notification_icon", "drawable", pkgName));
	        // 推送高级设置，通知栏样式设置为下面的ID
	        PushManager.setNotificationBuilder(m_context, 2, cBuilder);

	        // "ystandroid" contains no comma, so the tag list is the single tag "ystandroid".
	        List<String> tags = this.getTagsList("ystandroid");
	        PushManager.setTags(m_context.getApplicationContext(), tags);
	}

	/**
     * 
     * 将逗号分隔的文本拆分为推送标签列表
     * 
     */
    private List<String> getTagsList(String originalText) {

        List<String> tags = new ArrayList<String>();
        // Splits at each comma and adds the rest as the final tag. For example, "a,b" gives
        // ["a","b"], "a," gives ["a",""], and text with no comma gives one tag holding all of it.
        int indexOfComma = originalText.indexOf(',');
        String tag;
        while (indexOfComma != -1) {
            tag = originalText.substring(0, indexOfComma);
            tags.add(tag);

            originalText = originalText.substring(indexOfComma + 1);
            indexOfComma = originalText.indexOf(',');
            CommonMethod.SystemOutLog("tag", tag);
        }
        CommonMethod.SystemOutLog("originalText", originalText);
        tags.add(originalText);

        return tags;
    }
    
    //公告
    @SuppressLint("HandlerLeak")
	public Handler handler=new Handler(){
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
			case 1064:
                announce.setText(announceVer);
				break;

			default:
				break;
			}
    	};
    };
    /**
     * Runs on the background thread started in InitData. It sends a POST with no body and allows
     * 10 seconds each for connecting and reading. The whole response is read into announceVer.
     */
    public void UpdateAnnounce(){
    	try {
            URL url = new URL("http://www.hospital-portal.example/ystresource/ad/kz//announce.txt");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setConnectTimeout(10000);//设置联网超时为10秒
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.connect();
            int length = conn.getContentLength();

            InputStream is = conn.getInputStream();
            if (is != null) {
                StringBuffer serverVerBuf = new StringBuffer();
                byte[] buf = new byte[1024];
                int ch = -1;
                int count = 0;
                // Reads up to 1024 bytes at a time until read returns -1 at end of stream. Each
                // chunk is decoded with the platform default charset and appended.
                while ((ch = is.read(buf)) > 0) {
                    count += ch;
                    serverVerBuf.append(new String(buf, 0, ch));
                }
                is.close();
                announceVer=serverVerBuf.toString();
            }
        } catch (Exception e) {
        }
    	// Any exception is caught silently, leaving announceVer at its previous value, which is ""
    	// on the first run, and the handler then shows that value.
    	CommonMethod.SystemOutLog("公告", announceVer);
    }
    private IWXAPI api;
	/**
	 *
	 * 公用方法，设置点击监听器
	 *
	 */
	private void SetOnClickListener(int id){
		View view = null;
		view = m_context.findViewById(id);
		// Views missing from the layout or not clickable get no listener. Clickable ones report to
		// ServiceMain as their click listener.
		if(view!=null){
			if(view.isClickable()){
				view.setOnClickListener(m_context);
			}
		}
	}
}
