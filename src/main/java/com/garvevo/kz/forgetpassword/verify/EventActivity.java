/*
 * Runs the forget-password verification screen. A tap on the code button masks and shows the
 * user's stored mobile number, starts a 60-second countdown, and on a worker thread creates a
 * six-digit code and sends it by SMS through a remote service call. Timer and worker threads reach
 * the UI only through myHandler messages: 0 for a tick, 1 for a reset and 6008 for the send
 * result. The next button compares the typed code with randomCode and then opens the reset screen.
 * The button's tag, "FS" or "WAIT", keeps a second countdown from starting.
 */
package com.garvevo.kz.forgetpassword.verify;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.forgetpassword.reset.ResetPasswordActivity;
import com.garvevo.kz.util.RegUtil;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

// 事件处理类
public class EventActivity {

	// 忘记密码验证页面主类
	public ForgetPasswordVerifyActivity m_context = null;

	// 构造函数
	public EventActivity(ForgetPasswordVerifyActivity context) {
		m_context = context;
	}

	/**
	 * Guards the next button: it is set on a successful check and cleared by a timer 30 seconds
	 * later, so repeat taps in that window only get a warning toast.
	 */
	private boolean waitClick = false;

	// 控件监听事件
	@SuppressWarnings("deprecation")
	public void onClick(View v) {

		int viewId = v.getId();

		switch (viewId) {
		case R.id.forgetpasswordverify_back:// 返回按钮
			m_context.finish();
			break;
		case R.id.forgetpasswordverify_verification:// 获取短信验证
			final String inputsmstelephone = InitActivity.user.opt("MOBILE") + "";
			String show = inputsmstelephone;
			// Keeps the first three and the last characters from index 8 on, so "13812345678"
			// becomes "138*****678"; a number shorter than eight characters throws here.
			show = show.substring(0, 3) + "*****" + show.substring(8, show.length());
			m_context.m_initactivity.m_phonenumebr.setText(show);
			m_context.LayoutShowOrHide(R.id.forgetpasswordverify_phonenumberlayout, true);
			final TextView messttv = (TextView) m_context.findViewById(R.id.forgetpasswordverify_verification);
			String STATUS = messttv.getTag().toString();
			// The countdown and the SMS send only start while the tag is "FS"; it becomes "WAIT"
			// until handler case 1 sets it back.
			if ("FS".equalsIgnoreCase(STATUS)) {
				messttv.setBackgroundColor(Color.rgb(102, 102, 102));
				messttv.setTag("WAIT");
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					// The first run comes after one second, so the label shows 59 down to 1
					// seconds; when num reaches 0 the timer cancels itself and posts message 1.
					int num = 60;

					@Override
					public void run() {
						num--;

						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putInt("num", num);
						msg.setData(bundle);
						msg.what = 0;
						if (num <= 0) {
							timer.cancel();
							myHandler.sendEmptyMessage(1);
						} else {
							myHandler.sendMessage(msg);
						}
					}
				}, 1000, 1000);

				// 生成6位随机号码
				randomCode = RegUtil.randomNum(6);
				final String shortMessage = "您医事通忘记密码的手机验证代码为:" + randomCode;
				// The service call runs off the UI thread, and 6008 is posted only after it
				// returns, so the handler reads the final inputsmsresult.
				Thread updateInputSms = new Thread() {
					@Override
					public void run() {
						UpdateInputSms(inputsmstelephone, shortMessage);
						myHandler.sendEmptyMessage(6008);
					}
				};
				updateInputSms.start();
			}
			break;
		case R.id.forgetpasswordverify_next:// 下一步
			VerifyUserInfo();
			break;
		default:
			break;
		}
	}

	public String randomCode;

	public String codeinfo;
	public String coderesult;

	// 发送人手机号
	public String sendmsgmobile;
	public String result;
	// 向短信发送列表插入数据
	public String inputsmsresult = null;
	public String inputsmsinfo = null;

	@SuppressLint({ "HandlerLeak", "CutPasteId" })
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: {
				TextView tv = (TextView) m_context.findViewById(R.id.forgetpasswordverify_verification);
				int saveNum = msg.getData().getInt("num");
				tv.setText(saveNum + "秒");
			}
				break;
			case 1:
				TextView tv = (TextView) m_context.findViewById(R.id.forgetpasswordverify_verification);
				tv.setBackgroundColor(Color.rgb(227, 227, 227));
				tv.setTag("FS");
				tv.setText("获取验证码");
				break;
			// 发送短信
			case 6008:
				// A null result, from a failed call or a reply without a "result" string, is shown
				// as a failure.
				if (inputsmsresult != null && inputsmsresult.equals("success")) {
					Toast.makeText(m_context, "验证码已发送到您的手机，请注意查收!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(m_context, "验证码短信发送失败了，请重试!", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 向短信发送列表插入数据
	 */
	public void UpdateInputSms(String sendmsgmobile, String shortMessage) {

		// Cleared first, so an earlier success is not reported again if this call returns null.
		inputsmsresult = null;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("service", "smsService");
		params.put("method", "inputSms");
		params.put("USERNAME", "YOUR_SMS_USERNAME");
		params.put("PASSWORD", "YOUR_SMS_PASSWORD");
		params.put("TELEPHONE", sendmsgmobile);
		params.put("CONTENT", shortMessage);
		params.put("RE_SOURCE", "KZ_ANDROID");
		String result = RegAction.callMethod(params);
		if (result != null) {
			try {
				JSONObject JSONObjectData = new JSONObject(result);
				// The value is cast straight to String, so a non-string "result" throws
				// ClassCastException, which the JSONException handler does not catch.
				inputsmsresult = (String) JSONObjectData.opt("result");
				if ("success".equals(inputsmsresult)) {
					CommonMethod.SystemOutLog("inputsmsresult", inputsmsresult);
				} else {
					inputsmsinfo = (String) JSONObjectData.opt("message");
					CommonMethod.SystemOutLog("inputsmsinfo", inputsmsinfo);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 匹配用户信息
	 */
	private void VerifyUserInfo() {

		// 提示Toast
		Toast alert = Toast.makeText(m_context, "", Toast.LENGTH_SHORT);

		// 验证码输入框
		EditText et_verificationcode = (EditText) m_context
				.findViewById(R.id.forgetpasswordverify_verificationcodecontent);
		String verificationcode = et_verificationcode.getText().toString()
				.trim();

		if (verificationcode.length() < 1) {// 验证码为空
			alert.setText("验证代码不能为空！");
			alert.show();
		} else if (!verificationcode.equals(randomCode)) {
			Toast.makeText(m_context, "验证码错误！", Toast.LENGTH_SHORT).show();
		} else {
			if (!waitClick) {
				waitClick = true;
				Timer t = new Timer();
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						waitClick = false;
					}
				}, 30000);

				// Hands the loaded user record to the reset screen's static field before opening
				// it.
				com.garvevo.kz.forgetpassword.reset.InitActivity.user = InitActivity.user;
				m_context.go(ResetPasswordActivity.class);
			} else {
				Toast.makeText(m_context, "请勿频繁点击！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// Android按键监听事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns true, so all keys are consumed here; back also closes the screen.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			return true;
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			return true;
		default:
			return true;
		}
	}

}
