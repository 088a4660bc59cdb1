/*
 * Loads the signed-in user's profile from ApplicationConfig.loginUser into the personal-info
 * screen's views, and runs the chain that saves a new avatar or profile. The constructor looks up
 * every view by id, so it must run after the activity has set its layout. Worker threads make the
 * network calls, leave their outcome in public fields, then post a code to handler, which runs on
 * the thread that built this object. Code 3001 turns the upload response into an icon path and
 * starts the icon update. Codes 3002 and 3003 replace, re-save and show the stored user after the
 * icon or profile update.
 */
package com.garvevo.kz.my.personalinfo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.util.SerializeUtil;
import com.garvevo.kz.webservice.service.RegAction;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity {

	public PersonalInfoActivity m_context = null;

	public ImageView userimg = null;
	public EditText nickname = null;
	public EditText username = null;
	public EditText idcard = null;
	public EditText mobile = null; 
	public EditText email = null; 
	public EditText address = null; 
	public ImageLoader imageLoader = null;
	public DisplayImageOptions options = null;

	/**
	 * Placeholder file for the avatar image, created empty up front under the upload folder.
	 */
	public File sdcardTempFile = null;
	public File sdcarddestDir = null;

	/**
	 * Case 3001 compares uploadresultstr with a fixed success text and slices the icon path out of
	 * response, so both must be set before that code is posted.
	 */
	public String uploadresultstr = null;
	public String response = null;
	public String imgUrl = null;

	/**
	 * Filled by UpdateUserIcon on its worker thread and read by case 3002. A null reply or
	 * unparsable JSON leaves the previous values in place.
	 */
	public String updateusericonresult = null;
	public String updateusericoninfo = null;
	public JSONObject updateusericon = null;

	/**
	 * Filled by UpdateUserInfo and read by case 3003, with the same rule: no reply leaves the old
	 * values.
	 */
	public String updateuserresult = null;
	public String updateuserinfo = null;
	public JSONObject updateuser = null;

	/**
	 * The three init steps run in this order, and InitAdapter does nothing.
	 */
	public InitActivity(PersonalInfoActivity context) {
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData() {
		// Makes sure the upload folder exists, creating its parent too. The mkdirs results are not
		// checked.
		sdcarddestDir = new File(ApplicationConfig.uploadpicsavePath + "/");

		if (!sdcarddestDir.exists()) {// 不存在文件路径
			CommonMethod.SystemOutLog("TestFile", "Create the file:" + sdcarddestDir);
			sdcarddestDir.getParentFile().mkdirs();
			sdcarddestDir.mkdirs();
		}

		// An IOException here is only printed, so the file may still be absent afterwards.
		sdcardTempFile = new File(ApplicationConfig.uploadpicsavePath + "/" + "tmp_pic_userimage" + ".jpg");
		if (!sdcardTempFile.exists()) {// 在指定路径下创建文件
			try {
				sdcardTempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The same default avatar drawable shows while loading, for an empty URI and on failure.
		// Images are cached in memory and on disk, kept unscaled, decoded as RGB_565 at 2 bytes
		// per pixel, and loaded after a 100 ms delay.
		imageLoader = ImageLoader.getInstance();
		/**
		 * 获取图片显示方式的参数：默认加载图片
		 * **/
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.common_userimg).showImageForEmptyUri(R.drawable.common_userimg)
				.showImageOnFail(R.drawable.common_userimg).considerExifParams(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100).build();

		userimg = (ImageView) m_context.findViewById(R.id.personalinfo_userimg);
		nickname = (EditText) m_context.findViewById(R.id.personalinfo_nickname);
		username = (EditText) m_context.findViewById(R.id.personalinfo_username);
		idcard = (EditText) m_context.findViewById(R.id.personalinfo_idcard);
		mobile = (EditText) m_context.findViewById(R.id.personalinfo_mobile); 
		email = (EditText) m_context.findViewById(R.id.personalinfo_email); 
		address = (EditText) m_context.findViewById(R.id.personalinfo_address); 

		// The stored icon path is server-relative, so the site host is prefixed. With no icon, the
		// default avatar is shown.
		if (ApplicationConfig.loginUser.get("ICON_URL") != null) {
			String url = "http://www.healthsite.example" + ApplicationConfig.loginUser.get("ICON_URL");
			imageLoader.displayImage(url, userimg, options);
		} else {
			userimg.setImageResource(R.drawable.common_userimg);
		}
		// Each box is filled only when its key is non-null, so an absent value leaves it empty
		// instead of showing the text null. The "" + value form turns any stored type into a
		// string.
		if (ApplicationConfig.loginUser.get("NICK_NAME") != null) {
			nickname.setText("" + ApplicationConfig.loginUser.get("NICK_NAME"));
		}
		if (ApplicationConfig.loginUser.get("NAME_CN") != null) {
			username.setText("" + ApplicationConfig.loginUser.get("NAME_CN"));
		}
		if (ApplicationConfig.loginUser.get("ID_CARD") != null) {
			idcard.setText("" + ApplicationConfig.loginUser.get("ID_CARD"));
		}
		if (ApplicationConfig.loginUser.get("MOBILE") != null) {
			mobile.setText("" + ApplicationConfig.loginUser.get("MOBILE"));
		}
		if (ApplicationConfig.loginUser.get("E_MAIL") != null) {
			email.setText("" + ApplicationConfig.loginUser.get("E_MAIL"));
		}
		if (ApplicationConfig.loginUser.get("HOME_ADDR") != null) {
			address.setText("" + ApplicationConfig.loginUser.get("HOME_ADDR"));
		}

	}

	private void InitListener() {
		SetOnClickListener(R.id.personalinfo_back);
		SetOnClickListener(R.id.personalinfo_userinfolayout);
		SetOnClickListener(R.id.personalinfo_save);
	}

	private void InitAdapter() {

	}

	/**
	 * Attaches the activity itself as listener, which forwards the click to EventActivity. A
	 * missing or non-clickable view is silently skipped.
	 */
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);

		if (view != null && view.isClickable())
			view.setOnClickListener(m_context);
	}

	/**
	 * Bound to the looper of the thread that constructs it, the activity's main thread. Toasts,
	 * dialog dismissal and view updates therefore happen here, while worker threads only post
	 * codes.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3001:
				// equals is called on uploadresultstr, so a null value there would throw.
				if (m_context.m_initactivity.uploadresultstr.equals("上传成功")) {
					CommonMethod.SystemOutLog("--------MyAsk_UpLoadToService--------", null);

					// Cuts out the value of the url key: adding 6 skips the key and the quote,
					// colon and quote after it, and end is the last quote in the response. For
					// {"url":"\/a\/b.jpg"}, begin is 2, so the slice starts at 8 and yields
					// \/a\/b.jpg. Removing the backslashes then gives /a/b.jpg.
					int begin = m_context.m_initactivity.response.indexOf("url");
					int end = m_context.m_initactivity.response.lastIndexOf("\"");
					String tempstr = m_context.m_initactivity.response.substring(begin + 6, end);
					CommonMethod.SystemOutLog("tempstr", tempstr);

					String laststr = tempstr.replace("\\", "");
					CommonMethod.SystemOutLog("laststr", laststr);
					imgUrl = laststr;

					// Only the user id and the new icon path are sent. The map is final so the
					// thread below can capture it.
					final Map<String, Object> TempUser = new HashMap<String, Object>();
					TempUser.put("USER_ID", "" + ApplicationConfig.loginUser.get("USER_ID"));
					TempUser.put("ICON_URL", imgUrl);

					// The network call runs off the main thread. 3002 is posted after it returns,
					// whatever the outcome, so the dialog dismissal in 3002 is always reached.
					new Thread() {
						@Override
						public void run() {
							UpdateUserIcon(TempUser);
							handler.sendEmptyMessage(3002);
						}
					}.start();

				} else {
					Toast.makeText(m_context, "修改失败", Toast.LENGTH_SHORT).show();
					if (m_context.m_dataloaddialog.isShowing()) {
						m_context.m_dataloaddialog.dismiss();
					}
				}
				break;
			case 3002:
				// On success, the saved user file is deleted and loginUser is rebuilt from the
				// user object the server returned. It is then written back to the same file, so
				// later reads get the updated record. The avatar is reloaded from the new
				// ICON_URL.
				if ("success".equals(updateusericonresult)) {
					SerializeUtil.delObject(PersonalInfoActivity.filedir + "loginUser.obj");
					ApplicationConfig.loginUser = null;
					ApplicationConfig.loginUser = CommonMethod.toHashMap(updateusericon);
					CommonMethod.SystemOutLog("loginuser", ApplicationConfig.loginUser);

					SerializeUtil.saveObject(ApplicationConfig.loginUser, PersonalInfoActivity.filedir + "loginUser.obj");

					if (ApplicationConfig.loginUser.get("ICON_URL") != null) {
						String url = "http://www.healthsite.example" + ApplicationConfig.loginUser.get("ICON_URL");
						imageLoader.displayImage(url, userimg, options);
					} else {
						userimg.setImageResource(R.drawable.common_userimg);
					}
				} else {
					Toast.makeText(m_context, "头像上传失败", Toast.LENGTH_SHORT).show();
				}
				// Dismissed on both outcomes, so the loading dialog does not stay open after an
				// icon update.
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			case 3003:
				// Does the same refresh of the saved user as 3002, then closes the screen. On
				// failure, the server's info text is shown and the screen stays open.
				if ("success".equals(updateuserresult)) {
					SerializeUtil.delObject(PersonalInfoActivity.filedir + "loginUser.obj");
					ApplicationConfig.loginUser = null;
					ApplicationConfig.loginUser = CommonMethod.toHashMap(updateuser);
					CommonMethod.SystemOutLog("loginuser", ApplicationConfig.loginUser);

					SerializeUtil.saveObject(ApplicationConfig.loginUser, PersonalInfoActivity.filedir + "loginUser.obj");

					Toast.makeText(m_context, "修改信息成功", Toast.LENGTH_SHORT).show();
					m_context.finish();
				} else {
					Toast.makeText(m_context, updateuserinfo, Toast.LENGTH_SHORT).show();
				}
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
	 * Calls the userService updateUser method with only the user id and icon URL. The call blocks,
	 * so it must run off the main thread. opt returns null for a missing key and the casts pass
	 * that through, so a reply without result counts as a failure in 3002.
	 */
	public void UpdateUserIcon(Map<String, Object> TempUser) {
		Map<String, Object> Params = new HashMap<String, Object>();
		Params.put("service", "userService");
		Params.put("method", "updateUser");
		Params.put("userId", TempUser.get("USER_ID"));
		Params.put("iconUrl", TempUser.get("ICON_URL"));
		String resultMap = RegAction.callMethod(Params);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				updateusericonresult = (String) jsonObject.opt("result");
				if ("success".equals(updateusericonresult)) {
					CommonMethod.SystemOutLog("updateusericonresult", updateusericonresult);

					updateusericon = (JSONObject) jsonObject.opt("user");
					CommonMethod.SystemOutLog("updateusericon", updateusericon);

				} else {
					updateusericoninfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("updateusericoninfo", updateusericoninfo);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the same request as UpdateUserIcon, but with the editable profile fields from
	 * TempUser. Keys absent from the map are sent as null values. Results land in the updateuser
	 * fields for case 3003.
	 */
	public void UpdateUserInfo(Map<String, Object> TempUser) {
		Map<String, Object> Params = new HashMap<String, Object>();
		Params.put("service", "userService");
		Params.put("method", "updateUser");
		Params.put("userId", TempUser.get("USER_ID"));
		Params.put("nickName", TempUser.get("NICK_NAME"));
		Params.put("nameCn", TempUser.get("NAME_CN"));
		Params.put("idCard", TempUser.get("ID_CARD"));
		Params.put("mobile", TempUser.get("MOBILE"));
		Params.put("eMail", TempUser.get("E_MAIL"));
		Params.put("homeAddr", TempUser.get("HOME_ADDR"));
		String resultMap = RegAction.callMethod(Params);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				updateuserresult = (String) jsonObject.opt("result");
				if ("success".equals(updateuserresult)) {
					CommonMethod.SystemOutLog("updateuserresult", updateuserresult);

					updateuser = (JSONObject) jsonObject.opt("user");
					CommonMethod.SystemOutLog("updateuser", updateuser);

				} else {
					updateuserinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("updateuserinfo", updateuserinfo);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
