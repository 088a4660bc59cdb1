/*
 * Builds the registration-reminder setting screen on top of the activity passed in: it finds that
 * activity's widgets, fills a times spinner with 1 to 10 and shows the fee line. It then loads
 * four cascading lists (hospital, division, department, doctor) from the web service. Each Update
 * method runs on a worker thread, rebuilds its JSONArray with a "-1" prompt entry first and
 * records a result string. The handler on the UI thread turns that array into a SimpleAdapter for
 * its spinner and starts the next level's load, so the levels always load in that order. Clicks
 * and spinner selections go to the activity, which also owns the loading dialog the handler
 * closes.
 */
package com.garvevo.kz.service.regreminder.setting;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 初始化界面类
public class InitActivity {

	/**
	 * Owning activity: every findViewById goes through it, it is the click and item-selected
	 * listener for all wired views, and it holds m_dataloaddialog, which the handler dismisses.
	 */
	public RegReminderSettingActivity m_context = null;
	public static JSONObject product = null;//商品
	public static double commonprice = 0;//原价
	/**
	 * Static, so shared by every instance; InitData reads it once to build the fee text.
	 */
	public static double saleprice = 0;//销售价(商品)
	
	public Spinner m_org = null;//医院
	public Spinner m_division = null;//科别
	public Spinner m_dep = null;//科室
	public Spinner m_staff = null;//医生
	public Spinner m_times = null;//次数
	public EditText  m_user = null;//用户名
	public EditText m_mobile = null;//联系电话
	public TextView m_starttime = null;//开始时间
	public TextView m_saleprice = null;//销售价(数量)
	
	public TextView m_poporg = null;
	public TextView m_popdiv = null;
	public TextView m_popdep = null;
	public TextView m_popstaff  = null;
	public TextView m_popuser = null;
	public TextView m_popmobile = null;
	public TextView m_popstarttime = null;
	public TextView m_poptimes = null;
	public TextView m_popfee  = null;
	
	
	/**
	 * Set from the response "result" key by UpdateOrg; the handler fills the hospital spinner only
	 * when it equals "success".
	 */
	public String orgresult = null;// Org社会机构Service请求结果对象
	public JSONArray orglist = null;//Org社会机构列表对象
	/**
	 * Raw "orgList" array from the last successful response; orglist holds the prompt entry
	 * followed by these same objects, so spinner position i is orglist.opt(i).
	 */
	public JSONArray orglistback = null;//Org社会机构备份
	
	public String divresult = null;// Division科别Service请求结果对象
	public JSONArray divlist = null;//Division科别列表对象
	public JSONArray divlistback = null;//Division科别备份
	
	public String depresult = null;// Dep科室Service请求结果对象
	public JSONArray deplist = null;//Dep科室列表对象
	public JSONArray deplistback = null;//Dep科室备份
	
	public String staffresult = null;// Staff医生Service请求结果对象
	public JSONArray stafflist = null;//Staff医生列表对象
	public JSONArray stafflistback = null;//Staff医生备份
	
	/**
	 * Multiplier for the total fee; starting at 1 makes the first total equal saleprice.
	 */
	public int times = 1;//普通次数
	
	public String orderresult = null;//下单结果
	public String orderinfo = null;//订单提交
	public String orderpaynum = null;
	public String orderpayprice = null;
	public String orderuuid = null;
		
	// 构造函数，传入实现类对象
	public InitActivity(RegReminderSettingActivity context){
		
		// Must be set first, because InitData, InitListener and the handler all reach the views
		// through it.
		this.m_context = context;
		
		// 初始化数据
		this.InitData();
		
		// 初始化监听器
		this.InitListener();
		
		// 初始化数组适配器
		this.InitAdapter();
		
	}
	
	// 初始化数据
	@SuppressWarnings("deprecation")
	private void InitData() {
		
		// Created here so the worker thread in UpdateOrg can append to orglist without a null
		// check; the other Update methods replace their arrays on each call anyway.
		this.orglist = new JSONArray();
		this.orglistback = new JSONArray();
		
		this.divlist = new JSONArray();
		this.divlistback = new JSONArray();
		
		this.deplist = new JSONArray();
		this.deplistback = new JSONArray();
		
		this.stafflist = new JSONArray();
		this.stafflistback = new JSONArray();
		
		this.m_org = (Spinner) this.m_context.findViewById(R.id.regremindersetting_orgcontent);
		
		this.m_division = (Spinner) this.m_context.findViewById(R.id.regremindersetting_divisioncontent);
		this.m_dep = (Spinner) this.m_context.findViewById(R.id.regremindersetting_depcontent);
		this.m_staff = (Spinner) this.m_context.findViewById(R.id.regremindersetting_staffcontent);
		this.m_times = (Spinner) this.m_context.findViewById(R.id.regremindersetting_timescontent);
		this.m_user = (EditText) this.m_context.findViewById(R.id.regremindersetting_usercontent);
		this.m_mobile = (EditText) this.m_context.findViewById(R.id.regremindersetting_mobilecontent);
		this.m_starttime = (TextView) this.m_context.findViewById(R.id.regremindersetting_starttimecontent);
		this.m_saleprice = (TextView) this.m_context.findViewById(R.id.regremindersetting_saleprice);
		this.m_starttime = (TextView) this.m_context.findViewById(R.id.regremindersetting_starttimecontent);
		
		this.m_poporg = (TextView) this.m_context.findViewById(R.id.regremindersetting_poporg);
		this.m_popdiv = (TextView) this.m_context.findViewById(R.id.regremindersetting_popdiv);
		this.m_popdep = (TextView) this.m_context.findViewById(R.id.regremindersetting_popdep);
		this.m_popstaff  = (TextView) this.m_context.findViewById(R.id.regremindersetting_popstaff);
		this.m_popuser = (TextView) this.m_context.findViewById(R.id.regremindersetting_popuser);
		this.m_popmobile = (TextView) this.m_context.findViewById(R.id.regremindersetting_popmobile);
		this.m_popstarttime = (TextView) this.m_context.findViewById(R.id.regremindersetting_popstarttime);
		this.m_poptimes = (TextView) this.m_context.findViewById(R.id.regremindersetting_poptimes);
		this.m_popfee  = (TextView) this.m_context.findViewById(R.id.regremindersetting_popfee);
		
		//次数数据
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		
		// Ten rows holding 1 through 10, so times spinner position p stands for p + 1 reminders.
		for (int i = 1 ; i < 11 ; i ++) {
			
			HashMap<String, Object> nummap = new HashMap<String, Object>();
			
			nummap.put("typeitem", i);
			
			listItem.add(nummap);
			
		}
						
		// Binds each map's "typeitem" value to the R.id.typeitem TextView in the row layout;
		// SimpleAdapter shows non-text values such as these integers through their string form.
		SimpleAdapter numlistItemAdapter = new SimpleAdapter(this.m_context,
				listItem,
				R.layout.list_regcalltypespinneritem,
				new String[] {"typeitem"}, new int[] {R.id.typeitem});
		
		m_times.setAdapter(numlistItemAdapter); 
		
		// Example: with saleprice 5 and times 1 this reads 5.00 per reminder and 5.00 in total;
		// String.format uses the default locale for the decimal mark.
		this.m_saleprice.setText("每次提醒收费" + String.format("%.2f", saleprice) + "元,共计：" + String.format("%.2f", saleprice * times)+ "元");
		
		// The service call runs off the UI thread; message 1024 hands control back to the handler,
		// which is the only place the spinner is touched. The message is sent whether or not the
		// call succeeded, and the handler checks orgresult.
		new Thread(){
			
			@Override
			public void run() {
				
				UpdateOrg();
				
				handler.sendEmptyMessage(1024);
				
			}
			
		}.start();
		
	}
	
	// 初始化监听器
	private void InitListener() {
		
		// 设置监听器
		this.SetOnClickListener(R.id.regremindersetting_back);
		// Each id goes through SetOnClickListener, which quietly skips ids missing from the layout
		// or views not marked clickable.
		this.SetOnClickListener(R.id.regremindersetting_orderbutton);
		this.SetOnClickListener(R.id.regremindersetting_starttimecontent);
		this.SetOnClickListener(R.id.regremindersetting_order);
		this.SetOnClickListener(R.id.regremindersetting_cencal);
		this.SetOnClickListener(R.id.regremindersetting_payinfopoplayout);
		
		// One listener, the activity, serves all five spinners, so it must tell them apart by the
		// AdapterView it receives.
		this.m_org.setOnItemSelectedListener(this.m_context);
		this.m_division.setOnItemSelectedListener(this.m_context);
		this.m_dep.setOnItemSelectedListener(this.m_context);
		this.m_staff.setOnItemSelectedListener(this.m_context);
		this.m_times.setOnItemSelectedListener(this.m_context);
		
	}
	
	// 初始化数组适配器
	private void InitAdapter() {
		
		
	}
	
	// 获得社会机构列表
	public void UpdateOrg() {
		
		// 添加ORG_ID = -1
		JSONObject json = new JSONObject();
		
		try {
			
			// Prompt row with ORG_ID "-1" goes in at index 0; "-1" is the same id the lower levels
			// treat as nothing chosen.
			json.put("ORG_ID", "-1");
			
			json.put("ORG_NAME", "请选择医院");
			
		} catch (JSONException e) {
			
			e.printStackTrace();
			
		}

		// orglist is appended to, not rebuilt, so each call adds another prompt row and another
		// copy of the results.
		this.orglist.put(json);
		
		HashMap<String, Object> param = new HashMap<String, Object>();

		param.put("service", "regService");
		
		param.put("method", "getOrg");
		
		param.put("areaId", "33");
		
		param.put("orgNature", "1");
		
		param.put("isRegOrg", "Y");
				
		param.put("status", "C");
		
		// Returns the response as a JSON string or null; on null, orgresult keeps its previous
		// value and the handler builds nothing.
		String resultMap = RegAction.callMethod(param);
		
		CommonMethod.SystemOutLog("resultMap = ", resultMap);
		
		if (resultMap != null) {
			
			try {
				
				JSONObject jsonObject = new JSONObject(resultMap);
				
				// A missing "result" key gives null, which the handler treats the same as a
				// failure.
				this.orgresult = (String) jsonObject.opt("result");
				
				if ("success".equals(this.orgresult)) {
					
					CommonMethod.SystemOutLog("orgresult", orgresult);
					
					this.orglistback = (JSONArray)jsonObject.opt("orgList");
					
					CommonMethod.SystemOutLog("orglistback", orglistback);
					
					for (int i = 0 ; i < this.orglistback.length() ; i ++) {
						
						// Server objects are appended unchanged, so the handler can read ORG_NAME
						// from each one by index.
						JSONObject jsonobject = (JSONObject)this.orglistback.opt(i);
							
						this.orglist.put(jsonobject);
						
					}
					
					CommonMethod.SystemOutLog("orglist", orglist);
					
				}
				
			} catch (JSONException e) {
				
				e.printStackTrace();
				
			}
			
		}
		
	}
	
	// 获得科别列表
	public void UpdateDivision(String orgid) {
		
		// Fresh arrays on every call, so choosing a new hospital drops the previous hospital's
		// divisions before any request is made.
		if (this.divlist != null) {
			
			this.divlist = new JSONArray();
			
		}
		
		if (this.divlistback != null) {
			
			this.divlistback = null;
			this.divlistback = new JSONArray();
			
		}
		
		// orgid must not be null. "-1" means the prompt is selected: no request is sent, the list
		// holds only the prompt, and divresult is forced to "success" so the handler still
		// rebuilds the spinner with that single row.
		if (orgid.equals("-1")) {
			
			// 添加DEP_ID = -1
			JSONObject json = new JSONObject();
			
			try {
				
				json.put("DEP_ID", "-1");
				
				json.put("DEP_NAME", "请选择科别");
				
			} catch (JSONException e) {
				
				e .printStackTrace();
				
			}
			
			this.divlist.put(json);
			
			this.divresult = "success";
						
		} else {
			
			// 添加DEP_ID = -1
			JSONObject json = new JSONObject();
			
			try {
				
				json.put("DEP_ID", "-1");
				
				json.put("DEP_NAME", "请选择科别");
				
			} catch (JSONException e) {
				
				e.printStackTrace();
				
			}
			
			this.divlist.put(json);
			
			// Division rows come from getDep with parentIdIsNull "Y" for this orgid; their DEP_ID
			// values are what UpdateDep later sends as parentId.
			HashMap<String, Object> param = new HashMap<String, Object>();

			param.put("service", "regService");
			
			param.put("method", "getDep");

			param.put("orgId", orgid);
			
			param.put("status", "C");
			
			param.put("parentIdIsNull", "Y");
			
			param.put("hasDep", "Y");
			
			String resultMap = RegAction.callMethod(param);
			
			CommonMethod.SystemOutLog("resultMap = ", resultMap);
			
			if (resultMap != null) {
				
				try {
					
					JSONObject jsonObject = new JSONObject(resultMap);
					
					// When the call fails or reports something other than success, divlist has
					// already been reset to just the prompt, but the handler leaves the division
					// spinner's old adapter in place.
					this.divresult = (String) jsonObject.opt("result");
					
					if ("success".equals(this.divresult)) {
						
						CommonMethod.SystemOutLog("divresult", divresult);
						
						this.divlistback = (JSONArray)jsonObject.opt("depList");
						
						CommonMethod.SystemOutLog("divlistback", divlistback);
						
						for (int i = 0 ; i < this.divlistback.length() ; i ++) {
							
							JSONObject jsonobject = (JSONObject)this.divlistback.opt(i);
								
							this.divlist.put(jsonobject);
							
						}
						
						CommonMethod.SystemOutLog("divlist", divlist);
						
					}
					
				} catch (JSONException e) {
					
					e.printStackTrace();
					
				}
				
			}
			
		}
		
	}
	
	
	// 获得科室列表
	public void UpdateDep(String depid) {
		
		// Same reset as UpdateDivision, so department rows never mix across two divisions.
		if (this.deplist != null) {
			
			this.deplist = new JSONArray();
			
		}
		
		if (this.deplistback != null) {
			
			this.deplistback = null;
			this.deplistback = new JSONArray();
			
		}
		
		// "-1" short-cut: only the prompt row, and depresult forced to "success" so the handler
		// rebuilds the spinner.
		if (depid.equals("-1")) {
			
			// 添加DEP_ID = -1
			JSONObject json = new JSONObject();
			
			try {
				
				json.put("DEP_ID", "-1");
				
				json.put("DEP_NAME", "请选择科室");
				
			} catch (JSONException e) {
				
				e .printStackTrace();
				
			}
			
			this.deplist.put(json);
			
			this.depresult = "success";
						
		} else {
			
			// 添加DEP_ID = -1
			JSONObject json = new JSONObject();
			
			try {
				
				json.put("DEP_ID", "-1");
				
				json.put("DEP_NAME", "请选择科室");
				
			} catch (JSONException e) {
				
				e.printStackTrace();
				
			}
			
			this.deplist.put(json);
			
			HashMap<String, Object> param = new HashMap<String, Object>();

			param.put("service", "regService");
			
			param.put("method", "getDep");

			// The chosen division's DEP_ID is sent as parentId with parentIdIsNull "N", so results
			// sit one level below that division; the response is read from the same "depList" key
			// and DEP_NAME field.
			param.put("parentId", depid);
			
			param.put("status", "C");
			
			param.put("parentIdIsNull", "N");
			
			param.put("hasStaff", "Y");
			
			String resultMap = RegAction.callMethod(param);
			
			CommonMethod.SystemOutLog("resultMap = ", resultMap);
			
			if (resultMap != null) {
				
				try {
					
					JSONObject jsonObject = new JSONObject(resultMap);
					
					// Overwritten on each real request, so the handler always sees the outcome of
					// the latest department load.
					this.depresult = (String) jsonObject.opt("result");
					
					if ("success".equals(this.depresult)) {
						
						CommonMethod.SystemOutLog("depresult", depresult);
						
						this.deplistback = (JSONArray)jsonObject.opt("depList");
						
						CommonMethod.SystemOutLog("deplistback", deplistback);
						
						for (int i = 0 ; i < this.deplistback.length() ; i ++) {
							
							JSONObject jsonobject = (JSONObject)this.deplistback.opt(i);
								
							this.deplist.put(jsonobject);
							
						}
						
						CommonMethod.SystemOutLog("deplist", deplist);
						
					}
					
				} catch (JSONException e) {
					
					e.printStackTrace();
					
				}
				
			}
			
		}
		
	}
	
	// 获得医生列表
	public void UpdateStaff(String depid) {
		
		if (this.stafflist != null) {
			
			this.stafflist = new JSONArray();
			
		}
		
		if (this.stafflistback != null) {
			
			this.stafflistback = null;
			this.stafflistback = new JSONArray();
			
		}
		
		// Same "-1" short-cut for doctors: prompt row only and staffresult forced to "success".
		if (depid.equals("-1")) {
			
			// 添加STAFF_ID = -1
			JSONObject json = new JSONObject();
			
			try {
				
				json.put("STAFF_ID", "-1");
				
				json.put("STAFF_NAME", "请选择医生");
				
			} catch (JSONException e) {
				
				e.printStackTrace();
				
			}
			
			this.stafflist.put(json);
			
			this.staffresult = "success";
						
		} else {
			
			// 添加STAFF_ID = -1
			JSONObject json = new JSONObject();
			
			try {
				
				json.put("STAFF_ID", "-1");
				
				json.put("STAFF_NAME", "请选择医生");
				
			} catch (JSONException e) {
				
				e .printStackTrace();
				
			}
			
			this.stafflist.put(json);
			
			HashMap<String, Object> param = new HashMap<String, Object>();

			// Doctors come from a different service, consultService.getDoctorList, keyed by depId.
			// The rows are read from the "doctors" array and shown by STAFF_NAME.
			param.put("service", "consultService");
			
			param.put("method", "getDoctorList");

			param.put("depId", depid);
			
			param.put("status", "C");
			
			String resultMap = RegAction.callMethod(param);
			
			CommonMethod.SystemOutLog("resultMap = ", resultMap);
			
			if (resultMap != null) {
				
				try {
					
					JSONObject jsonObject = new JSONObject(resultMap);
					
					this.staffresult = (String) jsonObject.opt("result");
					
					if ("success".equals(this.staffresult)) {
						
						CommonMethod.SystemOutLog("staffresult", staffresult);
						
						// Replaces the fresh empty array created at the top with the server's
						// array; stafflist still holds the prompt row first.
						this.stafflistback = (JSONArray)jsonObject.opt("doctors");
						
						CommonMethod.SystemOutLog("stafflistback", stafflistback);
						
						for (int i = 0 ; i < this.stafflistback.length() ; i ++) {
							
							JSONObject jsonobject = (JSONObject)this.stafflistback.opt(i);
								
							this.stafflist.put(jsonobject);
							
						}
						
						CommonMethod.SystemOutLog("stafflist", stafflist);
						
					}
					
				} catch (JSONException e) {
					
					e.printStackTrace();
					
				}
				
			}
			
		}
		
	}
	
	// handler
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {

		// The Handler is built with no Looper argument, so it runs on the Looper of the thread
		// that constructs this object; the worker threads only send message codes, and all adapter
		// changes happen here.
		@Override
		public void handleMessage(Message msg) {
			
			// Codes 1024 to 1027 form a chain. Cases 1024 to 1026 each fill one spinner and start
			// the next level with "-1", so every lower spinner first shows only its prompt row.
			// Case 1027 ends the chain.
			switch(msg.what) {
			
				case 1024:
					
					CommonMethod.SystemOutLog("-----RegReminderSetting_UpdateOrg-----", null);
					
					// The null check covers a failed or missing response, which leaves orgresult
					// null. On failure no adapter is set and the chain stops here.
					if (orgresult != null && orgresult.equals("success")) {
						
						ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
						
						for (int i = 0 ; i < orglist.length() ; i ++) {
							
							JSONObject jsonobject = (JSONObject)orglist.opt(i);
								
							HashMap<String, Object> nummap = new HashMap<String, Object>();
							
							// Row label is ORG_NAME; the prompt row supplies its own, so position
							// 0 reads as the prompt.
							nummap.put("typeitem", jsonobject.opt("ORG_NAME"));
							
							listItem.add(nummap);
							
						}
										
						SimpleAdapter numlistItemAdapter = new SimpleAdapter(m_context,
								listItem,
								R.layout.list_regcalltypespinneritem,
								new String[] {"typeitem"}, new int[] {R.id.typeitem});
						
						m_org.setAdapter(numlistItemAdapter); 
						
						new Thread(){
							
							@Override
							public void run() {
								
								UpdateDivision("-1");
								
								handler.sendEmptyMessage(1025);
								
							}
							
						}.start();
						
					}
					
					// Each of the four cases closes the loading dialog whether its load succeeded
					// or not, so a failed request does not leave it on screen.
					if (m_context.m_dataloaddialog.isShowing()) {
							
						m_context.m_dataloaddialog.dismiss();
						
					}
					
					break;
					
				case 1025:
						
					CommonMethod.SystemOutLog("-----RegReminderSetting_UpdateDivision-----", null);
					
					// divresult is "success" both after a real load and after the "-1" short-cut,
					// so the prompt-only list from 1024 still reaches the spinner.
					if (divresult != null && divresult.equals("success")) {
						
						ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
						
						for (int i = 0 ; i < divlist.length() ; i ++) {
							
							JSONObject jsonobject = (JSONObject)divlist.opt(i);
								
							HashMap<String, Object> nummap = new HashMap<String, Object>();
							
							// Division and department rows both use DEP_NAME, because both come
							// from getDep.
							nummap.put("typeitem", jsonobject.opt("DEP_NAME"));
							
							listItem.add(nummap);
							
						}
										
						SimpleAdapter numlistItemAdapter = new SimpleAdapter(m_context,
								listItem,
								R.layout.list_regcalltypespinneritem,
								new String[] {"typeitem"}, new int[] {R.id.typeitem});
						
						m_division.setAdapter(numlistItemAdapter); 
						
						new Thread(){
							
							@Override
							public void run() {
								
								// Starting departments at "-1" means no department request runs
								// until a real division id is passed to UpdateDep.
								UpdateDep("-1");
								
								handler.sendEmptyMessage(1026);
								
							}
							
						}.start();
						
					}
					
					if (m_context.m_dataloaddialog.isShowing()) {
							
						m_context.m_dataloaddialog.dismiss();
						
					}
					
					break;
					
				case 1026:
						
					CommonMethod.SystemOutLog("-----RegReminderSetting_UpdateDep-----", null);
					
					// Same gate as the levels above; a failed department load leaves m_dep
					// unchanged and no doctor load is started.
					if (depresult != null && depresult.equals("success")) {
						
						ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
						
						for (int i = 0 ; i < deplist.length() ; i ++) {
							
							JSONObject jsonobject = (JSONObject)deplist.opt(i);
								
							HashMap<String, Object> nummap = new HashMap<String, Object>();
							
							nummap.put("typeitem", jsonobject.opt("DEP_NAME"));
							
							listItem.add(nummap);
							
						}
										
						SimpleAdapter numlistItemAdapter = new SimpleAdapter(m_context,
								listItem,
								R.layout.list_regcalltypespinneritem,
								new String[] {"typeitem"}, new int[] {R.id.typeitem});
						
						m_dep.setAdapter(numlistItemAdapter); 
						
						new Thread(){
							
							@Override
							public void run() {
								
								// Staff at "-1" yields only the prompt row, so the doctor spinner
								// starts empty of real doctors.
								UpdateStaff("-1");
								
								handler.sendEmptyMessage(1027);
								
							}
							
						}.start();
						
					}
					
					if (m_context.m_dataloaddialog.isShowing()) {
							
						m_context.m_dataloaddialog.dismiss();
						
					}
					
					break;
					
				case 1027:
						
					CommonMethod.SystemOutLog("-----RegReminderSetting_UpdateStaff-----", null);
					
					// Last link: after 1027 fills m_staff nothing further is started.
					if (staffresult != null && staffresult.equals("success")) {
						
						ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
						
						for (int i = 0 ; i < stafflist.length() ; i ++) {
							
							JSONObject jsonobject = (JSONObject)stafflist.opt(i);
								
							HashMap<String, Object> nummap = new HashMap<String, Object>();
							
							// Doctor rows read STAFF_NAME, which both the prompt row and the
							// "doctors" entries must carry.
							nummap.put("typeitem", jsonobject.opt("STAFF_NAME"));
							
							listItem.add(nummap);
							
						}
										
						SimpleAdapter numlistItemAdapter = new SimpleAdapter(m_context,
								listItem,
								R.layout.list_regcalltypespinneritem,
								new String[] {"typeitem"}, new int[] {R.id.typeitem});
						
						m_staff.setAdapter(numlistItemAdapter); 
						
					}
					
					// Closing the dialog here as well covers the case where the chain ends at the
					// doctor level.
					if (m_context.m_dataloaddialog.isShowing()) {
							
						m_context.m_dataloaddialog.dismiss();
						
					}
					
					break;
					
				default:
					
					break;
			
			}

		}
		
	};
	
	// 设置OnClick监听
	private void SetOnClickListener(int id) {
		
		// findViewById returns null when the id is not in the current layout; the null check keeps
		// that from throwing.
		View view = (View) this.m_context.findViewById(id);
		
		// Only views already marked clickable get the activity as listener; setOnClickListener
		// would make any other view clickable, and this check prevents that.
		if (view != null && view.isClickable()) {
			
			view.setOnClickListener(this.m_context);
		}	
		
	}
	
}
