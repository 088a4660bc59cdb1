/*
 * Looks up an account for password recovery. The confirm button passes the typed account to a
 * worker thread. That thread calls the userService checkUserOn method through RegAction, stores
 * the parsed reply in public fields, then posts message 6007. A Handler created with this object
 * reads those fields and either passes a found user to the verify screen through a static field or
 * shows a toast. Back and menu keys are also routed here.
 */
package com.garvevo.kz.forgetpassword.main;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.forgetpassword.verify.ForgetPasswordVerifyActivity;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventActivity {

	public ForgetPasswordActivity m_context = null;

	public EventActivity(ForgetPasswordActivity context) {
		m_context = context;
	}

	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.forgetpassword_back:
			m_context.finish();
			break;
		case R.id.forgetpassword_ok:
			EditText et_idcard = (EditText) m_context
					.findViewById(R.id.forgetpassword_choosenum);
			// Captured as a final local so the worker thread uses the value from the moment of the
			// click.
			final String choose = et_idcard.getText().toString().trim();
	    	m_context.m_dataloaddialog.show();
	    	new Thread(){
	    		public void run() {
	    			UpdateUserInfo(choose);
					// Sent only after UpdateUserInfo returns, so the handler reads fields already
					// written; 6007 must match the case in handleMessage.
					myHandler.sendEmptyMessage(6007);
	    		}	    		
	    	}.start();
			break;
		default:
			break;
		}
	}
	
	
    public String checkuserresult = null;
    public String checkuserinfo = null;
    public JSONObject checkuser = null;  

    @SuppressLint({ "HandlerLeak", "CutPasteId" })
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 6007:
				if (checkuserresult!=null && checkuserresult.equals("success")) {
					// A success reply with no userInfo object, or an empty one, shows the
					// not-found toast; a non-success reply shows no toast at all, only the dialog
					// is hidden.
					if (checkuser!=null && checkuser.length()>0 && !checkuser.equals("")) {
					com.garvevo.kz.forgetpassword.verify.InitActivity.user = checkuser;
					m_context.go(ForgetPasswordVerifyActivity.class);
					}else {
						Toast.makeText(m_context, "该用户不存在", Toast.LENGTH_SHORT).show();
					}
			}
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			}
		}
	};
	
	public void UpdateUserInfo(String Acct) {
		// Cleared first so a user from an earlier lookup is never passed on when this reply
		// carries none.
		checkuser = null;
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "userService");
		param.put("method", "checkUserOn");
		param.put("logonAcct", Acct);
		param.put("userTypeId", "1");
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap",resultMap);
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				checkuserresult = (String)jsonObject.opt("result");
				if ("success".equals(checkuserresult)) {
					CommonMethod.SystemOutLog("checkuserresult",checkuserresult);
					// JSONObject.NULL is a distinct sentinel from Java null, so both are excluded
					// before the cast.
					if (jsonObject.opt("userInfo")!=null && jsonObject.opt("userInfo")!= JSONObject.NULL) {
						checkuser = (JSONObject)jsonObject.opt("userInfo");
						CommonMethod.SystemOutLog("checkuser",checkuser);
					}
				}else {
					checkuserinfo = (String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("checkuserinfo",checkuserinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back closes the screen directly but still reports the key as unhandled; menu is reported
		// as handled.
		switch (keyCode) {
		// Back键
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			result = false;
			break;
		case KeyEvent.KEYCODE_MENU:
			result = true;
			break;
		default:
			break;
		}
		return result;
	}
}
