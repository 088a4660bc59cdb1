/*
 * Handles the query screen's clicks and keys. The OK button checks the card number and patient
 * name and maps three spinner choices to an org id, a card type code and a query kind, then starts
 * a web-service call on a new thread. Report queries go through UpdateReportList and message 1072,
 * exam queries through UpdateCReportList and 1073. The worker stores the reply in this object's
 * fields. The handler reads them back, passes the query values to the next page through static
 * fields and opens it, or shows a failure toast.
 */
package com.garvevo.kz.service.reportcheck.main;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.service.reportcheck.creport.CReportActivity;
import com.garvevo.kz.service.reportcheck.report.ReportActivity;
import com.garvevo.kz.webservice.service.RegAction;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件
 * 
 */
public class EventActivity {
	
	/**
	 * Owning activity. Its m_initactivity holds the spinners, the card number field and the
	 * m_orgid array read here, and m_dataloaddialog is the loading dialog.
	 */
	public ReportCheckMainActivity m_context = null;	//上下文

	//检验单、检查单查询结果参数
	public String reportresult = null;
	/**
	 * Info text of a non-success reply, stored and logged; the handler here shows a fixed failure
	 * toast instead.
	 */
	public String reportinfo = null;
	/**
	 * Written by the worker thread and read by the handler on message 1072; reset to null at the
	 * start of each report query.
	 */
	public JSONArray reportchecklist = null;
	/**
	 * Card type code and name of the last report query, set before the thread starts and read
	 * again when 1072 is handled.
	 */
	public String reportcardtype = null;
	public String reportpatientname = null;
	public String creportresult = null;
	public String creportinfo = null;
	/**
	 * Exam counterparts of the report fields, filled by UpdateCReportList and read on message
	 * 1073.
	 */
	public JSONArray creportchecklist = null;
	public String creportcardtype = null;
	public String creportpatientname = null;
	
	public EventActivity(ReportCheckMainActivity context) {
		m_context = context;
	}
	
	//点击事件
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.reportcheckmain_back:
			m_context.finish();
			break;
		case R.id.reportcheckmain_ok:
			CommonMethod.SystemOutLog("-----提交查询-----", null);
			// Nothing runs past this when the card number field is empty.
			if (JudgeNumRight()) {
				// The org spinner position picks the index into m_orgid. Only positions 0, 1 and 2
				// are handled; any other position leaves the click without effect.
				int chooseorgItem = m_context.m_initactivity.m_orgcontent.getSelectedItemPosition();
				if (chooseorgItem == 0) {
					// Check type position 0 runs the report query, any other position the exam
					// query.
					int choosetypeItem = m_context.m_initactivity.m_checktype.getSelectedItemPosition();
					if (choosetypeItem == 0) {
						int chooseItem = m_context.m_initactivity.m_choose.getSelectedItemPosition();
						if (chooseItem == 0) {
							// Choice spinner to card type code: position 0 gives "4", 1 gives "7",
							// every other position "6". Picking the third entry (position 2) sends
							// "6".
							reportcardtype = "4";
						} else if (chooseItem == 1) {
							reportcardtype = "7";
						} else {
							reportcardtype = "6";
						}
						EditText checkingrnamecontent = (EditText) (m_context.findViewById(R.id.reportcheckmain_namecontent));
						// Only an empty name is refused; a name made of spaces passes and is sent
						// as typed.
						if (!checkingrnamecontent.getText().toString().equals("") && checkingrnamecontent.getText().toString().length()>=1) {
							reportpatientname = checkingrnamecontent.getText().toString();
							// Kept on the shared InitActivity because the thread and later the
							// handler both read the org id through m_orgidpos.
							m_context.m_initactivity.m_orgidpos = 0;
							// Shown on the UI thread before the worker starts; the handler
							// dismisses it on success and failure alike.
							m_context.m_dataloaddialog.show();
							// The network call runs off the UI thread; its results come back only
							// through the fields above and the handler message.
							new Thread() {
								@Override
								public void run() {
									// The card number is read from the text field when the thread
									// runs, not when the button was pressed.
									UpdateReportList(m_context.m_initactivity.m_orgid[m_context.m_initactivity.m_orgidpos], m_context.m_initactivity.m_choosenum.getText().toString(), reportcardtype, reportpatientname);
									// Sent after UpdateReportList returns, whether the reply was
									// success, failure, null or unparsable.
									handler.sendEmptyMessage(1072);
								}
							}.start();
						} else {
							Toast.makeText(m_context, "请输入就诊人名字", Toast.LENGTH_SHORT).show();
						}
					} else {
						// Same card type mapping as above, written to the exam fields, so a report
						// query's values are left untouched.
						int chooseItem = m_context.m_initactivity.m_choose.getSelectedItemPosition();
						if (chooseItem == 0) {
							creportcardtype = "4";
						} else if (chooseItem == 1) {
							creportcardtype = "7";
						} else {
							creportcardtype = "6";
						}
						EditText checkingrnamecontent = (EditText) (m_context.findViewById(R.id.reportcheckmain_namecontent));
						if (!checkingrnamecontent.getText().toString().equals("") && checkingrnamecontent.getText().toString().length()>=1) {
							creportpatientname = checkingrnamecontent.getText().toString();
							m_context.m_initactivity.m_orgidpos = 0;
							m_context.m_dataloaddialog.show();
							new Thread() {
								@Override
								public void run() {
									UpdateCReportList(
											m_context.m_initactivity.m_orgid[m_context.m_initactivity.m_orgidpos], 
											m_context.m_initactivity.m_choosenum.getText().toString(), 
											creportcardtype, 
											creportpatientname);
									// 1073 routes completion to the exam branch of the handler.
									handler.sendEmptyMessage(1073);
								}
							}.start();
						} else {
							Toast.makeText(m_context, "请输入就诊人名字", Toast.LENGTH_SHORT).show();
						}
					}
				} else if (chooseorgItem == 1) {
					int choosetypeItem = m_context.m_initactivity.m_checktype.getSelectedItemPosition();
					if (choosetypeItem == 0) {
						int chooseItem = m_context.m_initactivity.m_choose.getSelectedItemPosition();
						if (chooseItem == 0) {
							reportcardtype = "4";
						} else if (chooseItem == 1) {
							reportcardtype = "7";
						} else {
							reportcardtype = "6";
						}
						EditText checkingrnamecontent = (EditText) (m_context.findViewById(R.id.reportcheckmain_namecontent));
						if (!checkingrnamecontent.getText().toString().equals("") && checkingrnamecontent.getText().toString().length()>=1) {
							reportpatientname = checkingrnamecontent.getText().toString();
							// Org position 1 selects m_orgid[1]; the rest mirrors the position 0
							// branch.
							m_context.m_initactivity.m_orgidpos = 1;
							m_context.m_dataloaddialog.show();
							new Thread() {
								@Override
								public void run() {
									UpdateReportList(
											m_context.m_initactivity.m_orgid[m_context.m_initactivity.m_orgidpos], 
											m_context.m_initactivity.m_choosenum.getText().toString(), 
											reportcardtype, 
											reportpatientname);
									handler.sendEmptyMessage(1072);
								}
							}.start();
						} else {
							Toast.makeText(m_context, "请输入就诊人名字", Toast.LENGTH_SHORT).show();
						}
					} else {
						int chooseItem = m_context.m_initactivity.m_choose.getSelectedItemPosition();
						if (chooseItem == 0) {
							creportcardtype = "4";
						} else if (chooseItem == 1) {
							creportcardtype = "7";
						} else {
							creportcardtype = "6";
						}
						EditText checkingrnamecontent = (EditText) (m_context.findViewById(R.id.reportcheckmain_namecontent));
						if (!checkingrnamecontent.getText().toString().equals("") && checkingrnamecontent.getText().toString().length()>=1) {
							creportpatientname = checkingrnamecontent.getText().toString();
							m_context.m_initactivity.m_orgidpos = 1;
							m_context.m_dataloaddialog.show();
							new Thread() {
								@Override
								public void run() {
									UpdateCReportList(
											m_context.m_initactivity.m_orgid[m_context.m_initactivity.m_orgidpos], 
											m_context.m_initactivity.m_choosenum.getText().toString(), 
											creportcardtype, 
											creportpatientname);
									handler.sendEmptyMessage(1073);
								}
							}.start();
						} else {
							Toast.makeText(m_context, "请输入就诊人名字", Toast.LENGTH_SHORT).show();
						}
					}
				} else if (chooseorgItem == 2) {
					int choosetypeItem = m_context.m_initactivity.m_checktype.getSelectedItemPosition();
					if (choosetypeItem == 0) {
						int chooseItem = m_context.m_initactivity.m_choose.getSelectedItemPosition();
						if (chooseItem == 0) {
							reportcardtype = "4";
						} else if (chooseItem == 1) {
							reportcardtype = "7";
						} else {
							reportcardtype = "6";
						}
						EditText checkingrnamecontent = (EditText) (m_context.findViewById(R.id.reportcheckmain_namecontent));
						if (!checkingrnamecontent.getText().toString().equals("") && checkingrnamecontent.getText().toString().length()>=1) {
							reportpatientname = checkingrnamecontent.getText().toString();
							// Org position 2 selects m_orgid[2].
							m_context.m_initactivity.m_orgidpos = 2;
							m_context.m_dataloaddialog.show();
							new Thread() {
								@Override
								public void run() {
									UpdateReportList(
											m_context.m_initactivity.m_orgid[m_context.m_initactivity.m_orgidpos], 
											m_context.m_initactivity.m_choosenum.getText().toString(), 
											reportcardtype, 
											reportpatientname);
									handler.sendEmptyMessage(1072);
								}
							}.start();
						} else {
							Toast.makeText(m_context, "请输入就诊人名字", Toast.LENGTH_SHORT).show();
						}
					} else {
						int chooseItem = m_context.m_initactivity.m_choose.getSelectedItemPosition();
						if (chooseItem == 0) {
							creportcardtype = "4";
						} else if (chooseItem == 1) {
							creportcardtype = "7";
						} else {
							creportcardtype = "6";
						}
						EditText checkingrnamecontent = (EditText) (m_context.findViewById(R.id.reportcheckmain_namecontent));
						if (!checkingrnamecontent.getText().toString().equals("") && checkingrnamecontent.getText().toString().length()>=1) {
							creportpatientname = checkingrnamecontent.getText().toString();
							m_context.m_initactivity.m_orgidpos = 2;
							m_context.m_dataloaddialog.show();
							new Thread() {
								@Override
								public void run() {
									UpdateCReportList(
											m_context.m_initactivity.m_orgid[m_context.m_initactivity.m_orgidpos], 
											m_context.m_initactivity.m_choosenum.getText().toString(), 
											creportcardtype, 
											creportpatientname);
									handler.sendEmptyMessage(1073);
								}
							}.start();
						} else {
							Toast.makeText(m_context, "请输入就诊人名字", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			break;

		default:
			break;
		}
	}

	//键盘
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu is consumed without action. Keys other than menu and back return false, so the
		// system handles them.
		boolean res = false ;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			res = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			// Back is reported as consumed after finish(), so the default back handling does not
			// also run.
			res = true;
			break ;
		}
		return res ;
	}
	
	//1072: 检验单查询完成, 1073: 检查单查询完成
	@SuppressLint("HandlerLeak") public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1072:
				// The next page opens only on result "success" with at least one list entry. A
				// "success" left from an earlier query does not pass, because the list was cleared
				// at the start and stays null without a new successful reply.
				if (reportresult != null && reportresult.equals("success")) {
					if (reportchecklist != null && reportchecklist.length()>0) {
						// Query values reach the report page through static fields set before go()
						// opens it. The card number and org id are read again at this point.
						com.garvevo.kz.service.reportcheck.report.InitActivity.cardno = m_context.m_initactivity.m_choosenum.getText().toString();
						com.garvevo.kz.service.reportcheck.report.InitActivity.cardtype = reportcardtype;
						com.garvevo.kz.service.reportcheck.report.InitActivity.patientname = reportpatientname;
						com.garvevo.kz.service.reportcheck.report.InitActivity.org = m_context.m_initactivity.m_orgid[m_context.m_initactivity.m_orgidpos];
						m_context.go(ReportActivity.class);
					} else {
						Toast.makeText(m_context, "查找失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(m_context, "查找失败", Toast.LENGTH_SHORT).show();
				}
				// Runs on both the success and the failure path, ending the wait shown before the
				// thread started.
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			case 1073:
				if (creportresult != null && creportresult.equals("success")) {
					if (creportchecklist != null && creportchecklist.length()>0) {
						// The exam page gets the same four values through the static fields of
						// creport.InitActivity before CReportActivity is opened.
						com.garvevo.kz.service.reportcheck.creport.InitActivity.cardno = m_context.m_initactivity.m_choosenum.getText().toString();
						com.garvevo.kz.service.reportcheck.creport.InitActivity.cardtype = creportcardtype;
						com.garvevo.kz.service.reportcheck.creport.InitActivity.patientname = creportpatientname;
						com.garvevo.kz.service.reportcheck.creport.InitActivity.org = m_context.m_initactivity.m_orgid[m_context.m_initactivity.m_orgidpos];
						m_context.go(CReportActivity.class);
					} else {
						Toast.makeText(m_context, "查找失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(m_context, "查找失败", Toast.LENGTH_SHORT).show();
				}
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/*
	 * 是否输入就诊卡号
	 */
	private boolean JudgeNumRight() {
		// Returns false when the card number field is empty and prompts for the ID kind chosen:
		// patient ID, visit card number or check form number for positions 0, 1 and 2. A higher
		// position still returns false but shows no prompt.
		boolean res = true;
		int chooseItem = m_context.m_initactivity.m_choose.getSelectedItemPosition();
		if (m_context.m_initactivity.m_choosenum.getText().toString().equals("") || m_context.m_initactivity.m_choosenum.getText().toString().length()<1) {
			if (chooseItem == 0) {
				Toast.makeText(m_context, "请输入病人ID号", Toast.LENGTH_SHORT).show();
			} else if (chooseItem == 1) {
				Toast.makeText(m_context, "请输入就诊卡号", Toast.LENGTH_SHORT).show();
			} else if (chooseItem == 2) {
				Toast.makeText(m_context, "请输入检查单号", Toast.LENGTH_SHORT).show();
			}
			res = false;
		}
		return res;
	}
	
	/*
	 * 查询检验单清单
	 */
	private void UpdateReportList(String key, String cardno, String cardtype, String patientname) {
		//参数
		if (reportchecklist != null) {
			// Cleared first, so a failed, empty or unparsable reply leaves null and the handler
			// reports failure instead of reusing a previous list.
			reportchecklist = null;
		}
		// Request for RegAction.callMethod; method getReport selects the report list.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("service", "hisService");
		param.put("method", "getReport");
		param.put("channel", "check");
		param.put("key", key);
		param.put("cardNum", cardno);
		param.put("cardType", cardtype);
		param.put("name", patientname);
		// The range runs from three months before today to today, both as yyyy-MM-dd. Calendar
		// clamps the day, so from the 31st it lands on the last day of a shorter month.
		SimpleDateFormat startFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar now = Calendar.getInstance();
		now.setTime(new Date());
		now.add(Calendar.MONTH, -3);
		param.put("startTime", startFormat.format(now.getTime()));
		SimpleDateFormat endFormat = new SimpleDateFormat("yyyy-MM-dd");
		param.put("endTime", endFormat.format(new Date()));
		//查询结果
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		// A null reply leaves the result and info fields as they were; only the list was cleared.
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				reportresult = (String) jsonObject.opt("result");
				// If the reply has no "result" key the result stays null and is treated as a failure.
				if ("success".equals(reportresult)) {
					CommonMethod.SystemOutLog("reportresult", reportresult);
					// opt returns null when reportList is missing, which the handler treats as
					// failure.
					reportchecklist = (JSONArray) jsonObject.opt("reportList");
					CommonMethod.SystemOutLog("reportchecklist", reportchecklist);
				} else {
					reportinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("reportinfo", reportinfo);
				}
			} catch (JSONException e) {
				// A parse error is only printed; the list stays null and the handler shows the
				// failure toast.
				e.printStackTrace();
			}
		}
	}
	
	/*
	 * 查询检查单清单
	 */
	private void UpdateCReportList(String key, String cardno, String cardtype, String patientname) {
		//参数
		if (creportchecklist != null) {
			// Cleared for the same reason as reportchecklist, so a stale exam list cannot open the
			// exam page.
			creportchecklist = null;
		}
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("service", "hisService");
		// Same request as UpdateReportList except method getExam; the reply's list is read from
		// examList.
		param.put("method", "getExam");
		param.put("channel", "check");
		param.put("key", key);
		param.put("cardNum", cardno);
		param.put("cardType", cardtype);
		param.put("name", patientname);
		SimpleDateFormat startFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar now = Calendar.getInstance();
		now.setTime(new Date());
		now.add(Calendar.MONTH, -3);
		param.put("startTime", startFormat.format(now.getTime()));
		SimpleDateFormat endFormat = new SimpleDateFormat("yyyy-MM-dd");
		param.put("endTime", endFormat.format(new Date()));
		//查询结果
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				creportresult = (String) jsonObject.opt("result");
				if ("success".equals(creportresult)) {
					CommonMethod.SystemOutLog("creportresult", creportresult);
					// A missing examList gives null and leads to the failure toast on message
					// 1073.
					creportchecklist = (JSONArray) jsonObject.opt("examList");
					CommonMethod.SystemOutLog("creportchecklist", creportchecklist);
				} else {
					creportinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("creportinfo", creportinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
