/*
 * Handles the taps and keys of the call-success screen. The back button or back key closes it. The
 * call button either goes straight to the phone-call consult record list or, while the user-info
 * form is visible, first checks the entered name and ID card. A valid form goes to the user
 * service through UpdateUserInfo on a worker thread. That method leaves its outcome in the three
 * update fields and then posts message 4024, and handler reads those fields on the main thread, so
 * they are written before the message is sent.
 */
package com.garvevo.kz.staff.phonecallsuccess;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.my.consultrecord.phonecall.detail.PhoneCallDetailRecordActivity;
import com.garvevo.kz.my.consultrecord.phonecall.main.PhoneCallConsultRecordActivity;
import com.garvevo.kz.staff.StaffActivity;
import com.garvevo.kz.staff.phonecallpay.PhoneCallPayActivity;
import com.garvevo.kz.util.SerializeUtil;
import com.garvevo.kz.util.ValUtil;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventActivity {
	
	public PhoneCallSuccessActivity m_context = null;
	
	public String updateuserresult = null;
	public String updateuserinfo = null;
	public JSONObject updateuser = null;
	
	public EventActivity(PhoneCallSuccessActivity context){
		this.m_context = context;
	}
	
	public void onClick(View view) {
		switch(view.getId())
		{
		case R.id.phonecallsuccess_back:
			m_context.finish();
			break;
		case R.id.phonecallsuccess_gocall:
			// The user info form is shown while name or ID card is still missing
			if(m_context.findViewById(R.id.phonecallsuccess_userinfolayout).getVisibility()==View.VISIBLE){
				String name = m_context.m_initactivity.m_name.getText().toString().trim();
				String idcard = m_context.m_initactivity.m_idcard.getText().toString().trim();
				// Names over 4 characters are refused, e.g. a 5-character name only shows a toast
				// and nothing is sent. An empty ID card skips the format check, so only a
				// non-empty one must pass ValUtil.isIdCard.
				if(name.length()>4)
					Toast.makeText(m_context, "中文姓名不能超过4个字符长度！", Toast.LENGTH_SHORT).show();
				else if(idcard.length()>0&&!ValUtil.isIdCard(idcard))
					Toast.makeText(m_context, "身份证号有误！", Toast.LENGTH_SHORT).show();
				else{
					// The values are copied into a final map so the anonymous thread can read
					// them, with the user ID taken from the logged-in user.
					final Map<String,Object> TempUser = new HashMap<String,Object>();
					TempUser.put("USER_ID", ApplicationConfig.loginUser.get("USER_ID")+"");
					TempUser.put("NAME_CN", name);
					TempUser.put("ID_CARD", idcard);
					// The service call blocks, so it runs off the main thread; sending 4024 after
					// it returns hands the result back to handler.
					Thread thread = new Thread(){
						@Override
						public void run(){
							UpdateUserInfo(TempUser);
							handler.sendEmptyMessage(4024);
						}
					};
					thread.start();
				}
			}else{
				// Nothing needs saving here, so the detail, pay and staff screens are closed if
				// open, then this one, and the consult record list is opened.
				if(PhoneCallDetailRecordActivity.instance!=null)
					PhoneCallDetailRecordActivity.instance.finish();
				if(PhoneCallPayActivity.instance!=null)
					PhoneCallPayActivity.instance.finish();
				if(StaffActivity.instance!=null)
					StaffActivity.instance.finish();
				m_context.finish();
				m_context.go(PhoneCallConsultRecordActivity.class);
			}
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() { 
		@Override 
		public void handleMessage(Message msg) { 
			switch(msg.what){
			case 4024:
				// On success the saved login-user file is deleted and rewritten from the user
				// object the service returned, so the in-memory and stored login user match.
				if("success".equals(updateuserresult)){
					SerializeUtil.delObject(PhoneCallSuccessActivity.filedir+"loginUser.obj");
					ApplicationConfig.loginUser = null;
					ApplicationConfig.loginUser = CommonMethod.toHashMap(updateuser);
					CommonMethod.SystemOutLog("loginuser", ApplicationConfig.loginUser);
					SerializeUtil.saveObject(ApplicationConfig.loginUser, PhoneCallSuccessActivity.filedir+"loginUser.obj");
					
					if(PhoneCallDetailRecordActivity.instance!=null)
						PhoneCallDetailRecordActivity.instance.finish();
					if(PhoneCallPayActivity.instance!=null)
						PhoneCallPayActivity.instance.finish();
					if(StaffActivity.instance!=null)
						StaffActivity.instance.finish();
					m_context.finish();
					m_context.go(PhoneCallConsultRecordActivity.class);
				}else{
					// On failure the service's info text is shown and the screen stays open.
					Toast.makeText(m_context, updateuserinfo, Toast.LENGTH_SHORT).show();
				}
				// The loading dialog is closed after either outcome, but only if it is showing.
				if(m_context.m_dataloaddialog.isShowing())
					m_context.m_dataloaddialog.dismiss();
				break;
			}
		}
	};
	
	/**
	 * Sends the user ID, name and ID card to the userService updateUser method and stores the
	 * reply's result. On success the returned user JSON goes to updateuser, otherwise the info
	 * text goes to updateuserinfo. When the call returns null or the reply is not valid JSON, the
	 * fields keep whatever they held before.
	 */
	public void UpdateUserInfo(Map<String,Object> user){
		Map<String,Object> param = new HashMap<String,Object>();
		param.put("service", "userService");
		param.put("method", "updateUser");
		param.put("userId", user.get("USER_ID"));
		param.put("nameCn", user.get("NAME_CN"));
		param.put("idCard", user.get("ID_CARD"));
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if(resultMap!=null){
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				this.updateuserresult = (String) jsonObject.opt("result");
				if("success".equals(updateuserresult)){
					CommonMethod.SystemOutLog("updateuserresult", updateuserresult);
					this.updateuser = (JSONObject) jsonObject.opt("user");
					CommonMethod.SystemOutLog("updateuser", updateuser);
				}else{
					this.updateuserinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("updateuserinfo", updateuserinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Every key is reported as handled: menu does nothing, back closes the screen, and any other
	 * key is consumed as well.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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
