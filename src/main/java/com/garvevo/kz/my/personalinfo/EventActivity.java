/*
 * Handles user actions on the personal-info screen. Save reads the form through the activity's
 * `m_initactivity`, validates it, and then pushes the update on a background thread. Completion is
 * signalled to that object's handler. The avatar row offers camera or album capture into a shared
 * temporary file. `UpLoadPicToServer` posts that file as a multipart form and leaves the outcome
 * in `uploadresultstr` and `response` for other code to read.
 */
package com.garvevo.kz.my.personalinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.util.ValUtil;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class EventActivity {
	// 上下文
	public PersonalInfoActivity m_context;

	public EventActivity(PersonalInfoActivity context) {
		this.m_context = context;
	}

	// 设置事件监听
	public void onClick(View v) {

		switch (v.getId()) {
		/* Start personalinfo.xml里的控件监听 */
		case R.id.personalinfo_back:
			m_context.finish();
			break;
		case R.id.personalinfo_save:
			CommonMethod.SystemOutLog("-----完成-----", null);
			UpdateUserInfo();
			break;
		case R.id.personalinfo_userinfolayout:
			CommonMethod.SystemOutLog("-----------------头像-----------------", null);
			// The chooser dialog is built once on first tap and reused. The `isShowing` check
			// stops a second tap from showing it twice.
			if (dialog == null) {
				dialog = new AlertDialog.Builder(m_context).setItems(new String[] { "相机", "相册" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Index 0 is the first item, "相机" (camera); any other index means the
						// album.
						if (which == 0) {
							// 拍摄照片
							Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
							// Both branches target the same temporary file. Request codes 1000 and
							// 1001 let the activity's result callback tell a camera shot from an
							// album pick.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(m_context.m_initactivity.sdcardTempFile));
							m_context.startActivityForResult(intent, 1000);
						} else {
							// 从相册获取照片
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(m_context.m_initactivity.sdcardTempFile));
							// Asks the picker for a square 1:1 crop of `crop`×`crop` pixels, i.e.
							// 180×180 with the current field value.
							intent.putExtra("crop", "true");
							intent.putExtra("aspectX", 1);
							intent.putExtra("aspectY", 1);
							intent.putExtra("outputX", crop);
							intent.putExtra("outputY", crop);
							m_context.startActivityForResult(intent, 1001);
						}
					}
				}).create();
			}
			if (!dialog.isShowing()) {
				dialog.show();
			}
			break;
		default:
			break;
		/* End personalinfo.xml里的控件监听 */
		}
	}

	/* 修改用户信息 */
	public void UpdateUserInfo() {
		// The nickname and email are sent as typed, with no validation.
		String nickname = m_context.m_initactivity.nickname.getText().toString().trim();
		String username = m_context.m_initactivity.username.getText().toString().trim();
		// Checks run in order and stop at the first failure, so at most one toast appears. For
		// example, a 5-character name fails the length check before the ID card is even read.
		if (TextUtils.isEmpty(username)) {
			Toast.makeText(m_context, "姓名不能为空！", Toast.LENGTH_SHORT).show();
			return;
		} else if (username.length() > 4) {
			Toast.makeText(m_context, "中文姓名不能超过4个字符长度！", Toast.LENGTH_SHORT).show();
			return;
		}
		String idcard = m_context.m_initactivity.idcard.getText().toString().trim();
		if (TextUtils.isEmpty(idcard)) {
			Toast.makeText(m_context, "身份证号不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!ValUtil.isIdCard(idcard)) {
			Toast.makeText(m_context, "身份证号有误！", Toast.LENGTH_SHORT).show();
			return;
		}
		String mobile = m_context.m_initactivity.mobile.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			Toast.makeText(m_context, "联系电话不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!ValUtil.isMobile(mobile)) {
			Toast.makeText(m_context, "电话号码输入有误！", Toast.LENGTH_SHORT).show();
			return;
		}
		String email = m_context.m_initactivity.email.getText().toString().trim();
		String address = m_context.m_initactivity.address.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			Toast.makeText(m_context, "家庭住址不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Declared final so the anonymous thread below can capture it. USER_ID comes from the
		// logged-in user, not from the form.
		final Map<String, Object> TempUser = new HashMap<String, Object>();
		TempUser.put("USER_ID", "" + ApplicationConfig.loginUser.get("USER_ID"));
		TempUser.put("NICK_NAME", nickname);
		TempUser.put("NAME_CN", username);
		TempUser.put("ID_CARD", idcard);
		TempUser.put("MOBILE", mobile);
		TempUser.put("E_MAIL", email);
		TempUser.put("HOME_ADDR", address);
		// The update runs off the UI thread. Message 3003 is sent only if `UpdateUserInfo` returns
		// without throwing.
		new Thread() {
			public void run() {
				m_context.m_initactivity.UpdateUserInfo(TempUser);
				m_context.m_initactivity.handler.sendEmptyMessage(3003);
			}
		}.start();
	}

	private AlertDialog dialog;
	private String newName = "image.jpg";
	private String actionUrl = "http://upload.example/ystresource/img_upload_json.jsp?dirtype=user";
	/**
	 * Side length in pixels for the album crop.
	 */
	private int crop = 180;

	/* 将图片上传到服务器 */
	public void UpLoadPicToServer() {
		try {
			// The body is laid out as "--*****\r\n", the Content-Disposition line, a blank line,
			// the raw file bytes, and then "\r\n--*****--\r\n" to close the multipart stream.
			String end = "\r\n";
			String twoHyphens = "--";
			String boundary = "*****";
			URL url = new URL(actionUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			// 允许Input、Output，不使用Cache
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			// 设置传送的method=POST
			con.setRequestMethod("POST");
			// setRequestProperty
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			// 设置DataOutputStream
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			ds.writeBytes(twoHyphens + boundary + end);
			// The part is named `file1` and always announces `newName` as its filename, whatever
			// the local file is called.
			ds.writeBytes("Content-Disposition: form-data; " + "name=\"file1\";filename=\"" + newName + "\"" + end);
			ds.writeBytes(end);
			// 取得文件的FileInputStream
			FileInputStream fStream = new FileInputStream(m_context.m_initactivity.sdcardTempFile);
			// 设置每次写入2048bytes
			int bufferSize = 2048;
			// The file is copied in chunks of up to 2048 bytes. The last read may be shorter, so
			// only `length` bytes are written each time.
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			// 从文件读取数据到缓冲区
			while ((length = fStream.read(buffer)) != -1) {
				// 将数据写入DataOutputStream中
				ds.write(buffer, 0, length);
			}
			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			fStream.close();
			ds.flush();
			// 取得Response内容
			InputStream is = con.getInputStream();
			int ch;
			StringBuffer b = new StringBuffer();
			// Each response byte becomes one char, so multi-byte UTF-8 text is not decoded.
			while ((ch = is.read()) != -1) {
				b.append((char) ch);
			}
			// Success is recorded only after the whole response has been read.
			m_context.m_initactivity.uploadresultstr = "上传成功";
			m_context.m_initactivity.response = b.toString();
			CommonMethod.SystemOutLog("-------上传成功--------", null);
			CommonMethod.SystemOutLog("response", b.toString());
			// 关闭DataOutputStream
			ds.close();

		} catch (Exception e) {
			CommonMethod.SystemOutLog("-------上传失败---------", null);
			m_context.m_initactivity.uploadresultstr = "上传失败";
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is reported as consumed, so no key reaches the default handling. Menu is
		// ignored, and Back closes the screen.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			return true;
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			return true;
		}
		return true;
	}
}
