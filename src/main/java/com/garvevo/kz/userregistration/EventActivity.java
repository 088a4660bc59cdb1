/*
 * Drives the user registration screen for UserRegistrationActivity: click and key events arrive
 * here, input is checked, and remote calls through RegAction run on worker threads. Each worker
 * stores the parsed reply in public fields and then posts a numbered message to handler, which
 * reads those fields and updates views or shows toasts. Getting a code goes through 6001 (account
 * check), then 6003 (SMS sent), and starts a countdown driven by messages 0 and 1. Registering
 * goes through 6002 (account check plus local form validation), then 6004 (account created). The
 * code checked at registration is the one generated here and kept in randomCode with the number it
 * was sent to.
 */
package com.garvevo.kz.userregistration;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.userprotocol.UserProtocolActivity;
import com.garvevo.kz.util.RegUtil;
import com.garvevo.kz.util.ValUtil;
import com.garvevo.kz.webservice.service.RegAction;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class EventActivity {


	/**
	 * True while a registration request may be in flight; a Timer clears it 30 seconds after it is
	 * set, and while it is true handler refuses to start another regUser call.
	 */
	private boolean waitClick = false;

	/**
	 * The owning screen; every view lookup, toast and finish() goes through it, so it must be
	 * non-null before any event arrives.
	 */
	public UserRegistrationActivity m_context = null;	 
    public String result = null;
    
    /**
     * The reply fields below are written by worker threads and read by handler after the matching
     * message; each group holds a result string, failure info and, where present, a returned user
     * object.
     */
    public String checkuseronresultverification = null;
    public String infoverification = null;
	public JSONObject tempuserverification = null;
	public String checkuseronresultreg = null;
	public String inforeg = null;
	public JSONObject tempuserreg = null;
	public String inputsmsresult = null;
	public String inputsmsinfo = null;
	public String reguserresult = null;
	public String reguserinfo = null;
	public JSONObject reguser = null;
	
	public BigDecimal userid = null;
	
	/**
	 * Six-digit code made locally when an SMS is requested; registration passes only when the
	 * typed code equals it. It is null until the first request, so any code typed before then
	 * fails the comparison.
	 */
	public String randomCode;
	// 验证码短信发往的手机号
	public String sendmsgmobile;

	/**
	 * Constructor for EventActivity
	 */
	public EventActivity(UserRegistrationActivity context) {
		m_context = context;	
	}

	/**
	 * EventActivity onClick
	 */
	public void onClick(View view) {
		final int id = view.getId();
		// Dispatches on the clicked view's id; ids not listed fall to default and are ignored.
		switch (id) {
		case R.id.userregistration_back: {
			m_context.finish();
			break;
		}
		case R.id.userregistration_verification: {
			
			// Results from an earlier check are cleared first, so handler at 6001 sees only what
			// this round's worker writes.
			if (checkuseronresultverification != null) {
				checkuseronresultverification = null;
			}
			if (infoverification != null) {
				infoverification = null;
			}
			if (tempuserverification != null) {
				tempuserverification = null;
			} 
			
			final EditText et_mobile = (EditText) m_context.findViewById(R.id.userregistration_mobilecontent);
			final String mobile = et_mobile.getText().toString().trim();
			
			// One toast is created empty and shown only when the number fails ValUtil.isMobile.
			Toast t = Toast.makeText(m_context, "", Toast.LENGTH_SHORT);
			
			boolean bmobile = true; 
			if (!ValUtil.isMobile(mobile)) { 
				t.setText("用户手机号码输入有误!");
				t.show(); 
				bmobile = false; 
			}
			
			if (bmobile) {
				// The network call runs off the calling thread; 6001 is sent only after
				// UpdateCheckUserOnVerification returns, so the fields it set are ready when
				// handler reads them.
				new Thread() {
					public void run() {
						UpdateCheckUserOnVerification(mobile);
						handler.sendEmptyMessage(6001);
					}
				}.start();
			}
			break;
		}
		case R.id.userregistration_protocolbutton: {
			m_context.go(UserProtocolActivity.class);
			break;
		}
		case R.id.userregistration_reginfobutton: {
			submitRegUserInfo();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Returns true when the key is consumed: back closes the screen, menu is swallowed with no
	 * action, and any other key returns false so the platform handles it.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {		
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			break;
		case KeyEvent.KEYCODE_MENU:
			break;
		default:
			result = false;
		}
		return result;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressLint("CutPasteId")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 6001: {
				// A success reply with a user object means the number is taken; success with no
				// object means it is free and a code may be sent; any other result shows the
				// server info or a fallback text.
				if("success".equals(checkuseronresultverification)){
					if(tempuserverification!=null){
						Toast.makeText(m_context, "用户名已被注册，请直接登录或找回密码!",Toast.LENGTH_SHORT).show();
					} else {
						
						final EditText et_mobile = (EditText) m_context.findViewById(R.id.userregistration_mobilecontent);
						TextView verification = (TextView) m_context.findViewById(R.id.userregistration_verification);
						final String tag = verification.getTag().toString();
						final String mobile = et_mobile.getText().toString().trim();
						
						// The button's tag gates resends: only a tag of FS starts a countdown and
						// an SMS, and it is switched to WAIT here until message 1 sets it back.
						// The view must already carry a tag, since getTag().toString() is called
						// on it.
						if ("FS".equalsIgnoreCase(tag)) {	
							verification.setBackgroundColor(Color.rgb(102, 102, 102));  
							verification.setTag("WAIT");  
							
							// 60-second countdown before another code may be requested
							final Timer t = new Timer();  
					         // Fires every second after a one-second delay. Starting at 60, the
					         // first run makes num 59 and posts message 0 showing 59; the sixtieth
					         // run makes num 0, cancels the timer and posts message 1 instead, so
					         // the button resets after about 60 seconds. The timer runs on its own
					         // thread, so it only posts messages and never touches views.
					         t.schedule(new TimerTask() { 
					         int num = 60; 
				             public void run() {  
				            	 num--;   
				                 Message msg=new Message();  
				                 Bundle data = new Bundle();
				                 data.putInt("num", num); 
				                 msg.setData(data);
				                 msg.what=0;  
				                 if(num<=0){  
				                     t.cancel();  
				                     handler.sendEmptyMessage(1);
				                 }else{  
				                     handler.sendMessage(msg);  
				                 }         
				             }       
				          },1000,1000); 
					         randomCode=RegUtil.randomNum(6);
					         // The number is stored with the code so registration can reject a
					         // code used with a different number than the one it was sent to.
					         sendmsgmobile=mobile;
					         final String shortMessage="您医事通用户注册的手机验证代码为:"+randomCode;
							new Thread() {
								public void run() {
									UpdateInputSms(mobile, shortMessage);
									//调用后台方法、调用方法成功后发送Message
									handler.sendEmptyMessage(6003);
								}
							}.start();
						}
					}
				} else {
					Toast.makeText(m_context, infoverification != null ? infoverification : "验证码短信发送失败了，请重试!", Toast.LENGTH_SHORT).show();
				}		
				break;
			}
			case 6002: {
				// Reached from submitRegUserInfo after the account check; only when the account is
				// free does the local validation below run, stopping with a toast at the first
				// failing field.
				if("success".equals(checkuseronresultreg)){
					if(tempuserreg!=null){
						Toast.makeText(m_context, "用户名已被注册，请直接登录或找回密码!",Toast.LENGTH_SHORT).show();
					} else {
						final EditText et_acct = (EditText) m_context.findViewById(R.id.userregistration_mobilecontent);
						final String acct = et_acct.getText().toString().trim();
						final EditText et_verificationcode = (EditText) m_context.findViewById(R.id.userregistration_verificationcodecontent);  
						final String verificationcode = et_verificationcode.getText().toString().trim();
						//	验证
						 if(verificationcode.length()<1){
							Toast.makeText(m_context, "验证码不能为空！", Toast.LENGTH_SHORT).show();
							return ;
						}else if(!(verificationcode.equals(randomCode)) || !acct.equals(sendmsgmobile)){
							Toast.makeText(m_context, "验证码错误！", Toast.LENGTH_SHORT).show();
							return ;
						}else{
							final EditText et_pwd1 = (EditText) m_context.findViewById(R.id.userregistration_pwdcontent);
							final String pwd1 = et_pwd1.getText().toString().trim();
							if(pwd1.length()<1){
							Toast.makeText(m_context, "用户密码不能为空！", Toast.LENGTH_SHORT).show();
							return ; 
							}else if(pwd1.length()<6||pwd1.length()>16){
							Toast.makeText(m_context, "密码长度应为6-16个字符！", Toast.LENGTH_SHORT).show();
							return ;
							} else {
							EditText et_pwd2 = (EditText) m_context.findViewById(R.id.userregistration_pwd2content);
							final String pwd2 = et_pwd2.getText().toString().trim();
							if(pwd2.length()<1){
								Toast.makeText(m_context, "确认密码不能为空！", Toast.LENGTH_SHORT).show();
								return ;
							}else if(!pwd1.equals(pwd2)){
								Toast.makeText(m_context, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
								return ;
							}else{
								CheckBox cb = (CheckBox) m_context.findViewById(R.id.userregistration_protocol);
								if(!(cb.isChecked())){
									Toast.makeText(m_context, "请认真阅读用户协议之后并同意该协议！以便完成注册", Toast.LENGTH_SHORT).show();
									return;
								} else {
									// Allows one regUser call per 30-second window; a second tap
									// within that time gets a toast instead of a new request, even
									// if the first request has already answered.
									if (!waitClick)
									{
										waitClick = true;

										// block repeated submissions for 30 seconds
										final Timer t = new Timer();
										t.schedule(new TimerTask() {
											@Override
											public void run() {
												waitClick = false;
											}
										}, 30000);
										
										new Thread() {
											public void run() {
												// The account is the mobile number, so acct is
												// passed as both the logon account and the mobile.
												UpdateRegUser(acct, pwd1, acct);
												handler.sendEmptyMessage(6004);
											}
										}.start();
									}
									else
									{
										Toast.makeText(m_context, "请勿频繁点击！", Toast.LENGTH_SHORT).show();
									}				
								}
							}
							}
						}
					}
				} else {
					Toast.makeText(m_context, inforeg != null ? inforeg : "注册用户失败了，请重试！", Toast.LENGTH_SHORT).show();
				}		
				break;
			}
			case 6003: {
				// inputsmsresult is reset to null at the start of UpdateInputSms, so a missing or
				// unparsable reply also lands in the failure branch.
				if("success".equals(inputsmsresult)){
					Toast.makeText(m_context,"验证码已发送到您的手机，请注意查收!",Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(m_context,"验证码短信发送失败了，请重试!",Toast.LENGTH_SHORT).show();
				}		
				break;
			}
			case 6004: {
				// Success needs both the result text and a returned user object; only then is the
				// screen closed.
				if("success".equals(reguserresult)){
					if(reguser!=null){
						Toast.makeText(m_context,"注册用户成功了！",Toast.LENGTH_SHORT).show();
						m_context.finish();
					} else {
						Toast.makeText(m_context,"注册用户失败了，请重试！",Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(m_context, reguserinfo != null ? reguserinfo : "注册用户失败了，请重试！", Toast.LENGTH_SHORT).show();
				}
				// The loading dialog is dismissed whatever the outcome; m_dataloaddialog on the
				// activity must be non-null here.
				if(m_context.m_dataloaddialog.isShowing()){
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			}
			// Countdown tick from the timer: shows the remaining seconds carried in the message
			// bundle under num.
			case 0:{
		 		TextView v1=(TextView)m_context.findViewById(R.id.userregistration_verification);
		 		 int num = msg.getData().getInt("num");
		 		 v1.setText(num+"秒");
		 		 break;
		 	 }
		 	 // End of countdown: restores the button colour, the FS tag that allows a new request,
		 	 // and the original label.
		 	 case 1:{
		 		 TextView v1=(TextView)m_context.findViewById(R.id.userregistration_verification);
		 		 v1.setBackgroundColor(Color.rgb(53, 138, 228));  
		 		 v1.setTag("FS"); 
		 		 v1.setText("获取验证码");
		 		 break;
		 	 }
			default:
				break;
			}
		}
	};
		
	/**
	 * Checks whether the mobile number is already registered before sending a verification code.
	 * @param mobile
	 */
	public void UpdateCheckUserOnVerification(String mobile){
		// Asks userService.checkUserOn about the number for user type 1 and parses the JSON reply
		// into the verification fields. A null reply or a JSONException leaves the fields as
		// onClick cleared them, so handler takes the failure branch.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "userService");
		param.put("method", "checkUserOn");
		/** 表单数据 */
		param.put("logonAcct", mobile);
		param.put("userTypeId", "1");
		String resultMap = RegAction.callMethod(param);
		if(resultMap!=null){
	           try {
				JSONObject jsonObject = new JSONObject(resultMap);
				
				checkuseronresultverification= (String) jsonObject.opt("result");
				if("success".equals(checkuseronresultverification)){
					CommonMethod.SystemOutLog("checkuseronresultverification", checkuseronresultverification);
					// These branches only log which kind of empty userInfo came back and change no
					// state.
					if("null".equals(jsonObject.opt("userInfo"))){		
						CommonMethod.SystemOutLog("userInfo", "string null");
					} else {
						if(jsonObject.opt("userInfo")==null) {
							CommonMethod.SystemOutLog("userInfo", "object null");
						} else {
							if(jsonObject.opt("userInfo")==JSONObject.NULL){
								CommonMethod.SystemOutLog("userInfo", "JSONObject null");
							} else {
								CommonMethod.SystemOutLog("userInfo", "不是null");
							}				
						}
					}					
					// opt returns null when the key is absent and JSONObject.NULL when the reply
					// holds a JSON null; only an actual value is kept as the existing user.
					if(jsonObject.opt("userInfo")!=null){
						if(jsonObject.opt("userInfo")!=JSONObject.NULL){
							tempuserverification = (JSONObject) jsonObject.opt("userInfo");
							CommonMethod.SystemOutLog("tempuserverification", tempuserverification);
						}				
					}		
				}else{
					infoverification =(String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("infoverification", infoverification);
				}				
			} catch (JSONException e) {
				e.printStackTrace();
			}				
        }	
	}
	
	/**
	 * Checks whether the account is already registered before submitting the registration.
	 * @param acct
	 */
	public void UpdateCheckUserOnReg(String acct){
		// Same request as UpdateCheckUserOnVerification, but writes the registration fields read
		// at message 6002. Of these, only tempuserreg is cleared beforehand, in submitRegUserInfo.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "userService");
		param.put("method", "checkUserOn");
		/** 表单数据 */
		param.put("logonAcct", acct);
		param.put("userTypeId", "1");
		String resultMap = RegAction.callMethod(param);
		if(resultMap!=null){
	           try {
				JSONObject jsonObject = new JSONObject(resultMap);
				
				checkuseronresultreg= (String) jsonObject.opt("result");
				if("success".equals(checkuseronresultreg)){
					CommonMethod.SystemOutLog("checkuseronresultreg", checkuseronresultreg);	
					if(jsonObject.opt("userInfo")!=null){
						if(jsonObject.opt("userInfo")!=JSONObject.NULL){
							tempuserreg = (JSONObject) jsonObject.opt("userInfo");
							CommonMethod.SystemOutLog("tempuserreg", tempuserreg);
						}				
					}		
				}else{
					inforeg =(String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("inforeg", inforeg);
				}			
			} catch (JSONException e) {
				e.printStackTrace();
			}				
        }	
	}

	/**
	 * 发送验证码短信
	 */
	public void UpdateInputSms(String mobile,String message){
		// Cleared first so that a null reply or a parse failure reads as failure at message 6003.
		inputsmsresult = null;
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "smsService");
		param.put("method", "inputSms");
		param.put("USERNAME","YOUR_SMS_USERNAME");
		param.put("PASSWORD","YOUR_SMS_PASSWORD");
		param.put("TELEPHONE",mobile);
		param.put("CONTENT",message);
		param.put("RE_SOURCE","KZ_ANDROID");
		
		String resultMap = RegAction.callMethod(param);
		if(resultMap!=null){
	           try {
				JSONObject jsonObject = new JSONObject(resultMap);			
				inputsmsresult= (String) jsonObject.opt("result");
				if("success".equals(inputsmsresult)){
					CommonMethod.SystemOutLog("inputsmsresult", inputsmsresult);			
				}else{
					// Failure text is read from message here, not from info as in the user service
					// replies.
					inputsmsinfo =(String) jsonObject.opt("message");
					CommonMethod.SystemOutLog("inputsmsinfo", inputsmsinfo);
				}			
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
	}
	
	/**
	 * 注册普通用户
	 */
	public void UpdateRegUser(String acct,String password,String mobile){
		// Creates the account through userService.regUser as user type 1, active, with status C;
		// on success the returned user object is kept in reguser for message 6004.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "userService");
		param.put("method", "regUser");
		param.put("logonAcct",acct);
		param.put("logonPwd",password);
		param.put("mobile",mobile);
		param.put("userTypeId","1");
		param.put("isActive","1");
		param.put("status","C");
		
		String resultMap = RegAction.callMethod(param);
		if(resultMap!=null){
	           try {
				JSONObject jsonObject = new JSONObject(resultMap);			
				reguserresult= (String) jsonObject.opt("result");
				if("success".equals(reguserresult)){
					CommonMethod.SystemOutLog("reguserresult", reguserresult);	
					reguser=(JSONObject) jsonObject.opt("user");
					CommonMethod.SystemOutLog("reguser", reguser);
				}else{
					reguserinfo =(String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("reguserinfo", reguserinfo);
				}			
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }	
				
		
	}
	
	/**
	 * 提交注册信息。
	 */
	private void submitRegUserInfo() {

		// Account length is checked before any network call: a 10-digit entry is rejected, and
		// only an 11-character entry goes on to the server check.
		EditText et_acct = (EditText) m_context.findViewById(R.id.userregistration_mobilecontent);
		final String acct = et_acct.getText().toString().trim();
		CommonMethod.SystemOutLog("acct", acct);
		if (acct.length() < 1) {
			Toast.makeText(m_context, "登录账号不能为空！", Toast.LENGTH_SHORT).show();
			return;
		} else if (acct.length() != 11) {
			Toast.makeText(m_context, "登录账号长度应11个字符！", Toast.LENGTH_SHORT).show();
			return;
		} else {
			// Cleared so a taken account from an earlier attempt does not block this one; the
			// check result is reported through message 6002.
			tempuserreg = null;
			new Thread() {
				public void run() {
					UpdateCheckUserOnReg(acct);
					handler.sendEmptyMessage(6002);
				}
			}.start();
			return;
		}
		
	}
}
