/*
 * Drives the report screen of ReportActivity. The constructor looks up its views, colours the
 * patient name, and starts a background thread that asks hisService getReport for the patient's
 * reports from the last three months. Worker threads only fill fields with the parsed reply and
 * then post a message code to handler: 1018 for the list, 1019 for one report's details. The
 * handler builds the SimpleAdapters, shows toasts, swaps the main and detail layouts and dismisses
 * the loading dialog. The static cardno, patientname, cardtype and org must be set before
 * construction, since they feed the name line and every request.
 */
package com.garvevo.kz.service.reportcheck.report;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.webservice.service.RegAction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity{	

	//声明Activity
	public ReportActivity m_context = null;
	
	//卡号，姓名，就诊卡类别，医院
	public static String cardno = null;
	public static String patientname = null;
	public static String cardtype = null;
	public static String org = null;
		
	//声明注册控件
	public ListView m_report = null;
	public ListView m_reportitem = null;
	public TextView m_time = null;
	public TextView m_dep = null;
	public TextView m_patientname = null;
	public TextView m_heading = null;
	
	//报告结果信息
	public String reportresult = null;
	public String reportinfo = null;
	/**
	 * Holds the reports in server order, and rows of m_report are addressed by position into it.
	 * UpdateReportList clears it before each request, so it stays null after a failed reply.
	 */
	public JSONArray reportchecklist = null;
	
	//报告详细结果信息
	public String detailresult = null;
	public String detailinfo = null;
	public String outTestDate = null;
	public String outReportDate = null;
	public String outSamplingDate = null;
	public String outSendDoctor = null;
	public String outDiagnose = null;
	public String outCheckDoctor = null;
	public String outReportDoctor = null;
	public JSONArray reportResultList = null;
	
	//构造函数
	public InitActivity(ReportActivity context){
		
		//初始化全局变量
		this.m_context = context;
		//设置数据
		InitData();
		//初始化监听
		InitListener();
		//设置适配器
		InitAdapter();
		
	}

	/**
	 * 描述：设置数据
	 */
	private void InitData() {
		
		/*获取控件*/
		this.m_report = (ListView) this.m_context.findViewById(R.id.report_list);
		this.m_reportitem = (ListView) this.m_context.findViewById(R.id.report_itemlist);
		this.m_time = (TextView) this.m_context.findViewById(R.id.report_timecontent);
		this.m_dep = (TextView) this.m_context.findViewById(R.id.report_depcontent);
		this.m_patientname = (TextView) this.m_context.findViewById(R.id.report_patientname);
		this.m_heading = (TextView) this.m_context.findViewById(R.id.report_heading);
		//设置病人姓名
		String patientnamestr = "病人姓名:" + patientname;			
		// The span starts at 5, the length of the "病人姓名:" prefix, so only the name is coloured. A
		// two-character name gives a 7-character string and a span over 5..7; a null name shows as
		// the text null.
		SpannableStringBuilder namestyle = new SpannableStringBuilder(patientnamestr);				
		namestyle.setSpan(new ForegroundColorSpan(Color.rgb(0, 154, 211)), 5, patientnamestr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);				
		this.m_patientname.setText(namestyle);
		/**设置数据*/
		this.m_context.m_dataloaddialog.show();
		// Runs the request off the calling thread; the dialog shown above stays up until handler
		// processes message 1018.
		new Thread(){
			public void run(){
				UpdateReportList();
				handler.sendEmptyMessage(1018);
			}
		}.start();
	}

	/**
	 * 描述：设置监听
	 */
	private void InitListener() {
		SetOnClickListener(R.id.report_back);
		// Row taps on the report list go to the activity, which for this call to compile must
		// implement AdapterView.OnItemClickListener.
		this.m_report.setOnItemClickListener(this.m_context);
	}
	
	/**描述：数据适配器*/
	private void InitAdapter(){
		
	}

	
	/**描述：更新报告单列表*/
	private void UpdateReportList() {
		
		// 报告单
		if (reportchecklist != null) {
			// Clearing first means that a null reply, a JSON error or a non-success result leaves
			// no list from an earlier call.
			reportchecklist = null;
		}
		
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("service", "hisService");
		param.put("method", "getReport");
		param.put("channel", "check");
		param.put("key", org);
		param.put("cardNum", cardno);
		param.put("cardType", cardtype);
		param.put("name", patientname);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");	
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// The request window runs from today minus three calendar months up to today, both as
		// yyyy-MM-dd. Calendar clamps the day, so a 31st becomes the last day of a shorter target
		// month.
		calendar.add(Calendar.MONTH, -3);
		param.put("startTime", sdf.format(calendar.getTime()));
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");		
		param.put("endTime", sdf1.format(new Date()));
		// The reply comes back as the return value. A null reply skips parsing and leaves
		// reportresult and reportinfo as they were, which on the first run makes handler show a
		// toast.
		String resultMap  = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				// opt yields null for an absent key, so a reply without a result field is treated
				// as non-success.
				reportresult = (String) jsonObject.opt("result");
				if ("success".equals(reportresult)) {
					CommonMethod.SystemOutLog("reportresult", reportresult);
					reportchecklist = (JSONArray) jsonObject.opt("reportList");
					CommonMethod.SystemOutLog("reportchecklist", reportchecklist);
				} else {
					reportinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("reportinfo", reportinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1018:
				// A null or non-success result falls through to the toast with the server's info
				// text; the dialog is dismissed in both cases.
				if(reportresult !=null && reportresult.equals("success")){
					InitMainListAdapter();
				}
				else{
					Toast.makeText(m_context, reportinfo, Toast.LENGTH_SHORT).show();
				}
				if(m_context.m_dataloaddialog.isShowing()){
					m_context.m_dataloaddialog.dismiss();
				}						
				break;
			case 1019:
				if(detailresult !=null && detailresult.equals("success")){
					//设置详细标题内容					
					m_time.setText(outReportDate);
					// pos was stored by EventActivity when the row was tapped, so the department
					// comes from the same list entry whose reportId was requested. String
					// concatenation turns an absent dept into the text null.
					m_dep.setText("" + ((JSONObject) reportchecklist.opt(m_context.m_eventactivity.pos)).opt("dept"));
					m_context.m_initactivity.InitItemListAdapter();
					//设置标题
					m_context.m_initactivity.m_heading.setText(m_context.getResources().getString(R.string.report_itemheading));
					//显示详细界面，隐藏主界面
					m_context.LayoutShowOrHide(R.id.report_detaillayout, true);
					m_context.LayoutShowOrHide(R.id.report_mainlayout, false);
				}
				else{
					Toast.makeText(m_context, "您暂无检验报告详细列表", Toast.LENGTH_SHORT).show();
				}
				if(m_context.m_dataloaddialog.isShowing()){
					m_context.m_dataloaddialog.dismiss();
				}		
				break;
			}
		}
	};
	
	/**更新报告单详细列表*/
	public void UpdateDetailList(int position){
		
		if (reportResultList != null) {
			reportResultList = null;
		}
		// Reset so that a null reply or a JSON error reaches handler as a failure, rather than
		// reusing an earlier report's success.
		detailresult = null;
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("service", "hisService");
		param.put("method", "getReportResult");
		param.put("channel", "check");
		param.put("key", org);
		// position indexes reportchecklist as shown in m_report, since InitMainListAdapter builds
		// one row per entry in order. Concatenating with an empty string sends a numeric reportId
		// as text.
		param.put("reportId", ((JSONObject) reportchecklist.opt(position)).opt("reportId")+"");
		String resultMap  = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				detailresult = (String) jsonObject.opt("result");
				if ("success".equals(detailresult)) {
					CommonMethod.SystemOutLog("detailresult", detailresult);
					outTestDate = (String) jsonObject.opt("outTestDate");
					CommonMethod.SystemOutLog("outTestDate", outTestDate);
					outReportDate = (String) jsonObject.opt("outReportDate");
					CommonMethod.SystemOutLog("outReportDate", outReportDate);
					outSamplingDate = (String) jsonObject.opt("outSamplingDate");
					CommonMethod.SystemOutLog("outSamplingDate", outSamplingDate);
					outSendDoctor = (String) jsonObject.opt("outSendDoctor");
					CommonMethod.SystemOutLog("outSendDoctor", outSendDoctor);
					outDiagnose = (String) jsonObject.opt("outDiagnose");
					CommonMethod.SystemOutLog("outDiagnose", outDiagnose);
					outCheckDoctor = (String) jsonObject.opt("outCheckDoctor");
					CommonMethod.SystemOutLog("outCheckDoctor", outCheckDoctor);
					outReportDoctor = (String) jsonObject.opt("outReportDoctor");
					CommonMethod.SystemOutLog("outReportDoctor", outReportDoctor);
					outReportDoctor = (String) jsonObject.opt("outReportDoctor");
					CommonMethod.SystemOutLog("outReportDoctor", outReportDoctor);
					reportResultList = (JSONArray) jsonObject.opt("reportResultList");
					CommonMethod.SystemOutLog("reportResultList", reportResultList);
				} else {
					detailinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("detailinfo", detailinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	
	/**设置主listitem的viewadapter*/
	private void InitMainListAdapter(){
						
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < reportchecklist.length(); i++) {
			JSONObject jsonobject = (JSONObject) reportchecklist.opt(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// parse reads only the leading yyyy-MM-dd part, so a value with a trailing time
				// still yields its date. An unparsable value keeps the current date set above and
				// is shown as today.
				date = sdf.parse(jsonobject.opt("reportDate")+"");
			} catch (ParseException e) {
				e.printStackTrace();
			}	
			map.put("reportitemtime", sdf.format(date));  //报告日期
			map.put("report_dep", (String) jsonobject.opt("dept"));  //科室
			// Only the code 01 gets the 常规报告 label; every other reportClass value is shown as 微生物.
			if (((String) jsonobject.opt("reportClass")).equals("01")) {
				map.put("report_docidea", "常规报告");  //报告类别
			} else {
				map.put("report_docidea", "微生物");  //报告类别
			}				
			map.put("report_sample", (String) jsonobject.opt("reportName"));  //报告名称
			listItem.add(map);
		}
		
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem, R.layout.list_reportitem,
				new String[] { "reportitemtime", "report_dep", "report_docidea", "report_sample"},
				new int[] { R.id.reportitemtime, R.id.report_dep, R.id.report_docidea, R.id.report_sample});
		
		m_report.setAdapter(listItemAdapter);
	}
	
	/**设置详细listitem的viewadapter*/
	public void InitItemListAdapter(){
		
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < reportResultList.length(); i++) {
			JSONObject object = (JSONObject) reportResultList.opt(i);
			HashMap<String, Object> map = new HashMap<String, Object>();			
			// Binding keys don't match their content: itemName fills R.id.time, itemUnit
			// R.id.name, result R.id.dep and reference R.id.docidea.
			map.put("time", object.opt("itemName")+"");  
			map.put("name", object.opt("itemUnit")+"");  
			map.put("dep", object.opt("result")+"");  
			map.put("docidea", object.opt("reference")+"");  
			// The isNormal codes z, l and h map to -, ↓ and ↑. Any other value leaves sample out
			// of the map, and SimpleAdapter then binds an empty string to that cell.
			if(object.opt("isNormal").equals("z")){
				map.put("sample", "-");  //正常
			}
			else if(object.opt("isNormal").equals("l")){
				map.put("sample", "↓");  //偏低
			}
			else if(object.opt("isNormal").equals("h")){
				map.put("sample", "↑");  //偏高
			}			
			listItem.add(map);
		}
		
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem, R.layout.list_reportdetailitem,
				new String[] { "time", "name", "dep", "docidea", "sample"},
				new int[] { R.id.time, R.id.name, R.id.dep, R.id.docidea, R.id.sample});
		
		m_reportitem.setAdapter(listItemAdapter);
	}
	
	
	/**
	 * 描述：抽象监听
	 */
	private void SetOnClickListener(int id){
		View view = this.m_context.findViewById(id);
		// As on the main screen, a missing or non-clickable view gets no listener, and clicks on
		// an attached view go to the activity.
		if(view != null && view.isClickable()){
			view.setOnClickListener(this.m_context);
		}
	}
	
}
