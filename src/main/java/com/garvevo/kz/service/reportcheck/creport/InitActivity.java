/*
 * Sets up the checkup report list screen and runs its two web service queries. The constructor
 * finds the views, colours the patient name, shows the loading dialog and starts a thread. That
 * thread fetches the last three months of exams for the card held in the static fields, then posts
 * 1028. The handler, running on the main thread, fills the list or toasts the error. A row tap
 * runs UpdateCReportListResult and posts 1029, which hands the report text to the detail screen
 * through its static fields and opens it. Results pass between threads through plain instance
 * fields that are written before each message is sent.
 */
package com.garvevo.kz.service.reportcheck.creport;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.service.reportcheck.creport.detail.CReportDetailActivity;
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

public class InitActivity 
{
	////////////////////////////////////////////////////////////////////////////////////////////外部变量定义
	//上下文
	public CReportActivity m_context=null;//定义
	
	//初始化控件
	public ListView m_creport = null;
	public TextView m_patientname=null;
	//////////////////////////////////////////////////////////////////////////////////////////动态变量定义
	//获取传入的就诊卡信息
	public static String cardno=null;
	public static String patientname=null;
	public static String cardtype=null;
	public static String org=null;
	//创建返回结果变量
	public String creportresult=null;
	public String creportinfo=null;
	/**
	 * Holds examList from a successful list query; list row positions index into it.
	 */
	public JSONArray creportchecklist=null;
	
	/**
	 * Written by the worker thread in UpdateCReportListResult and read by the 1029 case.
	 * examresult is reset before each request, so an earlier success is never reused.
	 */
	public String examresult=null;
	public String description=null;
	public String impression=null;
	public String info=null;
	//////////////////////////////////////////////////////////////////////////////////////////动态函数定义
	// 消息处理
	@SuppressLint("HandlerLeak")
	public Handler handler=new Handler()
	{
		@Override
		public void handleMessage(final Message msg)
		{
			// 1028 follows the list query and 1029 the single-result query. Both are handled here,
			// after the worker thread has already written the fields they read.
			switch(msg.what)
			{
			case 1028:
				// creportresult stays null when the reply is null or fails to parse, so that case
				// also takes the toast branch.
				if(creportresult!=null && creportresult.equals("success"))
					InitMainListAdapter();
				else
					Toast.makeText(m_context,creportinfo,Toast.LENGTH_SHORT).show();
				
				// Both cases share the dialog that was shown before their request, so each one
				// closes it here.
				if(m_context.m_dataloaddialog.isShowing())
					m_context.m_dataloaddialog.dismiss();
				break;
			case 1029:
				if(examresult!=null&&examresult.equals("success"))
				{
					// The detail screen's InitActivity reads the report text from these static
					// fields, so they must be set before go starts it.
					com.garvevo.kz.service.reportcheck.creport.detail.InitActivity.description=description;
					com.garvevo.kz.service.reportcheck.creport.detail.InitActivity.impression=impression;
					m_context.go(CReportDetailActivity.class);
				}
				else
					Toast.makeText(m_context,info,Toast.LENGTH_SHORT).show();
				
				if(m_context.m_dataloaddialog.isShowing())
					m_context.m_dataloaddialog.dismiss();
				break;
			default:
				break;
			}
				
		}
	};
	//构造函数
	public InitActivity(CReportActivity creportactivity)
	{
		super();
		//赋值
		this.m_context=creportactivity;
		//初始化数据
		InitData();
		//初始化事件
		InitListener();
		//初始化适配器
		InitAdapter();
	}
	//初始化数据
	private void InitData() 
	{
		m_creport = (ListView) m_context.findViewById(R.id.creport_list);
		m_patientname= (TextView) m_context.findViewById(R.id.creport_patientname);
		// The prefix is five characters long, so a span from index 5 colours only the name; for a
		// three-character name it covers indices 5 to 8. If patientname was not set before
		// construction, the text reads "null".
		String patientnamestr="病人姓名:"+patientname;
		SpannableStringBuilder namestyle=new SpannableStringBuilder(patientnamestr);
		namestyle.setSpan(new ForegroundColorSpan(Color.rgb(00,154,211)), 5, patientnamestr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		m_patientname.setText(namestyle);
		m_context.m_dataloaddialog.show();
		// The query blocks on the network, so it runs on a new thread, and the 1028 message
		// carries control back to the main thread.
		new Thread()
		{
			public void run()
			{
				UpdateCReportList();
				handler.sendEmptyMessage(1028);
			}
		}.start();
		
	}

	//初始化事件
	private void InitListener()
	{
		SetOnClickListener(R.id.creport_back);
		// This compiles because CReportActivity is an AdapterView.OnItemClickListener; row taps
		// reach EventActivity.onItemClick through it.
		m_creport.setOnItemClickListener(m_context);

	}
	//初始化适配器
	private void InitAdapter() {}
	
	//检查报告列表查询请求
	private void UpdateCReportList()
	{
		// Clearing the old list first means a failed query leaves it null rather than stale.
		if(creportchecklist!=null)
			creportchecklist=null;
			
			HashMap<String, Object> param=new HashMap<String, Object>();
			param.put("service","hisService");
			param.put("method", "getExam");
			param.put("channel","check");
			param.put("key",org);
			param.put("cardNum", cardno);
			param.put("cardType", cardtype);
			param.put("name", patientname);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			// The window runs from three months before today up to today. Calendar.add clamps the
			// day when the earlier month is shorter, so a 31st becomes the last day of that month.
			calendar.add(Calendar.MONTH, -3);
			param.put("startTime", sdf.format(calendar.getTime()));
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
			param.put("endTime", sdf1.format(new Date()));
			// callMethod returns the raw JSON reply text. A null reply leaves every result field
			// unset.
			String resultMap = RegAction.callMethod(param);//接口调用
			CommonMethod.SystemOutLog("resultMap", resultMap);

			if(resultMap!=null)
			{
				try {
					JSONObject jsonObject=new JSONObject(resultMap);
					creportresult=(String)jsonObject.opt("result");
					// A response without "result" counts as a failure.
					if("success".equals(creportresult))
					{
						CommonMethod.SystemOutLog("creportresult", creportresult);

						creportchecklist=(JSONArray)jsonObject.opt("examList");
						CommonMethod.SystemOutLog("creportchecklist", creportchecklist);
					}
					else
					{
						creportinfo=(String)jsonObject.opt("info");
						CommonMethod.SystemOutLog("creportinfo", creportinfo);
					}
				} catch (JSONException e) {
					 e.printStackTrace();
				}
			}
	}
	//检查报告结果查询请求
	public void UpdateCReportListResult(String examNo)
	{
		HashMap<String, Object> param=new HashMap<String, Object>();
		param.put("service","hisService");
		param.put("method", "getExamResult");
		param.put("channel","check");
		param.put("key",org);
		param.put("examNo", examNo);
		examresult=null;
		String resultMap = RegAction.callMethod(param);//接口调用
		CommonMethod.SystemOutLog("resultMap", resultMap);

		if(resultMap!=null)
		{
			try {
				JSONObject jsonObject=new JSONObject(resultMap);
				examresult=(String)jsonObject.opt("result");
				if("success".equals(examresult))
				{
					CommonMethod.SystemOutLog("examresult", examresult);

					description=(String)jsonObject.opt("description");
					CommonMethod.SystemOutLog("description", description);
					impression=(String)jsonObject.opt("impression");
					CommonMethod.SystemOutLog("impression", impression);
				}
				else
				{
					info=(String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("info", info);
				}
			} catch (JSONException e) {
				 e.printStackTrace();
			}
		}
	}
	private void InitMainListAdapter() 
	{
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// One row per exam in server order, so list positions match array indices for onItemClick.
		for (int i = 0; i < creportchecklist.length(); i++) 
		{
			 JSONObject jsonobject=(JSONObject)creportchecklist.opt(i);
		     HashMap<String, Object> map = new HashMap<String, Object>();
		     // If examDate fails to parse, date keeps this initial value and the row shows the
		     // current date.
		     Date date=new Date();
		     SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		     try 
		     {
		    	 date=sdf.parse(jsonobject.opt("examDate")+"");
			 } catch (ParseException e) 
			{
				e.printStackTrace();
			}
			// Reformatting trims any time part that followed the parsed yyyy-MM-dd prefix.
			map.put("time",sdf.format(date));
			map.put("item",jsonobject.opt("itemName"));
			listItem.add(map);
        }
        // The keys time and item map, in order, onto the two text views of list_creportitem.
        SimpleAdapter listItemAdapter = new SimpleAdapter
        		  (m_context, listItem, R.layout.list_creportitem,
        		   new String[] {"time","item"}, 
        		   new int[] {R.id.creportitemtime,R.id.creportitem} );	    	
        m_creport.setAdapter(listItemAdapter);      
	}
	//定义动作
	private void SetOnClickListener(int id) 
	{
		View view = m_context.findViewById(id);
		// A missing or non-clickable view gets no listener, and no error is raised.
		if (view != null&&view.isClickable()) 
		{
			view.setOnClickListener(m_context);
		}
	}
}
