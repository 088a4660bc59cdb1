/*
 * Handles the edit-friend screen. Back closes it, confirm validates and saves the form, and delete
 * asks for confirmation before removing the friend. Each server call runs on a new thread that
 * stores its outcome in public fields and then messages the handler, which reads them. Saving
 * takes two steps. UpdateCheckUser asks whether the entered ID card is already registered; message
 * 3010 then decides whether to run UpdateUser, which reports as 3009. Deletion runs DeleteFriend
 * and reports as 3034, and every request targets the friend held in InitActivity.myfreind.
 */
package com.garvevo.kz.my.myfriends.updatefriend;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.util.ValUtil;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventActivity {
	public UpdateFriendActivity m_context = null;

	/**
	 * Form values captured by ChangeFriendInfo. UpdateUser sends these fields, so they must be set
	 * before its thread starts.
	 */
	public String namestr = "";
	public String sexstr = "";
	public String idcardstr = "";
	public String mobilestr = "";
	public String addressstr = "";

	/**
	 * Outcome of UpdateUser, read when message 3009 arrives.
	 */
	public String result = null;
	public String info = null;
	public JSONObject user = null;

	/**
	 * Outcome of UpdateCheckUser, reset at the start of each check and read for 3010. checkuser
	 * stays null when no user holds the ID card.
	 */
	public String checkresult = null;
	public String checkinfo = null;
	public JSONObject checkuser = null;

	/**
	 * Outcome of DeleteFriend, read for 3034.
	 */
	public String delresult = null;
	public String delinfo = null;

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3009:
				CommonMethod.SystemOutLog("-----UpdateFriend_UpdateUser-----",null);
				// On success the screen closes. On failure the server's info text is shown and the
				// screen stays open for another try.
				if (result != null && result.equals("success")) {
					Toast.makeText(m_context,
							"亲友信息修改成功", Toast.LENGTH_SHORT).show();
					m_context.finish();
				} else {
					Toast.makeText(m_context,
							info, Toast.LENGTH_SHORT).show();
				}
				if(m_context.m_dataloaddialog.isShowing()){
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			case 3010:
				CommonMethod.SystemOutLog("-----UpdateFriend_UpdateCheckUser-----",null);
				if (checkresult != null && checkresult.equals("success")) {
					// the ID card may only be taken by the friend being edited
					if(checkuser != null && checkuser.length() > 0){
						// IDs are compared as strings, so a numeric USER_ID and its text form
						// match: 5 and "5" both give "5".
						String id = "" + checkuser.opt("USER_ID");
						if(id.equals(""+InitActivity.myfreind.opt("USER_ID"))){
							new Thread() {
								public void run() {
									UpdateUser();
									handler.sendEmptyMessage(3009);
								}
							}.start();
						}else{
							Toast.makeText(m_context, "该身份证已经被其他用户占用，请重新输入！", Toast.LENGTH_SHORT).show();
						}
					}else{
						// No user holds this ID card, so the update proceeds.
						new Thread() {
							public void run() {
								UpdateUser();
								handler.sendEmptyMessage(3009);
							}
						}.start();
					}
				} else {
					// A failed check ends the save here. The dialog is dismissed in this branch
					// because no 3009 message will follow.
					Toast.makeText(m_context, checkinfo, Toast.LENGTH_SHORT).show();
					if(m_context.m_dataloaddialog.isShowing()){
						m_context.m_dataloaddialog.dismiss();
					}
				}
				break;
			case 3034:
				CommonMethod.SystemOutLog("-----UpdateFriend_DelFriend-----",null);
				// Deletion reports like the update: on success it closes the screen, otherwise it
				// shows the server's info.
				if (delresult != null && delresult.equals("success")) {
					Toast.makeText(m_context,
							"删除亲友成功", Toast.LENGTH_SHORT).show();
					m_context.finish();
				} else {
					Toast.makeText(m_context,
							delinfo, Toast.LENGTH_SHORT).show();
				}
				if(m_context.m_dataloaddialog.isShowing()){
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			}
		}
	};

	public EventActivity(UpdateFriendActivity context) {
		super();
		this.m_context = context;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.updatefriend_back:
			m_context.finish();
			break;
		case R.id.updatefriend_goupdatelayout:
			CommonMethod.SystemOutLog("-----确认修改-----",null);
			ChangeFriendInfo();
			break;
		case R.id.updatefriend_delete:
		{
			// The delete runs only from the positive button. The loading dialog is shown before
			// the thread starts and dismissed by the 3034 case.
			AlertDialog.Builder build = new AlertDialog.Builder(m_context);
			build.setTitle("删除亲友");
			build.setMessage("是否要删除当前亲友？");
			build.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					m_context.m_dataloaddialog.show();
					new Thread() {
						public void run() {
							DeleteFriend();
							handler.sendEmptyMessage(3034);
						}
					}.start();
				}
			});
			build.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			build.show();
		}
			break;
		}
	}

	/**
	 * Checks the fields in order and stops at the first failure with a toast. The name must be
	 * non-empty and at most 4 characters after trimming, so "abcde" is rejected. The ID card and
	 * mobile must be non-empty and pass their ValUtil checks, and the address must be non-empty.
	 */
	private void ChangeFriendInfo() {
		namestr = m_context.m_initactivity.m_name.getText().toString().trim();
		if (TextUtils.isEmpty(namestr)) {
			Toast.makeText(m_context,
					"亲友姓名不能为空！", Toast.LENGTH_SHORT)
					.show();
		} else {
			if (namestr.length() > 4) {
				Toast.makeText(
						m_context,
						"中文姓名不能超过4个字符长度！", Toast.LENGTH_SHORT).show();
			}else{
				RadioGroup sexgroup = (RadioGroup) m_context
						.findViewById(R.id.updatefriend_sexgroup);
				// The sex code comes from the checked button's label: 男 gives 1, 女 gives 2, any
				// other label gives 3.
				RadioButton radioButton = (RadioButton) m_context
						.findViewById(sexgroup.getCheckedRadioButtonId());
				if (radioButton.getText().toString().equals("男")) {
					sexstr = "1";
				} else if (radioButton.getText().toString().equals("女")) {
					sexstr = "2";
				} else {
					sexstr = "3";
				}
				idcardstr = m_context.m_initactivity.m_idcard.getText().toString()
						.trim();
				if (TextUtils.isEmpty(idcardstr)) {
					Toast.makeText(m_context, "身份证号不能为空！",
							Toast.LENGTH_SHORT).show();
				} else {
					if (!ValUtil.isIdCard(idcardstr)) {
						Toast.makeText(m_context,
								"身份证号输入有误！", Toast.LENGTH_SHORT).show();
					}else{
						mobilestr = m_context.m_initactivity.m_mobile.getText().toString()
								.trim();
						if (TextUtils.isEmpty(mobilestr)) {
							Toast.makeText(m_context,
									"联系电话不能为空！", Toast.LENGTH_SHORT).show();
						}else{
							if (!ValUtil.isMobile(mobilestr)) {
								Toast.makeText(m_context,
										"联系电话输入有误！",
										Toast.LENGTH_SHORT).show();
							} else {
								addressstr = m_context.m_initactivity.m_address.getText().toString()
										.trim();
								if (TextUtils.isEmpty(addressstr)) {
									Toast.makeText(m_context,
											"联系地址不能为空！", Toast.LENGTH_SHORT).show();
								} else {
									// Only the ID-card check starts here. The update itself is
									// started from the 3010 case once the card is known to be
									// free.
									new Thread() {
										public void run() {
											UpdateCheckUser(idcardstr);
											handler.sendEmptyMessage(3010);
										}
									}.start();
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Sends the friend's USER_ID with the captured form values. result, info and user keep their
	 * old values if the response is null or unparseable.
	 */
	public void UpdateUser() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "userService");
		param.put("method", "updateUser");
		param.put("userId", ""
				+ InitActivity.myfreind.opt("USER_ID"));
		param.put("nameCn", namestr);
		param.put("sex", sexstr);
		param.put("idCard", idcardstr);
		param.put("mobile", mobilestr);
		param.put("homeAddr", addressstr);
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				result = (String) jsonObject.opt("result");
				// A response without "result" counts as a failure here.
				if ("success".equals(result)) {
					CommonMethod.SystemOutLog("result", result);
					user = (JSONObject) jsonObject.opt("user");
					CommonMethod.SystemOutLog("user", user);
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
	 * Removes the link between the logged-in user and the selected friend, passing both USER_ID
	 * values as strings.
	 */
	public void DeleteFriend() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "userService");
		param.put("method", "deleteRelUser");
		param.put("userId", ""
				+ ApplicationConfig.loginUser.get("USER_ID"));
		param.put("relUserId", ""
				+ InitActivity.myfreind.opt("USER_ID"));
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				delresult = (String) jsonObject.opt("result");
				if ("success".equals(delresult)) {
					CommonMethod.SystemOutLog("delresult", delresult);
				} else {
					delinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("delinfo", delinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clears the previous check first, so an earlier call's user cannot make this ID card look
	 * taken.
	 */
	public void UpdateCheckUser(String idcard) {
		checkresult = null;
		checkuser = null;
		checkinfo = null;
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "userService");
		param.put("method", "checkUserOn");
		param.put("logonAcct", idcard);
		param.put("userTypeId", "1");
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				checkresult = (String) jsonObject.opt("result");
				if ("success".equals(checkresult)) {
					CommonMethod.SystemOutLog("checkresult", checkresult);
					// userInfo may be absent or JSON null; JSON null's string form is "null". In
					// both cases checkuser stays null, and 3010 treats the ID card as unused.
					if (jsonObject.opt("userInfo") != null && !("" + jsonObject.opt("userInfo")).equals("null")) {
						checkuser = (JSONObject) jsonObject.opt("userInfo");
						CommonMethod.SystemOutLog("checkuser", checkuser);
					}
				} else {
					checkinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("checkinfo", checkinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Back closes the edit screen without saving.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:/* 菜单 */
			break;
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			return true;
		}
		// every key event is consumed here
		return true;
	}

}
