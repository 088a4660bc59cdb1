/*
 * Sets up the login screen for UserLoginActivity and performs the login request. The constructor
 * builds image display options and attaches the activity as click listener to the four login
 * buttons. UpdateLogUser runs on a worker thread, sends the credentials to the web service and
 * stores the parsed reply in public fields. The handler acts on those fields when it gets message
 * 6000, so the two must run in that order.
 */
package com.garvevo.kz.userlogin;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.useractive.UserActiveActivity;
import com.garvevo.kz.util.SerializeUtil;
import com.garvevo.kz.webservice.service.RegAction;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity {
	public UserLoginActivity m_context = null;
	/**
	 * These fields are written by the worker thread in UpdateLogUser and read by the handler
	 * afterwards; result and tempuser are reset at the start of each attempt.
	 */
	public String result = null;
	/**
	 * Set only when the reply's result is not "success"; the handler below does not read it.
	 */
	public String info = null;
	public JSONObject tempuser = null;
	
	public Bitmap img = null;
	public ImageLoader imageLoader = null;
	public DisplayImageOptions options = null;

	public InitActivity(UserLoginActivity context) {
		super();
		this.m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData() {
		imageLoader = ImageLoader.getInstance();
		// Loading, empty-URI and failure all show the same default user picture; images are cached
		// in memory and on disk, decoded as RGB_565 without scaling, after a 100 ms delay.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.common_userimg) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.common_userimg)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.common_userimg) // 设置图片加载或解码过程中发生错误显示的图片
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.delayBeforeLoading(100)//下载前的延迟时间 
				.build();
	}

	private void InitListener() {
		SetOnClickListener(R.id.userlogin_back);
		SetOnClickListener(R.id.userlogin_loginbutton);
		SetOnClickListener(R.id.userlogin_register);
		SetOnClickListener(R.id.userlogin_forgetpassword);
	}

	private void InitAdapter() {

	}
	/**
	 * Created while the activity's onCreate builds this object, so it is bound to the main thread
	 * and its toasts and navigation run there.
	 */
	@SuppressLint("HandlerLeak") 
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6000:
				if ("success".equals(result)) {
					if(tempuser != null){
						// IS_ACTIVE is compared as text after appending "", so a number 0 and a
						// string "0" both match; a missing key becomes "null" and falls to the
						// logged-in branch.
						if(((tempuser.opt("IS_ACTIVE")) + "").equals("0")){
							Toast.makeText(m_context, "账号未激活，请激活！！", Toast.LENGTH_SHORT).show();
							// Hands the inactive user to the activation screen through a static
							// field before navigating there.
							com.garvevo.kz.useractive.InitActivity.noactiveuser = tempuser;
							m_context.go(UserActiveActivity.class);
						}else if(((tempuser.opt("IS_ACTIVE")) + "").equals("2")){
							Toast.makeText(m_context, "账号已被冻结，请联系客服！电话:4000-000-000", Toast.LENGTH_SHORT).show();
						}else{
							// Any other status logs the user in: the JSON is turned into a map,
							// kept in ApplicationConfig, saved as loginUser.obj under the
							// activity's filedir, and this screen closes.
							ApplicationConfig.loginUser = CommonMethod.toHashMap(tempuser);
							CommonMethod.SystemOutLog("loginuser", ApplicationConfig.loginUser);
							SerializeUtil.saveObject(ApplicationConfig.loginUser, UserLoginActivity.filedir + "loginUser.obj");
							Toast.makeText(m_context, "登录成功",Toast.LENGTH_SHORT).show();
							m_context.finish();
						}
					}else{
						// A success reply without userInfo shows the same wrong-credentials toast
						// as a failed reply.
						Toast.makeText(m_context, "用户名或密码错误", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(m_context, "用户名或密码错误", Toast.LENGTH_SHORT).show();
				}
				// Reached after every outcome of 6000, so the loading dialog closes whichever
				// branch ran.
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;

			default:
				break;
			}

		}
	};
	/**
	 * Blocking call; run only off the main thread. A null response or bad JSON leaves result and
	 * tempuser null.
	 */
	public void UpdateLogUser(String acct,String pwd) {

		// 获取后台数据
		result = null;
		tempuser = null;
		// Names the userService loginUser method and fixes userTypeId at 1; acct and pwd arrive
		// already trimmed by the caller.
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("service", "userService");
		paramsMap.put("method", "loginUser");
		paramsMap.put("logonAcct",acct);
		paramsMap.put("logonPwd", pwd);
		paramsMap.put("userTypeId", "1");// 用户类型
		String resultMap = RegAction.callMethod(paramsMap);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				result = (String) jsonObject.opt("result");
				if ("success".equals(result)) {
					CommonMethod.SystemOutLog("result", result);
					// userInfo is kept only when present and not JSON null; otherwise tempuser
					// stays null and the handler reports a failed login.
					if ((jsonObject.opt("userInfo") != null) && (!jsonObject.opt("userInfo").equals(JSONObject.NULL))) {
						tempuser = (JSONObject) jsonObject.opt("userInfo");
						CommonMethod.SystemOutLog("tempuser", tempuser);
					}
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
	 * Only views that exist and are clickable get the activity as listener; a missing id is
	 * skipped without error.
	 */
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		if (view != null) {
			if (view.isClickable()) {
				view.setOnClickListener(m_context);
			}
		}
	}
}
