/*
 * Handles the new password screen. The finish button validates two password fields on the UI
 * thread. A worker thread then calls the userService updateUser method through RegAction, using
 * the account and user id from the static user in this package's InitActivity, and posts message
 * 6009. The handler created with this object shows a success or failure toast. On success it also
 * finishes the lookup, verify and reset screens, and in every case it hides the loading dialog.
 */
package com.garvevo.kz.forgetpassword.reset;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.forgetpassword.main.ForgetPasswordActivity;
import com.garvevo.kz.forgetpassword.verify.ForgetPasswordVerifyActivity;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventActivity {

	public ResetPasswordActivity m_context = null;

	public EventActivity(ResetPasswordActivity context) {
		m_context = context;
	}

	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.resetpassword_back:
			m_context.finish();
			break;
		case R.id.resetpassword_finishbutton:
			submitRegUserInfo();
			break;
		default:
			break;
		}
	}	

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		// Back键
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			// Unlike the lookup screen, back is reported as handled here.
			result = true;
			break;
		case KeyEvent.KEYCODE_MENU:
			result = true;
			break;
		default:
			break;
		}
		return result;
	}
	

	private void submitRegUserInfo() {
		// One toast is reused, so each branch only sets its text before showing it.
		Toast alert = Toast.makeText(m_context, "", Toast.LENGTH_SHORT);
		EditText et_pwd1 = (EditText) m_context
				.findViewById(R.id.resetpassword_pwdcontent);
		final String pwd1 = et_pwd1.getText().toString().trim();
		// Checks run in order and stop at the first failure: empty, then trimmed length outside 6
		// to 16, then empty confirmation, then mismatch. For example, a 5-character password gets
		// the length message before the confirmation is even read.
		if (pwd1.length() < 1) {
			alert.setText("用户密码不能为空！");
			alert.show();
		} else if (pwd1.length() < 6 || pwd1.length() > 16) {
			alert.setText("密码长度应为6-16个字符！");
			alert.show();
		} else {
			EditText et_pwd2 = (EditText) m_context
					.findViewById(R.id.resetpassword_pwd2content);
			final String pwd2 = et_pwd2.getText().toString().trim();
			if (pwd2.length() < 1) {
				alert.setText("确认密码不能为空！");
				alert.show();
			} else if (!pwd1.equals(pwd2)) {
				alert.setText("两次输入的密码不一致！");
				alert.show();
			} else {
		    	m_context.m_dataloaddialog.show();
		    	new Thread(){
		    		public void run() {
		    			UpdateUser(pwd2);
						// Posted after UpdateUser returns, so the handler reads the fields it set.
						myHandler.sendEmptyMessage(6009);
		    		}	    		
		    	}.start();
			}
		}

	}
	
    public String updateuserresult = null;
    public String updateuserinfo = null;
    public JSONObject updateuser = null;  

    @SuppressLint({ "HandlerLeak", "CutPasteId" })
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 6009:
				if (updateuserresult!=null && updateuserresult.equals("success")) {
					Toast.makeText(m_context, "密码重置成功!", Toast.LENGTH_SHORT).show();
					// Static instances let this screen close the earlier steps of the flow; each
					// is checked for null first.
					if (ForgetPasswordActivity.instance!=null) {
						ForgetPasswordActivity.instance.finish();
					}
					if (ForgetPasswordVerifyActivity.instance!=null) {
						ForgetPasswordVerifyActivity.instance.finish();
					}
					m_context.finish();
			}else {
				Toast.makeText(m_context, "密码重置失败了，请重试！", Toast.LENGTH_SHORT).show();
			}
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			}
		}
	};
	
	public void UpdateUser(String password) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "userService");
		param.put("method", "updateUser");
		// Concatenation turns each value into a String; a key absent from the user record becomes
		// the text null.
		param.put("logonAcct", ""+InitActivity.user.opt("LOGON_ACCT"));
		param.put("userId", ""+InitActivity.user.opt("USER_ID"));
		param.put("logonPwd", password);
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap",resultMap);
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				updateuserresult = (String)jsonObject.opt("result");
				if ("success".equals(updateuserresult)) {
					CommonMethod.SystemOutLog("updateuserresult",updateuserresult);
					updateuser = (JSONObject)jsonObject.opt("user");
					CommonMethod.SystemOutLog("updateuser",updateuser);
				}else {
					updateuserinfo = (String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("updateuserinfo",updateuserinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
