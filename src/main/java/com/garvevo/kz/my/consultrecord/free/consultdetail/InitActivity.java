/*
 * Fills the consult detail screen from the static consult object and a background server request.
 * The constructor looks up the views, prepares two avatar option sets and sets the title, then
 * starts a worker thread that calls UpdateConsultSubList. That method stores result, info and
 * consultsublist in fields, and the thread then posts message 3024 to handler. On the thread that
 * created it, the handler reads those fields, shows the user's question and the first staff reply
 * or hides the layouts, and dismisses the loading dialog.
 */
package com.garvevo.kz.my.consultrecord.free.consultdetail;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.webservice.service.RegAction;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询记录详情
 *
 *
 * 所有的初始化函数全部放在这个类中处理
 *
 */
public class InitActivity {
	/**
	 * Static: it must be set before this screen is created; when it is null InitData closes the
	 * screen and starts no background load.
	 */
	public static JSONObject consult = null;//咨询对象
	
	public ConsultDetailActivity m_context = null;//上下文
	
	public TextView m_consulttitle = null;//咨询标题
	public ImageView m_userimg = null;//用户头像
	public TextView m_username = null;//用户昵称
	public TextView m_userconsulttime = null;//咨询时间
	public TextView m_userconsultcontent = null;//咨询内容
	public ImageView m_staffimg = null;//员工头像
	public TextView m_staffname = null;//员工昵称
	public TextView m_staffconsulttime = null;//回复时间
	public TextView m_staffconsultcontent = null;//回复内容
	
	/*用户头像设置*/
	public ImageLoader userimageLoader = null;//用户头像异步加载工具
	public DisplayImageOptions useroptions = null;//用户头像显示配置信息
	
	/*领诊员头像*/
	public ImageLoader staffimageLoader = null;
	public DisplayImageOptions staffoptions = null;
	
	/*加载数据*/
	public String result = null;//返回结果
	/**
	 * The worker thread writes result, info and consultsublist, and handler reads them only after
	 * its message arrives; they keep their earlier values when the response is null or fails to
	 * parse.
	 */
	public String info = null;//返回信息
	public JSONArray consultsublist = null;//咨询对话集合
	
	/**
	 * Function:初始化变量、事件监听、适配器、数据加载
	 *  */
	public InitActivity(ConsultDetailActivity context) {
		m_context = context;
		
		// When consult is null, InitData finishes the screen and returns before any view lookup or
		// thread start, but InitListener still runs after it.
		InitData();
		InitListener();
		InitAdapter();
	}
	
	/* 初始化数据 */
	private void InitData() {
		if (consult == null) {
			m_context.finish();
			return;
		}
		m_consulttitle = (TextView) m_context.findViewById(R.id.consultdetail_consulttitle);
		m_userimg = (ImageView) m_context.findViewById(R.id.consultdetail_userimg);
		m_username = (TextView) m_context.findViewById(R.id.consultdetail_username);
		m_userconsulttime = (TextView) m_context.findViewById(R.id.consultdetail_userconsulttime);
		m_userconsultcontent = (TextView) m_context.findViewById(R.id.consultdetail_userconsultcontent);
		m_staffimg = (ImageView) m_context.findViewById(R.id.consultdetail_staffimg);
		m_staffname = (TextView) m_context.findViewById(R.id.consultdetail_staffname);
		m_staffconsulttime = (TextView) m_context.findViewById(R.id.consultdetail_staffconsulttime);
		m_staffconsultcontent = (TextView) m_context.findViewById(R.id.consultdetail_staffconsultcontent);
		
		/*用户头像显示配置*/
		userimageLoader = ImageLoader.getInstance();
		// Both option sets use the same drawable for loading, empty address and failure, and
		// RGB_565 takes two bytes per pixel instead of four.
		useroptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.common_userimg) //加载中显示
				.showImageForEmptyUri(R.drawable.common_userimg) //地址为空显示
				.showImageOnFail(R.drawable.common_userimg) //加载失败显示
				.considerExifParams(true)
				.cacheInMemory(true) // 加载图片进内存
				.cacheOnDisk(true) //加载图片进硬盘
				.imageScaleType(ImageScaleType.NONE)
			   .bitmapConfig(Bitmap.Config.RGB_565) // 可以更好地节约内存
			   .delayBeforeLoading(100)  // 加载前的延时
				.build();
		
		staffimageLoader = ImageLoader.getInstance();
		staffoptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.common_staffimg) //加载中显示
				.showImageForEmptyUri(R.drawable.common_staffimg) //地址为空显示
				.showImageOnFail(R.drawable.common_staffimg) //加载失败显示
				.considerExifParams(true)
				.cacheInMemory(true) // 加载图片进内存
				.cacheOnDisk(true) //加载图片进硬盘
				.imageScaleType(ImageScaleType.NONE)
			   .bitmapConfig(Bitmap.Config.RGB_565) // 可以更好地节约内存
			   .delayBeforeLoading(100)  // 加载前的延时
				.build();
		
		// opt returns null only for a missing key, so the fallback text covers an absent title.
		if (consult.opt("CONSULT_TITLE") != null) {
			m_consulttitle.setText("提问："+ consult.opt("CONSULT_TITLE"));
		}else {
			m_consulttitle.setText("提问：暂无");
		}
		
		/*加载数据*/
		new Thread() {
			// The server call runs on this worker thread; handler is already set here, because
			// field initializers run before the constructor body.
			public void run() {
				UpdateConsultSubList();
				
				// The message is sent whether or not the request succeeded, so the handler's
				// dismiss step also runs after a failure.
				handler.sendEmptyMessage(3024);
			}
		}.start();
	}
	
	/* 初始化适配器 */
	private void InitAdapter() {
	}
	
	/* 初始化事件 */
	private void InitListener() {
		/*头部*/
		SetOnClickListener(R.id.consultdetail_back);//回退
	}
	
	/* 请求咨询对话列表 */
	public void UpdateConsultSubList() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "consultService");
		param.put("method", "getConsultSub");
		// Adding an empty string turns the id into text; a missing CONSULT_ID yields the text
		// null.
		param.put("consultId", consult.opt("CONSULT_ID") + "");
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		
		// A null response skips parsing, so result keeps its previous value, null on the first
		// load, and the handler takes the failure branch.
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				// A missing "result" key leaves result null, which the check below takes as a
				// failure.
				result = (String) jsonObject.opt("result");
				
				if ("success".equals(result)) {
					CommonMethod.SystemOutLog("result", result);
					// A missing consultSubList key leaves consultsublist null, which the handler
					// treats like an empty list.
					consultsublist = (JSONArray) jsonObject.opt("consultSubList");
					CommonMethod.SystemOutLog("consultsublist", consultsublist);
				
				} else {
					info = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("info", info);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * A Handler built without a looper binds to the thread that creates this object, here the main
	 * thread from onCreate, so handleMessage can update the views.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3024://加载数据
				CommonMethod.SystemOutLog("-----ConsultDetail_UpdateConsultSubList-----", null);
				// There are three outcomes: success with entries shows the layouts, success with
				// no entries hides both, and anything else toasts info and hides both.
				if (result != null && result.equals("success")) {
					JSONObject staffanswer = null;
					if (consultsublist != null && consultsublist.length() > 0) {
						/*取出第一条医师回复*/
						for (int i = 0; i < consultsublist.length(); i++) {
							JSONObject object = (JSONObject) consultsublist.opt(i);
							if ((object.opt("CONSULT_TYPE")+"").equals("2")) {
								staffanswer = object;
								break;
							}
						}
						
						/*展示用户提问*/
						if (ApplicationConfig.loginUser.get("ICON_URL") != null) {
							// The question's avatar comes from the logged-in user, not from
							// consult, with ICON_URL appended to a fixed host prefix.
							String url="http://www.healthportal.example"+ApplicationConfig.loginUser.get("ICON_URL");
							userimageLoader.displayImage(url, m_userimg, useroptions);
						}else {
							m_userimg.setImageResource(R.drawable.common_userimg);
						}
						
						// JSONObject.NULL becomes the text null, so this test rejects an explicit
						// JSON null as well as a missing key.
						if (consult.opt("USER_NAME")!= null && !(consult.opt("USER_NAME")+"").equals("null")) {
							m_username.setText(consult.opt("USER_NAME") + "");
						} else {
							m_username.setText("匿名");
						}
						if (((JSONObject) consultsublist.opt(0)).opt("CREATE_TIME") != null) {
							m_userconsulttime.setText(((JSONObject) consultsublist.opt(0)).opt("CREATE_TIME") + "");
						} else {
							m_userconsulttime.setText("暂无");
						}
						if (((JSONObject) consultsublist.opt(0)).opt("CONSULT_CONTENT") != null) {
							m_userconsultcontent.setText(((JSONObject) consultsublist.opt(0)).opt("CONSULT_CONTENT") + "");
						} else {
							m_userconsultcontent.setText("暂无");
						}
						m_context.LayoutShowOrHide(R.id.consultdetail_userlayout, true);

						/*展示员工回复*/
						if (staffanswer == null) {
							m_context.LayoutShowOrHide(R.id.consultdetail_stafflayout, false);
						} else {
							if (consult.opt("STAFF_ICON") != null) {
								// The staff avatar and name come from consult, while the reply
								// time and text come from the matched entry.
								String url = "http://www.healthportal.example" + consult.opt("STAFF_ICON").toString();
								staffimageLoader.displayImage(url, m_staffimg, staffoptions);
							} else {
								m_staffimg.setImageResource(R.drawable.common_staffimg);
							}
							
							if (consult.opt("STAFF_NAME") != null && !(consult.opt("STAFF_NAME")+"").equals("null") ) {
								m_staffname.setText(consult.opt("STAFF_NAME") + "");
							} else {
								m_staffname.setText("暂无");
							}
							
							if (staffanswer.opt("CREATE_TIME") != null) {
								m_staffconsulttime.setText(staffanswer.opt("CREATE_TIME") + "");
							} else {
								m_staffconsulttime.setText("暂无");
							}
							
							if (staffanswer.opt("CONSULT_CONTENT") != null) {
								m_staffconsultcontent.setText(staffanswer.opt("CONSULT_CONTENT") + "");
							} else {
								m_staffconsultcontent.setText("暂无");
							}
							m_context.LayoutShowOrHide(R.id.consultdetail_stafflayout, true);
						}
					} else {
						m_context.LayoutShowOrHide(R.id.consultdetail_userlayout, false);
						m_context.LayoutShowOrHide(R.id.consultdetail_stafflayout, false);
					}
					
				} else {
					Toast.makeText(m_context, info, Toast.LENGTH_SHORT).show();
					m_context.LayoutShowOrHide(R.id.consultdetail_userlayout, false);
					m_context.LayoutShowOrHide(R.id.consultdetail_stafflayout, false);
				}
				// This step is reached on every branch for message 3024, so the loading dialog
				// closes whatever the outcome.
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			}
		}
	};
	
	/*设置组件点击监听*/
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		// Only a view that exists and is clickable gets the activity as its listener, and the
		// activity passes the click on to EventActivity.
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}
}
