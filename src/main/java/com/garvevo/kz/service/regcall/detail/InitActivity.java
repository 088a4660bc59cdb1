/*
 * Loads and shows the patient's queue records on the detail screen. The constructor finds the list
 * view, shows the loading dialog and starts a worker thread that calls UpdateNum. UpdateNum sends
 * the static patient fields, set earlier by the main screen, through RegAction.callMethod and
 * parses the JSON reply into result, info and queuereclist. The worker then posts message 1017,
 * and the handler on the main thread fills the list, clears it or shows the error. The refresh
 * button reuses the same fields, so UpdateNum must finish before 1017 is sent.
 */
package com.garvevo.kz.service.regcall.detail;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面的初始化层
 */
public class InitActivity {

	public RegCallDetailActivity m_context = null; // 上下文句柄

	public ListView m_calllistview = null; // 综合信息栏
	
	/**
	 * These are static so the main screen can set them before this class exists. They keep their
	 * values between visits until the next lookup overwrites them.
	 */
	public static String hisid = null;              // 患者HIS_ID
	public static String cardno = null;             // 患者卡号
	public static String patientname = null;          // 患者姓名
	public static String org = null;                // 机构
	
	/**
	 * The worker thread writes these in UpdateNum and the handler reads them afterwards. Sending
	 * the message after UpdateNum returns keeps the reads after the writes.
	 */
	public String result = null;                   // 返回值
	public String info = null;                     // 返回信息
	
	public JSONArray queuereclist = null;           // 排队记录

	/**
	 * 构造函数
	 * @param in_Activity 页面的逻辑处理类实例
	 */
	public InitActivity(RegCallDetailActivity in_Activity) {
		m_context = in_Activity;
		InitData(); // 数据的初始化
		InitListener(); // 控件监听的初始化
		InitAdapter(); // 适配器的初始化
	}

	/**
	 * 数据的初始化
	 * 
	 */
	private void InitData() {
		// The list view is looked up before the thread starts, because the handler may use it as
		// soon as 1017 arrives.
		m_calllistview = (ListView) m_context.findViewById(R.id.regcalldetail_calllistview);
		m_context.m_dataloaddialog.show();
		// Field initializers run before the constructor body, so handler already exists when this
		// thread sends to it.
		new Thread(){
			public void run(){
				UpdateNum();
				handler.sendEmptyMessage(1017);
			}
		}.start();
	}
	
	// 更新数据用子线程 返回到主线程
	public Handler handler=new Handler(){
		// The Handler is built with no Looper argument, so it is bound to the thread that
		// constructed InitActivity. That is the main thread in onCreate, so view changes here are
		// allowed.
		public void handleMessage(Message msg){
			switch(msg.what)
			{
				case 1017:   // 更新排队信息
					// Only the exact text "success" counts. A null result, from no reply or a
					// reply that is not JSON, falls to the else branch and shows info or the
					// fallback text.
					if (result != null && result.equals("success")){
						if (queuereclist != null && queuereclist.length() > 0){
							InitRegCallListAdapter();
						}else{
							// Clearing the adapter removes rows left by an earlier refresh when
							// the new reply has no records.
							m_calllistview.setAdapter(null);
							Toast.makeText(m_context, "您暂无排队信息!", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(m_context, info != null ? info : "查找失败", Toast.LENGTH_SHORT).show();
					}
					// The dialog is dismissed on every outcome, so a failed lookup does not leave
					// it on screen.
					if (m_context.m_dataloaddialog.isShowing()){
						m_context.m_dataloaddialog.dismiss();
					}
					break;
			}
		}
	};

	/**
	 * 控件监听初始化
	 * 
	 */
	private void InitListener() {
		SetOnClickListener(R.id.regcalldetail_back);
		SetOnClickListener(R.id.regcalldetail_flash);
	}

	/**
	 * 初始化Adapter
	 * 
	 */
	private void InitAdapter() {
	}
	
	/**
	 * 刷新排号信息
	 * 
	 */
	public void UpdateNum(){
		// The old list, result and info are dropped first, so a failed or unparsable reply leaves
		// them null and the handler reports no earlier outcome.
		if (queuereclist != null){
			queuereclist = null;
		}
		result = null;
		info = null;
		// All request keys are fixed except the three patient fields. Depending on the type chosen
		// on the main screen, either hisid or cardno is an empty string.
		HashMap<String, Object> map = new HashMap<String, Object>();                         // 创建传入参数
		map.put("service", "hisService");                                                    // 加入service参数
		map.put("method", "getQueueRec");                                                    // 加入method参数
		map.put("channel", "cqxnReg");
		map.put("hisId", hisid);
		map.put("cardNo", cardno);
		map.put("patientName", patientname);
		String resultMap = RegAction.callMethod(map);// 调用工具类，传入请求map即可
		// 返回是否为空
		CommonMethod.SystemOutLog("resultMap = ", resultMap);
		// A null reply leaves result and info null.
		if (resultMap != null) {
			try {
				// A reply that is not a JSON object throws here. The exception is only printed, so
				// result stays null and the handler shows the fallback message.
				JSONObject jsonObject = new JSONObject(resultMap);
				result = (String) jsonObject.opt("result");
				if ("success".equals(result)) {
					CommonMethod.SystemOutLog("result", result);
					// A success reply without queueRecList leaves queuereclist null, and the
					// handler treats that like an empty list.
					queuereclist = (JSONArray) jsonObject.opt("queueRecList");
					CommonMethod.SystemOutLog("queuereclist", queuereclist);
				} else {
					info = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("info", info);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 呼叫里面数据适配器初始化
	 * 
	 */
	public void InitRegCallListAdapter(){
		// Called only from the handler, after queuereclist is known to be non-empty. Each record
		// becomes one row map, and every value is built as "" + opt(...), so a missing field shows
		// as the text "null".
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		
		for (int i=0;i<queuereclist.length();i++)
		{
			JSONObject jsonobject = (JSONObject)queuereclist.opt(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			
			map.put("RegCallDepContent","" + jsonobject.opt("depName"));
			map.put("RegCallDocContent","" + jsonobject.opt("staffName"));
			map.put("RegCallPatientNameContent","" + jsonobject.opt("patientName"));
			map.put("RegCallRegNumContent","" + jsonobject.opt("regNum"));
			// A missing remark reaches RemarkColorChange as "null". It has no "（", so it comes
			// back unchanged.
			map.put("RegCallReMark","" + RemarkColorChange("" + jsonobject.opt("remark")));

			listItem.add(map);
		}

		// The key array and the id array are matched by position, so each key fills the view with
		// the same index in the row layout.
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context,listItem,
				R.layout.list_regcalllistitem,   // 控件资源文件
				new String[] { "RegCallDepContent","RegCallDocContent","RegCallPatientNameContent","RegCallRegNumContent","RegCallReMark" },  // 数据项名称
				new int[] { R.id.RegCallDepContent,R.id.RegCallDocContent,R.id.RegCallPatientNameContent,R.id.RegCallRegNumContent,R.id.RegCallReMark });  // 控件ID

		m_calllistview.setAdapter(listItemAdapter);
	}
	
	/**
	 * 处理备注，将括号起的部分换行显示
	 * @param remark 备注
	 * 
	 */
	private String RemarkColorChange(String remark){
		// Splits the remark after its first two full-width commas and before the next "（", then
		// puts a line break before the bracketed part. For example, "A，B，C（D）": the first end is 2
		// giving "A，", the second gives "B，", the third gives "C", and the fourth starts at index
		// 5 giving "（D）", so the result is "A，B，C\n（D）". If a comma is missing, indexOf + 1 is 0,
		// so that segment is empty and the whole text moves on.
		int fristbegin = 0;                                          // 开始
		int fristend = remark.indexOf("，") + 1;                      // 结束
		CommonMethod.SystemOutLog("fristbegin",fristbegin);
		CommonMethod.SystemOutLog("fristend",fristend);
		String remarkfriststr = remark.substring(fristbegin,fristend); // 第一段字符
		CommonMethod.SystemOutLog("remarkfriststr",remarkfriststr);
		String remarkfristleftstr = remark.substring(fristend,remark.length());                              // 剩余字符串
		CommonMethod.SystemOutLog("remarkfristleftstr",remarkfristleftstr);
		
		int secondbegin = 0;                                          // 开始
		int secondend = remarkfristleftstr.indexOf("，") + 1;            // 结束
		CommonMethod.SystemOutLog("secondbegin",secondbegin);
		CommonMethod.SystemOutLog("secondend",secondend);
		String remarksecondstr = remarkfristleftstr.substring(secondbegin,secondend); // 第二段字符
		CommonMethod.SystemOutLog("remarksecondstr",remarksecondstr);
		String remarksecondleftstr = remarkfristleftstr.substring(secondend,remarkfristleftstr.length());                         // 剩余字符串
		CommonMethod.SystemOutLog("remarksecondleftstr",remarksecondleftstr);
		// If no "（" follows the two commas, the remark is shown as it came.
		if (remarksecondleftstr.indexOf("（") < 0) return remark;       // 无括号时原样显示
		
		int thridbegin = 0;                                          // 开始
		int thridend = remarksecondleftstr.indexOf("（");                // 结束
		CommonMethod.SystemOutLog("thridbegin",thridbegin);
		CommonMethod.SystemOutLog("thridend",thridend);
		String remarkthridstr = remarksecondleftstr.substring(thridbegin,thridend); // 第三段字符
		CommonMethod.SystemOutLog("remarkthridstr",remarkthridstr);
		String remarkthridleftstr = remarksecondleftstr.substring(thridend,remarksecondleftstr.length());                          // 剩余字符串
		CommonMethod.SystemOutLog("remarkthridleftstr",remarkthridleftstr);
		
		// This start is looked up in the full remark, not in the leftover text.
		int fourbegin = remark.indexOf("（");                            // 开始
		int fourend = remark.length();                                         // 结束
		CommonMethod.SystemOutLog("fourbegin",fourbegin);
		CommonMethod.SystemOutLog("fourend",fourend);
		String remarkfourstr = remark.substring(fourbegin,fourend); // 第四段字符
		CommonMethod.SystemOutLog("remarkfourstr",remarkfourstr);
		
		String newremark = remarkfriststr + remarksecondstr + remarkthridstr + "\n" + remarkfourstr;
		
		return newremark;
	}
	
	/**
	 * Only views that exist and are clickable are registered. The activity itself is the listener,
	 * so clicks go through RegCallDetailActivity.onClick to EventActivity.
	 */
	private void SetOnClickListener(int in_id) {
		View our_view = m_context.findViewById(in_id);
		if (null != our_view && our_view.isClickable()) {
			our_view.setOnClickListener(m_context);
		}
	}
}
