/*
 * Fills a phone-call consultation detail screen from the static consultdetail JSON object, then
 * loads the consultant's weekly call periods and the user's call records from a web service. The
 * constructor binds the views, fills the header fields and starts a worker thread that fetches the
 * periods and posts message 3029 to the handler. On the handler's thread, 3029 fills the weekday
 * rows and the call-status icon, then starts a second worker that fetches call records and posts
 * 3030, which builds the record list. Worker threads write the result, info, list and record
 * fields, and the handler reads them only after the matching message arrives.
 */
package com.garvevo.kz.my.consultrecord.phonecall.detail;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.webservice.service.RegAction;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper owned by PhoneCallDetailRecordActivity that does all its work from the constructor; its
 * public fields hold the bound views and the fetched data shared between the worker threads and
 * the handler.
 */
public class InitActivity {
	public PhoneCallDetailRecordActivity m_context = null;																		//初始化
	public ImageView m_staffimg = null;																									    		//头像
	public ImageView m_callimg = null;																										    	//通话状态
	public TextView m_staffname = null;																									    //名称
	public TextView m_stafforg = null;																										//医院
	public TextView m_staffdep = null;																										//科室
	public ListView m_callreclistview = null;																								//通话记录
	public TextView monday = null;		public TextView tuesday = null;		public TextView wednesday = null;
	public TextView thursday = null;	public TextView friday = null;			public TextView saturday = null;
	public TextView sunday = null;
	/**
	 * One map per call period with keys period (weekday digit, 0 for Sunday), begintime and
	 * endtime; SetCallPeriod appends to it and the call-status check scans it, and it is never
	 * cleared.
	 */
	public ArrayList<Map<String, Object>> calltime = null;
	/**
	 * Each weekday string gathers "BEGIN~END " pieces for that day; one that is still blank after
	 * trimming hides that day's row.
	 */
	public String mondaystr = "";			public String tuesdaystr = "";			public String wednesdaystr = "";		public String thursdaystr = "";	
	public String fridaystr = "";			public String saturdaystr = "";		public String sundaystr = "";
	public ImageLoader imageLoader = null;																									//图片初始化
	public DisplayImageOptions options = null;
	/**
	 * Written by the period-fetch thread and read by the handler on message 3029; only a result
	 * equal to "success" counts, otherwise info is shown in a toast.
	 */
	public String result = null;																											//接口变量
	public String info = null;
	public JSONArray callPeriodList = null;																								//通话时段
	/**
	 * Same pattern as result and info, but for the call-record fetch, read by the handler on
	 * message 3030.
	 */
	public String callrecresult = null;
	public String callrecinfo = null;
	public JSONArray callrecList = null;																									//通话记录
	public TextView m_secremain = null;
	
	/**
	 * consultdetail must already be set, because InitData reads it at once. The handler field
	 * initializer runs before this body, so the handler exists before the worker thread started in
	 * InitData can post to it.
	 */
	public InitActivity(PhoneCallDetailRecordActivity context)
	{
		m_context = (PhoneCallDetailRecordActivity)context;
		InitData();
		InitListener();
		InitAdapter();
	}
	
	/**
	 * Binds every view, sets up image loading, fills the header from consultdetail and starts the
	 * period fetch; the view lookups must come first because the code below writes to those views.
	 */
	private void InitData()																													//初始化数据类型
	{
		calltime = new ArrayList<Map<String,Object>>();
		m_staffimg = (ImageView) this.m_context.findViewById(R.id.phonecalldetailrecord_staffimg);											//头像
		m_callimg = (ImageView) this.m_context.findViewById(R.id.phonecalldetailrecord_phonecallimg);										//通话状态图标
		m_staffname = (TextView) this.m_context.findViewById(R.id.phonecalldetailrecord_name);												//名称
		m_stafforg = (TextView) this.m_context.findViewById(R.id.phonecalldetailrecord_org);												//所属医院
		m_staffdep = (TextView) this.m_context.findViewById(R.id.phonecalldetailrecord_dep);												//所属科室
		m_secremain = (TextView) this.m_context.findViewById(R.id.phonecalldetailrecord_secremain);											//剩余时间
		monday = (TextView) this.m_context.findViewById(R.id.phonecalldetailrecord_monday);														//周一
		tuesday = (TextView) this.m_context.findViewById(R.id.phonecalldetailrecord_tuesday);													//周二
		wednesday = (TextView) this.m_context.findViewById(R.id.phonecalldetailrecord_wednesday);												//周三
		thursday = (TextView) this.m_context.findViewById(R.id.phonecalldetailrecord_thursday);													//周四
		friday = (TextView) this.m_context.findViewById(R.id.phonecalldetailrecord_friday);														//周五
		saturday = (TextView) this.m_context.findViewById(R.id.phonecalldetailrecord_saturday);													//周六
		sunday = (TextView) this.m_context.findViewById(R.id.phonecalldetailrecord_sunday);														//周日
		m_callreclistview = (ListView) this.m_context.findViewById(R.id.phonecalldetailrecord_callreclisteview);								//通话记录
		imageLoader = ImageLoader.getInstance();
		// The default staff image is shown while loading, for an empty address and on failure.
		// Images are cached in memory and on disk, decoded as RGB_565 without scaling, and loading
		// starts after a 100 ms delay.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.common_staffimg)
			.showImageForEmptyUri(R.drawable.common_staffimg)
			.showImageOnFail(R.drawable.common_staffimg)
			.considerExifParams(true).cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565)
			.delayBeforeLoading(100).build();
		// opt returns null only for a missing key, so an explicit JSON null passes this test,
		// unlike the text fields below, which also compare against "null".
		if(consultdetail.opt("STAFF_ICON") != null)																							//头像
		{
			String url = "http://www.staff-images.example" + consultdetail.opt("STAFF_ICON").toString();				// 图片地址
			imageLoader.displayImage(url, m_staffimg, options);
		}
		else
		{
			m_staffimg.setImageResource(R.drawable.common_staffimg);
		}
		// Concatenating with "" turns JSONObject.NULL into the text "null", so both a missing key
		// and a JSON null fall back to the placeholder text.
		if(consultdetail.opt("STAFF_NAME") != null && !(""+consultdetail.opt("STAFF_NAME")).equals("null"))
		{
			m_staffname.setText(""+consultdetail.opt("STAFF_NAME"));																		//名称
		}
		else
		{
			m_staffname.setText("暂无");
		}
		if(consultdetail.opt("ORG_NAME") != null && !(""+consultdetail.opt("ORG_NAME")).equals("null"))
		{
			m_stafforg.setText(""+consultdetail.opt("ORG_NAME"));																			//医院
		}
		else
		{
			m_stafforg.setText("暂无");
		}
		if(consultdetail.opt("DEP_NAME") != null && !(""+consultdetail.opt("DEP_NAME")).equals("null"))
		{
			m_staffdep.setText(""+consultdetail.opt("DEP_NAME"));																			//科室
		}
		else
		{
			m_staffdep.setText("暂无");
		}
		if(consultdetail.opt("CALL_SEC_REMAIN") != null && !(""+consultdetail.opt("CALL_SEC_REMAIN")).equals("null"))
		{
			// CALL_SEC_REMAIN is in seconds and is rounded up to whole minutes: 125 gives 2 + 1 =
			// 3, and 120 gives 2. Text that is not an integer throws NumberFormatException here.
			// The local calltime hides the list field of the same name.
			int calltimeminutes = Integer.parseInt(""+consultdetail.opt("CALL_SEC_REMAIN"));
			int calltime = calltimeminutes/60 + (calltimeminutes%60>0 ? 1:0);
			m_secremain.setText("剩余时间:"+calltime+"分钟");																			//剩余时间
		}
		else
		{
			m_secremain.setText("剩余时间：0分钟");
		}
		// The web call runs off the main thread; message 3029 hands control back to the handler so
		// that view changes happen on the handler's thread.
		new Thread()
		{
			public void run() 
			{
				UpdatePhoneCallPeriodList();
				handler.sendEmptyMessage(3029);
			}
		}.start();
	}
	
	/**
	 * The activity itself is the click listener for the back, call-status and pay views.
	 */
	private void InitListener()																												//初始化监听事件
	{
		SetOnClickListener(R.id.phonecalldetailrecord_back);																				//返回
		SetOnClickListener(R.id.phonecalldetailrecord_phonecallimg);																	//状态
		SetOnClickListener(R.id.phonecalldetailrecord_pay);																					//支付
	}
	
	private void InitAdapter()																												//初始化适配器
	{
		
	}
	
	
	/**
	 * Runs on a worker thread. It asks consultService.getCallPeriod for the staff member's periods
	 * with status "C", keeps callPeriodList on success or info otherwise, and leaves both fields
	 * unchanged when the reply is null or fails to parse.
	 */
	private void UpdatePhoneCallPeriodList()																								//获取通话时间段
	{
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("service", "consultService");
		map.put("method", "getCallPeriod");
		map.put("staffId",  ""+consultdetail.opt("STAFF_ID"));
		map.put("status", "C");
		String resultMap = RegAction.callMethod(map);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if((resultMap != null))
		{
			try 
			{
				JSONObject jsonObject = new JSONObject(resultMap);
				result = (String) jsonObject.opt("result");
				// A reply without a "result" key leaves result null and is taken as a failure.
				if("success".equals(result))
				{
					CommonMethod.SystemOutLog("result", result);
					// A success reply without callPeriodList leaves the field null, which the
					// handler treats like an empty list.
					callPeriodList = (JSONArray) jsonObject.opt("callPeriodList");
					CommonMethod.SystemOutLog("callPeriodList", callPeriodList);
				}
				else
				{
					info = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("info", info);
				}
			}
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Runs on the worker started after a successful period reply. It asks
	 * consultService.getCallRec for records between this staff member and the logged-in user, with
	 * status "C" and relType "2", and stores the "callRec" array or the info text.
	 */
	private void UpdatePhoneCallRecList()																								//获取通话记录
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("service", "consultService");
		map.put("method", "getCallRec");
		map.put("staffId", ""+consultdetail.opt("STAFF_ID"));
		map.put("userId", ""+ApplicationConfig.loginUser.get("USER_ID"));
		map.put("status", "C");
		map.put("relType", "2");
		
		String resultMap = RegAction.callMethod(map);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);

				callrecresult = (String) jsonObject.opt("result");
				if ("success".equals(callrecresult)) {
					CommonMethod.SystemOutLog("callrecresult",callrecresult);
					callrecList = (JSONArray) jsonObject.opt("callRec");
					CommonMethod.SystemOutLog("callrecList", callrecList);
				} else {
					callrecinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("callrecinfo", callrecinfo);
				}
			} catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 通话记录内容
	 */
    public void InitCallRecListAdapter()
	{//生成动态数组，加入数据
		// Called only from the 3030 branch when callrecList has at least one entry; each record
		// becomes one row map holding its start time and a minutes label.
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < callrecList.length(); i++) {
			JSONObject td = (JSONObject) callrecList.opt(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("callbegintime", ""+td.opt("START_TIME"));			//通话开始时间
			// DecimalFormat "0" rounds CALLTIME to a whole number, and the next step rounds
			// seconds up to minutes: 89.6 formats as "90", which shows as 1 + 1 = 2 minutes. A
			// CALLTIME that is not a Number makes format throw.
			int calltime = Integer.parseInt(new DecimalFormat("0").format(td.opt("CALLTIME")));
			int callTimeshow = calltime / 60
					+ (calltime % 60 > 0 ? 1 : 0);
			map.put("calltime", "通话" + callTimeshow+ "分钟");																						//通话时间
			listItem.add(map);
			}
        //生成适配器的Item和动态数组对应的元素
        SimpleAdapter listItemAdapter = new SimpleAdapter(m_context,listItem,									//数据源
            R.layout.list_phonecalllistitem,																						//ListItem的XML布局实现
           new String[] {"callbegintime","calltime"},	    											//动态数组与ImageItem对应的子项								
           new int[] {R.id.callbegintime,R.id.calltime}    
        );
    	// The adapter has to be set before the height is computed, because
    	// setListViewHeightBasedOnChildren reads rows through listView.getAdapter().
    	m_callreclistview.setAdapter(listItemAdapter);
    	setListViewHeightBasedOnChildren(m_callreclistview);
	};
	
	/**
	 * Sizes the ListView to the full height of all its rows plus the dividers between them. For
	 * example, 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304. Does nothing when no
	 * adapter is set.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) 
	{
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			// pre-condition
			int totalHeight = 0;
			int count = listAdapter.getCount();
			int len = count;
			for (int i = 0; i < len; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				// measure(0, 0) passes UNSPECIFIED specs with size 0, so each row reports its
				// natural height regardless of the parent.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}
	
	/**
	 * 设置通话时间
	 */
	private void SetCallPeriod()
	{
		// Sorts each period by its WEEKLY digit, where 0 is Sunday and 1 to 6 are Monday to
		// Saturday, the same numbering as Calendar.DAY_OF_WEEK minus 1. Each match extends that
		// day's text and adds a map to calltime, and any other WEEKLY value is skipped.
		for(int i=0; i<callPeriodList.length(); i++)
		{
			JSONObject object = (JSONObject) callPeriodList.opt(i);
			if((""+object.opt("WEEKLY")).equals("0"))
			{
				// Two Sunday periods 08:00–10:00 and 14:00–16:00 build "08:00~10:00 14:00~16:00 ";
				// the trailing space is removed by trim in the visibility checks below.
				this.sundaystr = this.sundaystr + object.opt("BEGIN_TIME") + "~" + object.opt("END_TIME") + " ";
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("period", "0");
				item.put("begintime",  ""+object.opt("BEGIN_TIME"));
				item.put("endtime",  ""+object.opt("END_TIME"));
				this.calltime.add(item);
			}
			else if((""+object.opt("WEEKLY")).equals("1"))
			{
				this.mondaystr = this.mondaystr + object.opt("BEGIN_TIME") + "~" + object.opt("END_TIME") + " ";
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("period", "1");
				item.put("begintime",  ""+object.opt("BEGIN_TIME"));
				item.put("endtime",  ""+object.opt("END_TIME"));
				this.calltime.add(item);
			}
			else if((""+object.opt("WEEKLY")).equals("2"))
			{
				this.tuesdaystr = this.tuesdaystr + object.opt("BEGIN_TIME") + "~" + object.opt("END_TIME") + " ";
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("period", "2");
				item.put("begintime",  ""+object.opt("BEGIN_TIME"));
				item.put("endtime",  ""+object.opt("END_TIME"));
				this.calltime.add(item);
			}
			else if((""+object.opt("WEEKLY")).equals("3"))
			{
				this.wednesdaystr = this.wednesdaystr + object.opt("BEGIN_TIME") + "~" +object.opt("END_TIME") + " ";
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("period", "3");
				item.put("begintime",  ""+object.opt("BEGIN_TIME"));
				item.put("endtime",  ""+object.opt("END_TIME"));
				this.calltime.add(item);
			}
			else if((""+object.opt("WEEKLY")).equals("4"))
			{
				this.thursdaystr = this.thursdaystr + object.opt("BEGIN_TIME") + "~" +object.opt("END_TIME") + " ";
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("period", "4");
				item.put("begintime",  ""+object.opt("BEGIN_TIME"));
				item.put("endtime",  ""+object.opt("END_TIME"));
				this.calltime.add(item);
			}
			else if((""+object.opt("WEEKLY")).equals("5"))
			{
				this.fridaystr = this.fridaystr + object.opt("BEGIN_TIME") + "~" +object.opt("END_TIME") + " ";
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("period", "5");
				item.put("begintime",  ""+object.opt("BEGIN_TIME"));
				item.put("endtime",  ""+object.opt("END_TIME"));
				this.calltime.add(item);
			}
			else if((""+object.opt("WEEKLY")).equals("6"))
			{
				this.saturdaystr = this.saturdaystr + object.opt("BEGIN_TIME") + "~" +object.opt("END_TIME") + " ";
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("period", "6");
				item.put("begintime",  ""+object.opt("BEGIN_TIME"));
				item.put("endtime",  ""+object.opt("END_TIME"));
				this.calltime.add(item);
			}
		}
		// Every day's text is set, including empty ones, and the visibility checks that follow
		// then hide the rows of empty days.
		monday.setText(mondaystr);
		tuesday.setText(tuesdaystr);
		wednesday.setText(wednesdaystr);
		thursday.setText(thursdaystr);
		friday.setText(fridaystr);
		saturday.setText(saturdaystr);
		sunday.setText(sundaystr);
		
		// A day's row and its bottom divider line are shown or hidden together, based on whether
		// any period fell on that day.
		if(this.mondaystr.trim().equals(""))
		{
			m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_mondaylayout, false);
			m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_mondaybottomline, false);
		}
		else
		{
			m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_mondaylayout, true);
			m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_mondaybottomline, true);
		}
		if(this.tuesdaystr.trim().equals(""))
		{
			m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_tuesdaylayout, false);
			m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_tuesdaybottomline, false);
		}
		else
		{
			m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_tuesdaylayout, true);
			m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_tuesdaybottomline, true);
		}
		if(this.wednesdaystr.trim().equals(""))
		{
			m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_wednesdaylayout, false);
			m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_wednesdaybottomline, false);
		}
		else
		{
			m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_wednesdaylayout, true);
			m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_wednesdaybottomline, true);
		}
		if(this.thursdaystr.trim().equals(""))
		{
			m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_thursdaylayout, false);
			m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_thursdaybottomline, false);
		}
		else
		{
			m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_thursdaylayout, true);
			m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_thursdaybottomline, true);
		}
		if(this.fridaystr.trim().equals(""))
		{
			m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_fridaylayout, false);
			m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_fridaybottomline, false);
		}
		else
		{
			m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_fridaylayout, true);
			m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_fridaybottomline, true);
		}
		if(this.saturdaystr.trim().equals(""))
		{
			m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_saturdaylayout, false);
			m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_saturdaybottomline, false);
		}
		else
		{
			m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_saturdaylayout, true);
			m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_saturdaybottomline, true);
		}
		if(this.sundaystr.trim().equals(""))
		{
			m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_sundaylayout, false);
			m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_sundaybottomline, false);
		}
		else
		{
			m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_sundaylayout, true);
			m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_sundaybottomline, true);
		}
		
		
		//通话状态
		CommonMethod.SystemOutLog("1111", consultdetail.opt("CALL_SEC_REMAIN"));
		// The call icon ends up "on" with tag "1" only when remaining seconds are above 0 and the
		// current time falls inside one of today's periods; every other path sets the "off" icon
		// with tag "0".
		if(consultdetail.opt("CALL_SEC_REMAIN") != null && !(""+consultdetail.opt("CALL_SEC_REMAIN")).equals("null"))
		{
			int calltimeminutes = Integer.parseInt(""+consultdetail.opt("CALL_SEC_REMAIN"));
			CommonMethod.SystemOutLog("calltimeminutes", calltimeminutes);
			if(calltimeminutes > 0)
			{
				// Set to "on" first and switched to "off" below when no period of today covers the
				// current time.
				m_callimg.setTag("1");
				m_callimg.setImageResource(R.drawable.staff_phonecallon);
				
				// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives the
				// WEEKLY digit: Wednesday is 4, which becomes "3".
				String mWaystr = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK ));
				int way = Integer.parseInt(mWaystr);
				String waystr = String.valueOf(way-1);
				CommonMethod.SystemOutLog("mWay", waystr);
				boolean beg = false;
				// Stops at the first period of today that contains the current time.
				for (int i = 0; i < this.calltime.size(); i++) 
				{
					if((""+this.calltime.get(i).get("period")).equals(waystr))
					{
						if(JudgeBetween(this.calltime.get(i)))
						{
							beg = true;
							m_callimg.setTag("1");
							m_callimg.setImageResource(R.drawable.staff_phonecallon);
							break;
						}
					}
				}
				if(!beg)
				{
					m_callimg.setTag("0");
					m_callimg.setImageResource(R.drawable.staff_phonecalloff);
				}
			}
			else
			{
				m_callimg.setTag("0");
				m_callimg.setImageResource(R.drawable.staff_phonecalloff);
			}
		}
		else
		{
			m_callimg.setTag("0");
			m_callimg.setImageResource(R.drawable.staff_phonecalloff);
		}
	}
	
	/**
	 * 判断时间段
	 * @return 当前时间是否在该时间段内
	 */
	private boolean JudgeBetween(Map<String, Object> time)
	{
		boolean result = false;
		Calendar cal = Calendar.getInstance();//使用日历类    
        int hour = cal.get(Calendar.HOUR_OF_DAY);//得到小时    
        int minute = cal.get(Calendar.MINUTE);//得到分钟    
        int minuteOfDay = hour * 60 + minute;//从0:00分开是到目前为止的分钟数     
        
        String begintimestr = ""+time.get("begintime");
        CommonMethod.SystemOutLog("begintimestr", begintimestr);
        String endtimestr = ""+time.get("endtime");
        CommonMethod.SystemOutLog("endtimestr", endtimestr);
        String beginmin = begintimestr.substring(0, 2);
        CommonMethod.SystemOutLog("beginmin", beginmin);
        String beginsec = begintimestr.substring(3, 5);
        CommonMethod.SystemOutLog("beginsec", beginsec);
        String endmin = endtimestr.substring(0, 2);
        CommonMethod.SystemOutLog("endmin", endmin);
        String endsec = endtimestr.substring(3, 5);
        CommonMethod.SystemOutLog("endsec", endsec);
        
        int start = 0;
        int end = 0;
        // Despite the variable names, beginsec and endsec hold minutes, so each value here is
        // minutes since midnight.
        start = Integer.parseInt(beginmin)*60 + Integer.parseInt(beginsec);
        end = Integer.parseInt(endmin)*60 + Integer.parseInt(endsec);

        // Both ends count: at 17:00 the period ending "17:00" still matches, and at 17:01 it does
        // not.
        if(minuteOfDay>=start && minuteOfDay<=end)
        {	
       	 System.out.println("在范围内");
       	 result = true;
        }
        else
        {	
       	  System.out.println("在范围外");
       	  result = false;
        }
		
		return result;
	}
	
	/**
	 * 控件监听事件
	 * @param id 监听控件ID号
	 */
	private void SetOnClickListener(int id)
	{
		// Only views found in the layout that are also clickable get the listener; a null result
		// from findViewById is skipped.
		View view = (View) this.m_context.findViewById(id);
		if(view != null && view.isClickable())
		{
			view.setOnClickListener(this.m_context);
		}
	}
	
	/**
	 * Created by the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that builds InitActivity, and both worker threads deliver their results through it.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 3029:
					CommonMethod.SystemOutLog("-----PhoneCallDetailRecord_UpdateCallPeriod-----", null);
					// On success the period section is shown and filled, or hidden when the list
					// is empty, and then the record fetch starts; on failure only the info toast
					// appears and records are never requested.
					if (result != null && result.equals("success"))
					{
						if(callPeriodList != null && callPeriodList.length() > 0)
						{
							m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_callperiod, true);
							m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_callperiodtopline, true);
							m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_callperiodbottomline, true);
							SetCallPeriod();
						}
						else
						{
							m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_callperiod, false);
							m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_callperiodtopline, false);
							m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_callperiodbottomline, false);
						}
						// Records are fetched only after a successful period reply, so message
						// 3030 always follows a 3029.
						new Thread()
						{
							public void run() 
							{
								UpdatePhoneCallRecList();
								handler.sendEmptyMessage(3030);
							}
						}.start();
					} else
					{
						Toast.makeText(m_context, info, Toast.LENGTH_SHORT).show();
					}
					// The loading dialog is closed on the period reply whether or not it
					// succeeded, so it is no longer showing while records load.
					if(m_context.m_dataloaddialog.isShowing())
					{
						m_context.m_dataloaddialog.dismiss();
					}
					break;
				// On success the record section is filled and shown when there is at least one
				// record, and hidden otherwise; on failure the callrecinfo text is shown in a
				// toast.
				case 3030:
					CommonMethod.SystemOutLog("-----PhoneCallDetailRecord_UpdateCallRec-----", null);
					if ((callrecresult != null) && "success".equals(callrecresult)) 
					{
						if(callrecList != null && callrecList.length() > 0)
						{
							InitCallRecListAdapter();
							m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_callreclayout, true);
							m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_callrectopline, true);
							m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_callrecbottomline, true);
						}
						else
						{
							m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_callreclayout, false);
							m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_callrectopline, false);
							m_context.LayoutShowOrHide(R.id.phonecalldetailrecord_callrecbottomline, false);
						}
					} 
					else 
					{
						Toast.makeText(m_context, callrecinfo,Toast.LENGTH_SHORT).show();
					}
					if (m_context.m_dataloaddialog.isShowing()) 
					{
						m_context.m_dataloaddialog.dismiss();
					}
					break;
			}
		}
	};
	
	
	
	/**
	 * Static consultation data that must be assigned before an InitActivity is built. InitData,
	 * both fetches and SetCallPeriod read STAFF_ID, CALL_SEC_REMAIN and the name fields from it.
	 */
	public static JSONObject consultdetail = null;
	
}
