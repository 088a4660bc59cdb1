/*
 * Drives the phone-call detail screen. The back control or the Back key closes it, the call icon
 * asks for confirmation and requests a callback, and the pay control fetches the doctor list to
 * open the pay page. Each request runs RegAction.callMethod on a new thread and stores the parsed
 * result, info and list in public fields. It then posts message 4014 or 4015 to the handler, which
 * reads those fields on the main thread to show a toast or navigate, then dismisses the loading
 * dialog. The handler can only see fields the worker wrote before sending its message.
 */
package com.garvevo.kz.staff.phonecalldetail;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.staff.phonecallpay.PhoneCallPayActivity;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生详情页面
 * 
 */
public class EventActivity {

	// 活动上下文
	public PhoneCallDetailActivity m_context = null;

	public EventActivity(PhoneCallDetailActivity context) {
		m_context = context;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.phonecalldetail_back:
			m_context.finish();
			break;
		// 拨打电话咨询
		case R.id.phonecalldetail_phonecallimg:
			// A tag of "0" blocks the call with a toast; any other tag value opens the
			// confirmation dialog.
			if (m_context.m_initactivity.m_callimg.getTag().toString()
					.equals("0")) {
				Toast.makeText(m_context,
						"您的剩余分钟数不足或者不在拨打时段！", Toast.LENGTH_SHORT).show();
			} else {
				AlertDialog.Builder build = new AlertDialog.Builder(m_context);
				// The title takes the doctor's STAFF_NAME from the consultation detail held by the
				// initializer.
				build.setTitle("与"
						+ m_context.m_initactivity.consultdetail
								.opt("STAFF_NAME") + "医生通话");
				build.setMessage("是否立即进行通话");
				build.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The network call runs off the main thread, and the message then
								// brings the outcome back to the UI thread, where the toast is
								// shown.
								new Thread() {
									public void run() {
										startCallBack();
										handler.sendEmptyMessage(4014);
									}
								}.start();
							}
						});
				build.setNegativeButton("否", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				build.show();
			}
			break;
		// 支付页面
		case R.id.phonecalldetail_pay:
			new Thread() {
				public void run() {
					UpdateStaffList();
					handler.sendEmptyMessage(4015);
				}
			}.start();
			break;
		}
	}

	/**
	 *回拨
	 */
	public String ytxcallresult = null, ytxcallinfo = null;

	public void startCallBack() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("service", "consultService");
		params.put("method", "ytxCallback");

		params.put("userId", "" + ApplicationConfig.loginUser.get("USER_ID"));
		CommonMethod.SystemOutLog("userId",
				"" + ApplicationConfig.loginUser.get("USER_ID"));

		// Concatenating with "" sends the value as a string; a missing STAFF_ID is sent as the
		// text "null".
		params.put(
				"staffId",
				""
						+ m_context.m_initactivity.consultdetail
								.opt("STAFF_ID"));
		CommonMethod.SystemOutLog("staffId", ""
				+ m_context.m_initactivity.consultdetail.opt("STAFF_ID"));

		params.put("relType", "2");
		// A null reply leaves ytxcallresult and ytxcallinfo unchanged, so the handler reports
		// whatever the previous attempt stored.
		String resultMap = RegAction.callMethod(params);
		JSONObject jsonObject = null;
		if (resultMap != null) {
			try {
				jsonObject = new JSONObject(resultMap);
				ytxcallresult = (String) jsonObject.opt("result");
				// A reply without "result" leaves this null, and its "info" is kept for the
				// message instead.
				if ("success".equals(ytxcallresult)) {
					CommonMethod.SystemOutLog("ytxcallresult", ytxcallresult);
				} else {
					// Only a failure overwrites ytxcallinfo, and the handler reads it only when
					// the result is not "success".
					ytxcallinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("ytxcallinfo", ytxcallinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * handler service请求
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 回拨
			case 4014:
				if ("success".equals(ytxcallresult)) {
					Toast.makeText(m_context, "电话回拨中，请稍后...",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(m_context, ytxcallinfo,
							Toast.LENGTH_SHORT).show();
				}
				// The dialog is dismissed only when it is showing, so this runs correctly even if
				// no dialog was opened.
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;

			// 列表
			case 4015:
				if ("success".equals(staffresult)) {
					// The "" + concatenation is never null, so a first doctor must exist and the
					// "C" comparison decides.
					// The first doctor must have STATUS_1 equal to "C" before the pay page opens.
					if (stafflist.opt(0) != null && ""
							+ ((JSONObject) stafflist.opt(0)).opt(
									"STATUS_1") != null
							&& (""
									+ ((JSONObject) stafflist.opt(0)).opt(
											"STATUS_1"))
											.equals("C")) {
						// The first doctor reaches the pay screen through a static field on its
						// InitActivity, which has to be set before go() starts that screen.
						com.garvevo.kz.staff.phonecallpay.InitActivity.m_staff = (JSONObject) stafflist.opt(0);
						m_context.go(PhoneCallPayActivity.class);
					} else {
						Toast.makeText(m_context, "医生电话咨询暂未开通！",
								Toast.LENGTH_SHORT).show();
					}
					if (m_context.m_dataloaddialog.isShowing()) {
						m_context.m_dataloaddialog.dismiss();
					}
				} else {
					Toast.makeText(m_context, staffinfo, Toast.LENGTH_SHORT)
							.show();
				}
				// On success the dialog was already closed above, so this check only acts after a
				// failed lookup.
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			}
		}
	};

	/** 医生列表 */
	public String staffresult = null, staffinfo = null;
	public JSONArray stafflist = null;

	public void UpdateStaffList() {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("service", "consultService");
		params.put("method", "getDoctorList");
		params.put(
				"staffId",
				""
						+ m_context.m_initactivity.consultdetail
								.opt("STAFF_ID"));
		// Asks for MIN_ROWS 0 to MAX_ROWS 5, but the handler only uses the first doctor returned.
		params.put("MIN_ROWS", "0");
		params.put("MAX_ROWS", "5");

		String resultMap = RegAction.callMethod(params);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		JSONObject jsonObject = null;
		if (resultMap != null) {
			try {
				jsonObject = new JSONObject(resultMap);
				staffresult = (String) jsonObject.opt("result");
				if ("success".equals(staffresult)) {
					CommonMethod.SystemOutLog("staffresult", staffresult);
					// If "doctors" is absent, opt returns null and stafflist becomes null.
					stafflist = (JSONArray) jsonObject.opt("doctors");
					CommonMethod.SystemOutLog("stafflist", stafflist);
				} else {
					staffinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("staffinfo", staffinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * key down Event
	 * 
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen, and Menu and every other key are consumed by returning true.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			return true;
		case KeyEvent.KEYCODE_MENU:
			return true;
		}
		return true;
	}
}
