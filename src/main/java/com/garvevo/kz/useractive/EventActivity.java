/*
 * Drives the user activation screen of UserActiveActivity by handling its clicks and key presses.
 * A tap on the verification button checks the mobile number, locks the button through its tag,
 * starts a 60-second countdown, makes a random code and sends it by SMS on a worker thread. A tap
 * on the next button checks the number and the typed code against that stored code, blocks repeat
 * submits for 30 seconds, and calls the update-user service with isActive "1". Timers and worker
 * threads only write public result fields and post message codes to myHandler, which updates views
 * and finishes the activity.
 */
package com.garvevo.kz.useractive;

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
import com.garvevo.kz.util.RegUtil;
import com.garvevo.kz.util.ValUtil;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class EventActivity {
	/**
	 * The owning activity, used for view lookups, toasts, the loading dialog and finish().
	 */
	public UserActiveActivity m_context = null;

	public EventActivity(UserActiveActivity Context){
		m_context = Context;
	}

	/***
	 * 点击处理事件 将所有的点击对象的处理事件写在switch中
	 *
	 * @param v
	 *            点击的对象
	 */
	public void onClick(View v) {
		// Ids not matched below fall through and do nothing.
		int id = v.getId();
		switch (id) {
		case R.id.useractive_back:
			m_context.finish();
			break;
		case R.id.useractive_verification:
			final EditText et_mobile = (EditText) m_context.findViewById(R.id.useractive_mobilecontent);
            // Cached here because handler case 1 restores this view's colour, so the countdown
            // must start from this branch first.
            m_verification = (TextView)m_context.findViewById(R.id.useractive_verification);
			final String mobile = et_mobile.getText().toString().trim();
            final Toast t= Toast.makeText(m_context, "", Toast.LENGTH_SHORT);

            // Rejected input returns before the tag changes, so the button stays usable.
            if (!ValUtil.isMobile(mobile)) {
                t.setText("用户手机号码输入有误!");
                t.show();
                return;
            }

            TextView v1 = (TextView) m_context
                    .findViewById(R.id.useractive_verification);
            // The tag holds the button state: "FS" means a code may be sent and "WAIT" means a
            // countdown is running, so taps during the countdown return here; a tag must already
            // be set, since toString is called on it.
            String tag=v1.getTag().toString();
            if(!"FS".equalsIgnoreCase(tag)){
                return;
            }
            m_verification.setBackgroundColor(Color.rgb(102, 102, 102));
            v1.setTag("WAIT");

			// The task runs on the timer thread, first after 1000 ms and then every 1000 ms; num
			// goes 60 to 59 on the first tick, so the label shows 59 down to 1, and on the 60th
			// tick num is 0, the timer is cancelled and message 1 re-enables the button.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				int num = 60;
				@Override
				public void run() {
					num--;
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putInt("num", num);
					msg.setData(data);
					msg.what = 0;
					if (num <= 0) {
				         timer.cancel();
                        myHandler.sendEmptyMessage(1);
					} else {
						myHandler.sendMessage(msg);
					}
				}
			}, 1000, 1000);

            // Each accepted tap replaces randomCode, so only the latest sent code matches at
            // submit.
            randomCode= RegUtil.randomNum(6);
            final String shortMessage="您医事通用户激活的手机验证代码为:"+ randomCode;
            // The network call runs off the main thread; 6005 is posted whatever the outcome and
            // the handler reads inputsmsresult.
            new Thread() {
                public void run() {
                    UpdateInputSms(mobile,shortMessage);
                    myHandler.sendEmptyMessage(6005);
                }
            }.start();

			break;
		case R.id.useractive_nextbutton:/***激活**/
			submitRegUserInfo();
			break;
		}// end of switch
	}

	public String sendmsgmobile;
	public String randomCode;
	public String result;
	public String codeinfo;
	public String coderesult;
	public TextView m_verification =null;

    /**
     * Blocks on RegAction.callMethod, so call it only from a worker thread. inputsmsresult is
     * cleared first, so a null response leaves it null and the handler reports failure.
     */
    public void UpdateInputSms(String TELEPHONE,String CONTENT) {
        inputsmsresult = null;
        final Map<String, Object> param = new HashMap<String, Object>();
        param.put("service", "smsService");
        param.put("method", "inputSms");
        param.put("USERNAME", "YOUR_SMS_USERNAME"); //用户名
        param.put("PASSWORD", "YOUR_SMS_PASSWORD"); //密码
        param.put("TELEPHONE", TELEPHONE); //手机号
        param.put("CONTENT", CONTENT); //内容
        param.put("RE_SOURCE", "KZ_ANDROID"); //业务来源
        String resultMap = RegAction.callMethod(param);
        if (resultMap != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultMap);
                inputsmsresult = (String) jsonObject.opt("result");
                if ("success".equals(inputsmsresult)) {
                    CommonMethod.SystemOutLog("inputsmsresult", inputsmsresult);//success
                }else{
                    // On failure the server text is read from "message", unlike UpdateUser, which
                    // reads "info".
                    inputsmsinfo = (String) jsonObject.opt("message");
                    CommonMethod.SystemOutLog("inputsmsinfo", inputsmsinfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String updateuserresult=null;
    public String updateuserinfo =null;
    public JSONObject updateuser =null;

    /**
     * Blocks on the network, so call it from a worker thread. The account and id come from the
     * initial activity's noactiveuser object; concatenating with "" turns a missing key into the
     * text "null".
     */
    public void UpdateUser() {
        final Map<String, Object> param = new HashMap<String, Object>();
        param.put("service", "userService");
        param.put("method", "updateUser");
        param.put("logonAcct", m_context.m_initactivity.noactiveuser.opt("LOGON_ACCT") + "");
        param.put("userId", m_context.m_initactivity.noactiveuser.opt("USER_ID") + "");
        param.put("isActive", "1");
        String resultMap = RegAction.callMethod(param);
        CommonMethod.SystemOutLog("resultMap", resultMap);
        if (resultMap != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultMap);
                updateuserresult = (String) jsonObject.opt("result");
                if ("success".equals(updateuserresult)) {
                    CommonMethod.SystemOutLog("updateuserresult", updateuserresult);//success
                    // Only on success is the returned user object kept in updateuser.
                    updateuser =(JSONObject)jsonObject.opt("user");
                    CommonMethod.SystemOutLog("updateuser", updateuser);
                }else{
                    updateuserinfo = (String) jsonObject.opt("info");
                    CommonMethod.SystemOutLog("updateuserinfo", updateuserinfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
	/***
	 * 手机键盘响应事件
	 *
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Returns true, meaning the key is consumed, for menu and back; back also closes the
		 // activity, and any other key returns false.
		 boolean bActivity = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			bActivity = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			bActivity = true;
			break;
		default:
			break;
		}
		return bActivity;
	}

    public String inputsmsresult=null;
    public String inputsmsinfo =null;
	/**
	 *  提交验证用户输入信息
	 */
	private void submitRegUserInfo() {
		// 提交0：初始化参数信息
		final Toast alert = Toast.makeText(m_context, "", Toast.LENGTH_SHORT);


        // Checks run in order: number present, number length, code present, code match; the first
        // failure shows a toast and stops.
        EditText et_acct = (EditText) m_context
                .findViewById(R.id.useractive_mobilecontent);
        String acct = et_acct.getText().toString().trim();
        CommonMethod.SystemOutLog("acct", acct);
        if (acct.length() < 1) {
            alert.setText("手机号不能为空！");
            alert.show();
            return;
        } else {
            // For example, a four-character number is rejected here.
            if (acct.length() < 5 || acct.length() > 20) {
                alert.setText("手机号长度应为5-20个字符！");
                alert.show();
                return;
            }
        }
        EditText et_verificationcode = (EditText) m_context
                .findViewById(R.id.useractive_verificationcodecontent);
        String verificationcode = et_verificationcode.getText().toString().trim();
        if (verificationcode.length() < 1) {
            alert.setText("验证代码不能为空！");
            alert.show();
            return;
        }

        // If no code was ever requested, randomCode is null, equals returns false and the submit
        // is rejected.
        if (!verificationcode.equals(randomCode)) {
            Toast.makeText(m_context, "验证码错误！", Toast.LENGTH_SHORT).show();
            return;
        }

		// The throttle is set only after every input check passes, so invalid input does not start
		// the 30000 ms window; the timer thread clears waitClick when it ends.
		if (!waitClick) {
			waitClick = true;
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					waitClick = false;
				}
			}, 30000);
		} else {
			Toast.makeText(m_context, "请勿频繁点击！", Toast.LENGTH_SHORT).show();
			return;
		}

		// 提交1：显示进度
		m_context.m_dataloaddialog.show();
		new Thread() {
			public void run() {
                //激活
                UpdateUser();
                // Posted after UpdateUser returns, whether or not it succeeded.
                myHandler.sendEmptyMessage(6006);
			}
		}.start();
	}

	private boolean waitClick = false;

	/**
	 * 异步耗时网络操作消息处理
	 */
	@SuppressLint({ "HandlerLeak", "CutPasteId" })
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
            case 0:/**验证码倒计时**/
                TextView v = (TextView) m_context
                        .findViewById(R.id.useractive_verification);
                // The remaining seconds come from the bundle that the countdown task filled.
                int num = msg.getData().getInt("num");
                v.setText(new StringBuilder(String.valueOf(num)).append("秒")
                            .toString());
                break;
            case 1:/**验证码倒计时结束**/
                TextView v2 = (TextView) m_context
                        .findViewById(R.id.useractive_verification);
                // Restores the colour and the "FS" tag so the button can send again.
                m_verification.setBackgroundColor(Color.rgb(0, 155, 212));
                v2.setTag("FS");
                v2.setText("获取验证码");
                break;
            case 6005:
                if ("success".equals(inputsmsresult)) {
                    Toast.makeText(m_context, "验证码已发送到您的手机，请注意查收!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(m_context, "验证码短信发送失败了，请重试!", Toast.LENGTH_SHORT).show();
                }
                break;
			case 6006:
                // The null check covers a call that returned no response.
                if(updateuserresult!=null&&updateuserresult.equals("success")){
                    Toast.makeText(m_context, "激活成功！请登录！", Toast.LENGTH_SHORT).show();
                    m_context.finish();
                }else{
                    Toast.makeText(m_context, "激活失败！请重试或者拨打客户电话激活！", Toast.LENGTH_SHORT).show();
                }

				// The dialog is dismissed on both success and failure.
				if (m_context.m_dataloaddialog.isShowing())
					m_context.m_dataloaddialog.dismiss();
				break;
			}
		}
	};
}
