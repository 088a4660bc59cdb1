/*
 * Handles the phone-call record detail screen: the pay button and the call-back icon each start a
 * worker thread that makes a blocking RegAction request, stores the parsed outcome in public
 * fields and posts a message code. The handler, created on the thread that builds this object,
 * reads those fields to show a toast, dismiss the loading dialog or open the payment screen. Both
 * requests read InitActivity.consultdetail, which must be loaded before either button is used.
 */
package com.garvevo.kz.my.consultrecord.phonecall.detail;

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

public class EventActivity {
	
	public PhoneCallDetailRecordActivity		m_context 		= null;
	
	/**
	 * Written by the worker threads and read in handleMessage; they are not reset between
	 * requests, so a null response keeps whatever the previous call stored.
	 */
	public String ytxcallresult = null;
	public String ytxcallinfo = null;
	public String staffresult = null;
	public String staffinfo = null;
	public JSONArray stafflist = null;
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
				case 3031:// startCallBack finished
					if ("success".equals(ytxcallresult)) {
						Toast.makeText(m_context, "电话回拨中，请稍后...", Toast.LENGTH_SHORT).show();
					}
					else {
						Toast.makeText(m_context, ytxcallinfo, Toast.LENGTH_SHORT).show();
					}
					
					if(m_context.m_dataloaddialog.isShowing()){
						m_context.m_dataloaddialog.dismiss();
					}
					break;

				case 3032:// UpdateStaffList finished
					if ("success".equals(staffresult)) {
						// Only the first returned doctor is checked; STATUS_1 must be "C" before
						// payment opens. An empty doctor list is treated as not open.
						if (stafflist.length() > 0
								&& ("" + ((JSONObject) stafflist.opt(0)).opt("STATUS_1")).equals("C")) {
							// The first doctor is handed over through the pay screen's static
							// m_staff field before go is called.
							com.garvevo.kz.staff.phonecallpay.InitActivity.m_staff = (JSONObject) stafflist.opt(0);
							m_context.go(PhoneCallPayActivity.class);
						}
						else {
							Toast.makeText(m_context, "医生电话咨询暂未开通！", Toast.LENGTH_SHORT).show();
						}
						
						if(m_context.m_dataloaddialog.isShowing()){
							m_context.m_dataloaddialog.dismiss();
						}
					}
					else {
						Toast.makeText(m_context, staffinfo, Toast.LENGTH_SHORT).show();
					}
					
					if(m_context.m_dataloaddialog.isShowing()){
						m_context.m_dataloaddialog.dismiss();
					}
					break;
				default:
					break;
			}
		};
	};
	
	public EventActivity(PhoneCallDetailRecordActivity con){
		m_context		= con;
	}
	
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.phonecalldetailrecord_back:// 返回
				m_context.finish();
				break;
			case R.id.phonecalldetailrecord_pay:// 预约电话咨询
				// The request blocks on the network, so it runs off the main thread; 3032 is sent
				// even if parsing failed, and the handler then works from whatever the fields
				// hold.
				new Thread() {
					@Override
					public void run() {
						UpdateStaffList();
						handler.sendEmptyMessage(3032);
					}
				}.start();
				break;
			case R.id.phonecalldetailrecord_phonecallimg:// 回拨
				// A tag of "0" blocks the call-back with a toast; any other tag asks for
				// confirmation first.
				if (m_context.m_initactivity.m_callimg.getTag().toString().equals("0"))
				{
					Toast.makeText(m_context, "您的剩余分钟数不足或者不在拨打时段！", Toast.LENGTH_SHORT).show();
				}
				else {
					
					AlertDialog.Builder build = new AlertDialog.Builder(m_context);

					build.setTitle("与" + InitActivity.consultdetail.opt("STAFF_NAME") + "医生通话");
					build.setMessage("是否立即进行通话");
					build.setPositiveButton("是", new DialogInterface.OnClickListener() {
							
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							// Confirming starts the call-back request on a worker thread, and 3031
							// reports the outcome back on the handler.
							new Thread() {
								@Override
								public void run() {
									startCallBack();
									handler.sendEmptyMessage(3031);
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
			default:
				break;
		}
	}
	
	public void startCallBack() {
		
		HashMap<String, Object> param = new HashMap<String, Object>();
	
		param.put("service", "consultService");
		param.put("method", "ytxCallback");
		// Concatenating with an empty string turns the ids into Strings; a missing USER_ID or
		// STAFF_ID is sent as the text "null".
		param.put("userId", ApplicationConfig.loginUser.get("USER_ID")+"");
		CommonMethod.SystemOutLog("userId", ApplicationConfig.loginUser.get("USER_ID")+"");
		
		param.put("staffId", InitActivity.consultdetail.opt("STAFF_ID")+"");
		CommonMethod.SystemOutLog("staffId", InitActivity.consultdetail.opt("STAFF_ID")+"");
		
		param.put("relType", "2");
		
		// Blocking call; a null reply skips parsing and leaves ytxcallresult and ytxcallinfo
		// untouched.
		String resultMap = RegAction.callMethod(param);

		if (resultMap != null) {
			
			try {
				JSONObject jsobj = new JSONObject(resultMap);
				
				ytxcallresult = (String)jsobj.opt("result");
				// A missing "result" key leaves ytxcallresult null, which counts as a failure.
				if ("success".equals(ytxcallresult)) {
					CommonMethod.SystemOutLog("ytxcallresult", ytxcallresult);
				}
				else {
					ytxcallinfo = (String)jsobj.opt("info");
					CommonMethod.SystemOutLog("ytxcallinfo", ytxcallinfo);
				}
			} 
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void UpdateStaffList() {
		
		Map<String, Object> param = new HashMap<String, Object>();

		param.put("service", "consultService");
		param.put("method", "getDoctorList");
		// Looks up doctors for the consultation's STAFF_ID with a row window of MIN_ROWS 0 to
		// MAX_ROWS 5; the handler then uses only the first entry.
		param.put("staffId", InitActivity.consultdetail.opt("STAFF_ID")+"");
		
		param.put("MIN_ROWS", "0");
		param.put("MAX_ROWS", "5");
		
		String resultMap = RegAction.callMethod(param);
		
		CommonMethod.SystemOutLog("resultMap", resultMap);
		
		if (resultMap != null) {
			
			try {
				JSONObject jsobj = new JSONObject(resultMap);
				
				staffresult = (String)jsobj.opt("result");
				if ("success".equals(staffresult)) {
					CommonMethod.SystemOutLog("staffresult", staffresult);
					
					// stafflist is replaced only on success, so on failure it keeps the previous
					// list and staffinfo carries the message the handler shows.
					stafflist = (JSONArray)jsobj.opt("doctors");
					CommonMethod.SystemOutLog("stafflist", stafflist);
				}
				else {
					staffinfo = (String)jsobj.opt("info");
					CommonMethod.SystemOutLog("staffinfo", staffinfo);
				}
			} 
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Every key is consumed: BACK finishes the detail screen, and all others, MENU included, are
	 * ignored.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    switch (keyCode)
	    {
	        case KeyEvent.KEYCODE_MENU:// MENU按键
	            return true;
	        case KeyEvent.KEYCODE_BACK:// 返回键
	        	m_context.finish();
	            return true;
	    }
	    return true;
	}
}
