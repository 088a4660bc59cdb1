/*
 * Handles the user-info screen's clicks, patient-selector changes and key presses, and submits a
 * registration. The pay button runs AddRegRecord, which checks the form fields in order. If they
 * pass, it either passes the order to the payment screen through static fields on
 * payway.InitActivity, or shows the loading dialog and calls AddFreeRegRecord on a worker thread.
 * That call stores the server reply in the addreg* fields and then posts message 1015, whose
 * handler reads them, re-enables the button and either opens the success screen or shows a toast.
 * isclick and the grey button colour block repeat taps while a submission is pending.
 */
package com.garvevo.kz.service.reg.userinfo;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.my.myfriends.addfrineds.AddFriendsActivity;
import com.garvevo.kz.my.myfriends.main.MyFriendsActivity;
import com.garvevo.kz.my.personalinfo.PersonalInfoActivity;
import com.garvevo.kz.service.reg.payway.PayWayActivity;
import com.garvevo.kz.service.reg.regsuccess.RegSuccessActivity;
import com.garvevo.kz.util.ValUtil;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventActivity {

	/**
	 * Owning activity; form widgets, the person list and the selected index are all reached
	 * through m_context.m_initactivity.
	 */
	public UserInfoActivity m_context = null;

	public EventActivity(UserInfoActivity m_context) {
		this.m_context = m_context;
	}

	/**
	 * Written by AddFreeRegRecord on the worker thread and read by case 1015 after the message
	 * arrives. Only addregresult is reset on each call; the others keep earlier values unless
	 * overwritten.
	 */
	public String addregresult = null;
	public String addregpaynum = null;
	public String addregreguniqueid = null;
	public String addregamount = null;
	public String addreginfo = null;
	public String addcode = null;

	/**
	 * Tap gate for the pay button: cleared when a submission starts, restored on failed
	 * validation, on the hand-off to payment, or when 1015 is handled.
	 */
	public boolean isclick = true;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userinfo_back:// 返回
			m_context.finish();
			break;
		case R.id.userinfo_changeinfo:// 修改信息
			CommonMethod.SystemOutLog("-----修改信息-----", null);
			// Index 0 is the logged-in user, who edits personal info; any other index opens the
			// friends list.
			int i = m_context.m_initactivity.chooseitempos;
			if (i == 0) {
				m_context.go(PersonalInfoActivity.class);
			} else {
				m_context.go(MyFriendsActivity.class);
			}
			break;
		case R.id.userinfo_gopay:// 去支付
			CommonMethod.SystemOutLog("-----去支付-----", null);
			if (isclick) {
				isclick = false;
				m_context.m_initactivity.m_gopay.setBackgroundColor(Color
						.rgb(123, 123, 123));
				AddRegRecord();
				// 校验未通过(没有提交预约)时恢复按钮
				if (!m_context.m_payloaddialog.isShowing()) {
					isclick = true;
					m_context.m_initactivity.m_gopay.setBackgroundColor(Color.rgb(53, 138, 228));
				}
			}
			break;
		}
	}

	// 控件切换
	public void onItemSelected(AdapterView<?> parent, View view,
			final int position, long id) {
		m_context.m_initactivity.chooseitempos = position;
		CommonMethod.SystemOutLog("chooseitempos",
				m_context.m_initactivity.chooseitempos);
		CommonMethod.SystemOutLog("choosepersionlistsize",
				m_context.m_initactivity.choosepersionlist.size());

		// The last entry of choosepersionlist is the add-friend item. With 3 entries, position 2
		// clears the form and opens AddFriendsActivity, while positions 0 and 1 load that person's
		// details.
		if (position == m_context.m_initactivity.choosepersionlist.size() - 1) {
			CommonMethod.SystemOutLog("-----新增亲友-----", null);

			m_context.m_initactivity.m_name.setText("");
			m_context.m_initactivity.m_idcard.setText("");
			m_context.m_initactivity.m_mobile.setText("");
			m_context.m_initactivity.m_address.setText("");

			m_context.go(AddFriendsActivity.class);
		} else {
			// UpdateUserInfo runs off the main thread with the selected person's userid, then
			// message 1012 goes to the init activity's handler.
			new Thread() {
				@Override
				public void run() {
					m_context.m_initactivity
							.UpdateUserInfo(m_context.m_initactivity.choosepersionlist
									.get(position).get("userid") + "");
					m_context.m_initactivity.handler
							.sendEmptyMessage(1012);
				}
			}.start();
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1015:// 免费预约
				CommonMethod.SystemOutLog("-----UserInfo_AddFreeRegRecord-----",
						null);

				// On success the button is restored and regsuccess.InitActivity.org is set before
				// navigating, so the success screen can read it.
				if (addregresult != null
						&& "success".equals(addregresult)) {

					isclick = true;
					m_context.m_initactivity.m_gopay.setBackgroundColor(Color
							.rgb(53, 138, 228));

					com.garvevo.kz.service.reg.regsuccess.InitActivity.org = InitActivity.org_2;
					m_context.go(RegSuccessActivity.class);
				} else {

					isclick = true;
					m_context.m_initactivity.m_gopay.setBackgroundColor(Color
							.rgb(53, 138, 228));
					// A read timeout (info) and PERIOD_OUT (code) get the same retry toast; any
					// other failure shows the server's info text.
					if ("Read timed out".equals(addreginfo)) {
						Toast.makeText(m_context, "预约超时,请稍后再试！！",
								Toast.LENGTH_SHORT).show();
					} else if ("PERIOD_OUT".equals(addcode)) {
						Toast.makeText(m_context, "预约超时,请稍后再试！！",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(m_context, addreginfo,
								Toast.LENGTH_SHORT).show();
					}
				}

				// The dialog is dismissed on both branches; it was shown just before the worker
				// thread started.
				if (m_context.m_payloaddialog.isShowing()) {
					m_context.m_payloaddialog.dismiss();
				}
				break;
			}
		}
	};

	// 判断科室是否包含儿科
	private boolean IsContainChildDep(String depname) {
		// Substring match on the department name against four child-related terms, so any name
		// containing one of them counts.
		boolean flage = false;
		if (depname.contains("儿科") || depname.contains("儿内科")
				|| depname.contains("儿外科") || depname.contains("儿童")) {
			flage = true;
		}
		return flage;
	}

	/**
	 * Validates name, ID card, mobile and address in order and stops at the first failure with a
	 * toast.
	 */
	private void AddRegRecord() {
		final String username = m_context.m_initactivity.m_name.getText()
				.toString().trim();
		// The two branches on chooseitempos show identical messages, so own and friend records get
		// the same feedback. Every failed check shows a toast and returns before any request is
		// made.
		if (TextUtils.isEmpty(username)) {
			if (m_context.m_initactivity.chooseitempos == 0) {
				Toast.makeText(m_context, "姓名不能为空,请修改信息！",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(m_context, "姓名不能为空,请修改信息！",
						Toast.LENGTH_SHORT).show();
			}
			return;
		} else if (username.length() > 4) {
			if (m_context.m_initactivity.chooseitempos == 0) {
				Toast.makeText(m_context, "中文姓名不能超过4个字符长度,请修改信息！",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(m_context, "中文姓名不能超过4个字符长度,请修改信息！",
						Toast.LENGTH_SHORT).show();
			}
			return;
		}

		final String idcard = m_context.m_initactivity.m_idcard.getText()
				.toString().trim();
		if (TextUtils.isEmpty(idcard)) {
			if (m_context.m_initactivity.chooseitempos == 0) {
				Toast.makeText(m_context, "身份证号码不能为空,请修改信息！",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(m_context, "身份证号码不能为空,请修改信息！",
						Toast.LENGTH_SHORT).show();
			}
			return;
		} else if (!ValUtil.isIdCard(idcard)) {
			if (m_context.m_initactivity.chooseitempos == 0) {
				Toast.makeText(m_context, "身份证号码有误,请修改信息！",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(m_context, "身份证号码有误,请修改信息！",
						Toast.LENGTH_SHORT).show();
			}
			return;
		} else {
			CommonMethod.SystemOutLog("childhospital",
					m_context.m_initactivity.childhospital);
			CommonMethod.SystemOutLog("depname",
					IsContainChildDep(InitActivity.staff
							.opt("DEP_NAME")
							+ ""));
			CommonMethod.SystemOutLog("idcard", !ValUtil.isChild(idcard));
			// A child hospital, or a department matching IsContainChildDep, requires an ID that
			// ValUtil.isChild accepts. A missing DEP_NAME becomes "null", which matches no term.
			if (m_context.m_initactivity.childhospital
					|| IsContainChildDep(InitActivity.staff
							.opt("DEP_NAME") + "")) {
				if (!ValUtil.isChild(idcard)) {
					Toast.makeText(
							m_context,
							"您的身份证已超过18岁！婴儿或小孩的身份证号您可查看其户口本！",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}

		final String mobile = m_context.m_initactivity.m_mobile.getText()
				.toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			if (m_context.m_initactivity.chooseitempos == 0) {
				Toast.makeText(m_context, "电话号码不能为空,请修改信息！",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(m_context, "电话号码不能为空,请修改信息！",
						Toast.LENGTH_SHORT).show();
			}
			return;
		} else if (!ValUtil.isMobile(mobile)) {
			if (m_context.m_initactivity.chooseitempos == 0) {
				Toast.makeText(m_context, "电话号码输入有误,请修改信息！",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(m_context, "电话号码输入有误,请修改信息！",
						Toast.LENGTH_SHORT).show();
			}
			return;
		}

		String address = m_context.m_initactivity.m_address.getText()
				.toString().trim();
		if (TextUtils.isEmpty(address)) {
			if (m_context.m_initactivity.chooseitempos == 0) {
				Toast.makeText(m_context, "联系地址不能为空,请修改信息！",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(m_context, "联系地址不能为空,请修改信息！",
						Toast.LENGTH_SHORT).show();
			}
			return;
		}

		// The other card number is optional and unchecked; AddFreeRegRecord sends it only when
		// non-empty.
		final String otherCardNum = m_context.m_initactivity.m_othercard
				.getText().toString().trim();

		// The button text picks the path: the pay label sends the user to PayWayActivity, and any
		// other label submits a free registration directly. The static fields are set before go so
		// the payment screen finds them filled.
		if (m_context.m_initactivity.m_gopay.getText().toString().trim()
				.equals("去支付")) {
			isclick = true;
			m_context.m_initactivity.m_gopay.setBackgroundColor(Color.rgb(53,
					138, 228));
			com.garvevo.kz.service.reg.payway.InitActivity.cardNum = otherCardNum;
			com.garvevo.kz.service.reg.payway.InitActivity.totalprice = m_context.m_initactivity.feetotal;
			com.garvevo.kz.service.reg.payway.InitActivity.duty = InitActivity.duty;
			com.garvevo.kz.service.reg.payway.InitActivity.dutyperiod = InitActivity.dutyperiod;
			com.garvevo.kz.service.reg.payway.InitActivity.org = InitActivity.org_2;
			com.garvevo.kz.service.reg.payway.InitActivity.user = m_context.m_initactivity.choosepersionlist
					.get(m_context.m_initactivity.chooseitempos);
			CommonMethod.SystemOutLog(
					"222",
					m_context.m_initactivity.choosepersionlist
							.get(m_context.m_initactivity.chooseitempos));
			m_context.go(PayWayActivity.class);
		} else {

			// Shown before the thread starts, so the isShowing check in onClick sees a pending
			// request.
			m_context.m_payloaddialog.show();

			new Thread() {
				@Override
				public void run() {
					AddFreeRegRecord("free", otherCardNum);

					handler.sendEmptyMessage(1015);
				}
			}.start();
		}
	}

	// 预约
	public void AddFreeRegRecord(String paywaycode, String othercard) {
		// Builds the regNew request on the worker thread from the selected duty, optional time
		// period and chosen person, and stores the reply fields for handler case 1015.
		Map<String, Object> reqMap = new HashMap<String, Object>();
		reqMap.put("service", "regService");
		reqMap.put("method", "regNew");
		reqMap.put("regWayCode", "KZ_ANDROID");
		reqMap.put("payWayCode", paywaycode);

		reqMap.put("dutyId", InitActivity.duty.opt("DUTY_ID") + "");

		// Without a chosen period, the five period keys are left out of the request.
		if (InitActivity.dutyperiod != null) {
			reqMap.put("startTime", InitActivity.dutyperiod
					.opt("startTime")
					+ "");
			reqMap.put("endTime", InitActivity.dutyperiod
					.opt("endTime")
					+ "");
			reqMap.put("regNum", InitActivity.dutyperiod
					.opt("regNum")
					+ "");
			reqMap.put("periodUniqueId", InitActivity.dutyperiod
					.opt("periodUniqueID")
					+ "");
			reqMap.put("regTime",
					InitActivity.dutyperiod.opt("regTime") + "");
		}

		CommonMethod.SystemOutLog("itempos",
				m_context.m_initactivity.chooseitempos);
		CommonMethod.SystemOutLog("itemmap",
				m_context.m_initactivity.choosepersionlist
						.get(m_context.m_initactivity.chooseitempos));
		CommonMethod
				.SystemOutLog("userId",
						m_context.m_initactivity.choosepersionlist
								.get(m_context.m_initactivity.chooseitempos)
								.get("userid")
								+ "");
		reqMap.put(
				"userId",
				m_context.m_initactivity.choosepersionlist
						.get(m_context.m_initactivity.chooseitempos).get(
								"userid")
						+ "");

		if (othercard != null && othercard.length() > 0 && !othercard.equals("")) {
			reqMap.put("cardNum", othercard);
		}

		// opUserId is the logged-in account, while userId is the person being registered; the two
		// differ when a friend is selected.
		reqMap.put("opUserId", ApplicationConfig.loginUser.get("USER_ID") + "");
		String resultMap = RegAction.callMethod(reqMap);
		
		CommonMethod.SystemOutLog("resultMap", resultMap);
		// Reset first, so a null response or a JSON parse failure leaves it null and case 1015
		// takes the failure branch.
		addregresult = null;
		if (resultMap != null) {
			try {
				JSONObject jsonresult = new JSONObject(resultMap);

				addregresult = (String) jsonresult.opt("result");

				// A response with no "result" key is handled as a failure.
				if ("success".equals(addregresult)) {
					CommonMethod.SystemOutLog("addregresult", addregresult);

					addregpaynum = (String) jsonresult.opt("payNum");
					CommonMethod.SystemOutLog("addregpaynum", addregpaynum);

					addregreguniqueid = (String) jsonresult.opt("regUniqueId");
					CommonMethod.SystemOutLog("addregreguniqueid",
							addregreguniqueid);

					// optDouble returns NaN when amount is missing, giving "NaN"; an amount of 12
					// becomes "12.0".
					addregamount = String.valueOf(jsonresult
							.optDouble("amount"));
					CommonMethod.SystemOutLog("addregamount", addregamount);

				} else {
					addreginfo = jsonresult.opt("info") + "";
					CommonMethod.SystemOutLog("addreginfo", addreginfo);

					addcode = jsonresult.opt("code") + "";
					CommonMethod.SystemOutLog("addcode", addcode);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Every key is reported as handled: menu is swallowed, back closes the screen, and other keys
	 * are consumed too.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:// 点击menu键
			return true;

		case KeyEvent.KEYCODE_BACK:// 按下返回键
			m_context.finish();
			return true;
		}
		return true;
	}

}
