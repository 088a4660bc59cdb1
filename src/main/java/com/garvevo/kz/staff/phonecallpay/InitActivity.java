/*
 * Fills the phone-call payment screen for one staff member and loads that staff member's weekly
 * call periods. The constructor looks up views on the owning activity and shows the photo, name,
 * per-minute price and a total for a set number of minutes. It then starts a worker thread that
 * asks the consultService getCallPeriod method for the periods. The worker stores result, info and
 * callPeriodList in fields and posts message 4022. The handler reads those fields on the thread
 * that built this object, shows or hides the period area and fills one text row per weekday. The
 * static m_staff must be set before construction.
 */
package com.garvevo.kz.staff.phonecallpay;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.webservice.service.RegAction;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity
{
	/**
	 * Owning activity; every view lookup and click listener goes through it, and it also owns the
	 * loading dialog that the handler closes.
	 */
	public PhoneCallPayActivity m_context=null;
	/**
	 * Static, so every instance shares it; the constructor reads STAFF_ICON, STAFF_NAME,
	 * RATES_PRICE_1 and STAFF_ID from it and throws NullPointerException if it is still null.
	 */
	public static JSONObject m_staff=null;
	public ImageView m_staffimg=null;
	public TextView m_staffname=null;
	public TextView m_price=null;
	public TextView m_number=null;
	public TextView m_totalprice=null;
	/**
	 * Minute count shown in m_number and multiplier for the total price; starts at 5.
	 */
	public int times=5;
	public RadioButton m_zfbcheck=null;
	public RadioButton m_weixincheck=null;
	
	public TextView monday=null;
	public TextView tuesday=null;
	public TextView wednesday=null;
	public TextView thursday=null;
	public TextView friday=null;
	public TextView saturday=null;
	public TextView sunday=null;
	/**
	 * One map per matched period, with keys period (weekday digit), begintime and endtime, added
	 * by SetCallPeriod in the order the server returns them.
	 */
	public ArrayList<Map<String, Object>> calltime=null;
	
	/**
	 * Per-day text built by SetCallPeriod; each string starts empty and is only appended to, never
	 * reset.
	 */
	public String mondaystr="";
	public String tuesdaystr="";
	public String wednesdaystr="";
	public String thursdaystr="";
	public String fridaystr="";
	public String saturdaystr="";
	public String sundaystr="";
	/**
	 * result, info and callPeriodList are written on the worker thread and read by the handler
	 * only after message 4022 arrives.
	 */
	public String result=null;
	public String info=null;
	public JSONArray callPeriodList=null;
	
	public RelativeLayout m_gopay=null;
	public ImageLoader imageLoader=null;
	public DisplayImageOptions options=null;

	/**
	 * InitData needs the inflated layout and the handler field; field initialisers run before this
	 * body, so the handler already exists when the worker thread starts.
	 */
	public InitActivity(PhoneCallPayActivity context)
	{
		m_context=context;
		InitData();
		InitListener();
		InitAdapter();
	}
	
	private void InitData()
	{
		calltime=new ArrayList<Map<String,Object>>();
		m_staffimg=(ImageView) m_context.findViewById(R.id.phonecallpay_staffimg);
		m_staffname=(TextView) m_context.findViewById(R.id.phonecallpay_staffname);
		m_price=(TextView) m_context.findViewById(R.id.phonecallpay_price);
		m_number=(TextView) m_context.findViewById(R.id.phonecallpay_number);
		m_totalprice=(TextView) m_context.findViewById(R.id.phonecallpay_totalprice);
		
		m_zfbcheck=(RadioButton) m_context.findViewById(R.id.phonecallpay_zfb);
		m_weixincheck=(RadioButton) m_context.findViewById(R.id.phonecallpay_weixin);
		m_gopay=(RelativeLayout) m_context.findViewById(R.id.phonecallpay_gopaylayout);
		
		
		monday=(TextView) m_context.findViewById(R.id.phonecallpay_monday);
		tuesday=(TextView) m_context.findViewById(R.id.phonecallpay_tuesday);
		wednesday=(TextView) m_context.findViewById(R.id.phonecallpay_wednesday);
		thursday=(TextView) m_context.findViewById(R.id.phonecallpay_thursday);
		friday=(TextView) m_context.findViewById(R.id.phonecallpay_friday);
		saturday=(TextView) m_context.findViewById(R.id.phonecallpay_saturday);
		sunday=(TextView) m_context.findViewById(R.id.phonecallpay_sunday);
				
		imageLoader=ImageLoader.getInstance();
		// Shows the default staff picture while loading, for an empty address and on failure, and
		// caches images in memory and on disk.
		options=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.common_staffimg)
        .showImageForEmptyUri(R.drawable.common_staffimg)
        .showImageOnFail(R.drawable.common_staffimg)
        .considerExifParams(true)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .imageScaleType(ImageScaleType.NONE)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .delayBeforeLoading(100)
        .build();
		
		// A missing STAFF_ICON sets the default picture directly; otherwise the icon path is
		// appended to a fixed host to form the image address.
		if(((String)m_staff.opt("STAFF_ICON"))!=null)
		{
			String imgurl="http://www.clinicapp.example"+((String)m_staff.opt("STAFF_ICON"));
					
			imageLoader.displayImage(imgurl, m_staffimg, options);
		}
		else
		{
			m_staffimg.setImageResource(R.drawable.common_staffimg);
		}
		
		m_staffname.setText((String)m_staff.opt("STAFF_NAME"));
		// Concatenation turns a numeric or string value into text for parseDouble; a missing key
		// becomes "null" and parseDouble then throws. Example: RATES_PRICE_1 of 1.5 with times 5
		// shows 1.50元/分钟 and 7.50元.
		String tempprice=""+m_staff.opt("RATES_PRICE_1");
		m_price.setText(String.format("%.2f", Double.parseDouble(tempprice))+"元/分钟");
		m_number.setText(String.valueOf(times));
		m_totalprice.setText(String.format("%.2f", Double.parseDouble(tempprice)*times)+"元");
		
		// The network call runs off the UI thread; message 4022 is sent whether the call
		// succeeded, failed or returned nothing, so the handler runs once per load.
		Thread thread1=new Thread()
		{
			public void run()
			{
				UpdatePhoneCallPeriodList();
				handler.sendEmptyMessage(4022);
			}
		};
		thread1.start();
	}
	
	private void InitListener()
	{
		SetOnClickListener(R.id.phonecallpay_back);
		SetOnClickListener(R.id.phonecallpay_zfblayout);
		SetOnClickListener(R.id.phonecallpay_weixinlayout);
		SetOnClickListener(R.id.phonecallpay_reduce);
		SetOnClickListener(R.id.phonecallpay_add);
		SetOnClickListener(R.id.phonecallpay_gopaylayout);
		SetOnClickListener(R.id.phonecallpay_protocolcontent);
	}
	
	private void InitAdapter()
	{

	}
	
	/**
	 * Views that are missing or not clickable in the layout get no listener; clicks on the rest go
	 * to the activity, which passes them on to EventActivity.
	 */
	private void SetOnClickListener(int resid)
	{
		View view=m_context.findViewById(resid);
		if(view!=null&&view.isClickable())
			view.setOnClickListener(m_context);
	}
	
	/**
	 * Runs on the worker thread and touches no views. It requests the staff member's periods with
	 * status C. On success, callPeriodList receives the response's callPeriodList array; otherwise
	 * info holds the response's info text.
	 */
	private void UpdatePhoneCallPeriodList()
	{
		String resultMap=null;
		HashMap<String, Object> map=new HashMap<String, Object>();
		map.put("service", "consultService");
		map.put("method", "getCallPeriod");
		map.put("staffId", ""+m_staff.opt("STAFF_ID"));
		map.put("status", "C");
		resultMap=RegAction.callMethod(map);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		// A null response leaves result unchanged (null on first load), so the handler takes its
		// error path.
		if(resultMap!=null)
		{
			JSONObject resultobj;
			try
			{
				resultobj = new JSONObject(resultMap);
				result=(String) resultobj.opt("result");
				// A response without a "result" key leaves result null, which goes to the error
				// branch below.
				if("success".equals(result))
				{
					CommonMethod.SystemOutLog("result", result);
					callPeriodList=(JSONArray) resultobj.opt("callPeriodList");
					CommonMethod.SystemOutLog("callPeriodList", callPeriodList);
				}
				else
				{
					//error
					info=(String) resultobj.opt("info");
					CommonMethod.SystemOutLog("info", info);
				}
			}
			catch (JSONException e)
			{
				// Only the JSONObject constructor throws here, before result is assigned, so
				// malformed JSON leaves result at its earlier value.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Called only from the handler, with a non-empty callPeriodList. WEEKLY 0 maps to Sunday and 1
	 * to 6 map to Monday to Saturday; other values are skipped. Each match appends
	 * BEGIN_TIME~END_TIME plus a space to that day's string and adds a map to calltime. For
	 * example, two Monday entries 09:00–12:00 and 14:00–18:00 give mondaystr "09:00~12:00
	 * 14:00~18:00 ".
	 */
	private void SetCallPeriod()
	{
		for(int i=0;i<callPeriodList.length();i++)
		{
			JSONObject obj=(JSONObject) callPeriodList.opt(i);
			
			// WEEKLY is turned into text first, so numeric and string values both compare against
			// the digits.
			if((""+obj.opt("WEEKLY")).equals("0"))
			{
				sundaystr=sundaystr+obj.opt("BEGIN_TIME")+"~"+obj.opt("END_TIME")+" ";
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("period", "0");
				map.put("begintime", ""+obj.opt("BEGIN_TIME"));
				map.put("endtime", ""+obj.opt("END_TIME"));
				calltime.add(map);
			}
			else if((""+obj.opt("WEEKLY")).equals("1"))
			{
				mondaystr=mondaystr+obj.opt("BEGIN_TIME")+"~"+obj.opt("END_TIME")+" ";
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("period", "1");
				map.put("begintime", ""+obj.opt("BEGIN_TIME"));
				map.put("endtime", ""+obj.opt("END_TIME"));
				calltime.add(map);
			}
			else if((""+obj.opt("WEEKLY")).equals("2"))
			{
				tuesdaystr=tuesdaystr+obj.opt("BEGIN_TIME")+"~"+obj.opt("END_TIME")+" ";
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("period", "2");
				map.put("begintime", ""+obj.opt("BEGIN_TIME"));
				map.put("endtime", ""+obj.opt("END_TIME"));
				calltime.add(map);
			}
			else if((""+obj.opt("WEEKLY")).equals("3"))
			{
				wednesdaystr=wednesdaystr+obj.opt("BEGIN_TIME")+"~"+obj.opt("END_TIME")+" ";
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("period", "3");
				map.put("begintime", ""+obj.opt("BEGIN_TIME"));
				map.put("endtime", ""+obj.opt("END_TIME"));
				calltime.add(map);
			}
			else if((""+obj.opt("WEEKLY")).equals("4"))
			{
				thursdaystr=thursdaystr+obj.opt("BEGIN_TIME")+"~"+obj.opt("END_TIME")+" ";
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("period", "4");
				map.put("begintime", ""+obj.opt("BEGIN_TIME"));
				map.put("endtime", ""+obj.opt("END_TIME"));
				calltime.add(map);
			}
			else if((""+obj.opt("WEEKLY")).equals("5"))
			{
				fridaystr=fridaystr+obj.opt("BEGIN_TIME")+"~"+obj.opt("END_TIME")+" ";
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("period", "5");
				map.put("begintime", ""+obj.opt("BEGIN_TIME"));
				map.put("endtime", ""+obj.opt("END_TIME"));
				calltime.add(map);
			}
			else if((""+obj.opt("WEEKLY")).equals("6"))
			{
				saturdaystr=saturdaystr+obj.opt("BEGIN_TIME")+"~"+obj.opt("END_TIME")+" ";
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("period", "6");
				map.put("begintime", ""+obj.opt("BEGIN_TIME"));
				map.put("endtime", ""+obj.opt("END_TIME"));
				calltime.add(map);
			}
		}
		monday.setText(mondaystr);
		tuesday.setText(tuesdaystr);
		wednesday.setText(wednesdaystr);
		thursday.setText(thursdaystr);
		friday.setText(fridaystr);
		saturday.setText(saturdaystr);
		sunday.setText(sundaystr);
		
		// trim() ignores the trailing separator space; a day with no periods has its row and
		// bottom line hidden, and the others are shown.
		if(mondaystr.trim().equals(""))
		{
			m_context.LayoutShowOrHide(R.id.phonecallpay_mondaylayout, false);
			m_context.LayoutShowOrHide(R.id.phonecallpay_mondaybottomline, false);
		}
		else
		{
			m_context.LayoutShowOrHide(R.id.phonecallpay_mondaylayout, true);
			m_context.LayoutShowOrHide(R.id.phonecallpay_mondaybottomline, true);
		}
		
		if(tuesdaystr.trim().equals(""))
		{
			m_context.LayoutShowOrHide(R.id.phonecallpay_tuesdaylayout, false);
			m_context.LayoutShowOrHide(R.id.phonecallpay_tuesdaybottomline, false);
		}
		else
		{
			m_context.LayoutShowOrHide(R.id.phonecallpay_tuesdaylayout, true);
			m_context.LayoutShowOrHide(R.id.phonecallpay_tuesdaybottomline, true);
		}
		
		if(wednesdaystr.trim().equals(""))
		{
			m_context.LayoutShowOrHide(R.id.phonecallpay_wednesdaylayout, false);
			m_context.LayoutShowOrHide(R.id.phonecallpay_wednesdaybottomline, false);
		}
		else
		{
			m_context.LayoutShowOrHide(R.id.phonecallpay_wednesdaylayout, true);
			m_context.LayoutShowOrHide(R.id.phonecallpay_wednesdaybottomline, true);
		}
		
		if(thursdaystr.trim().equals(""))
		{
			m_context.LayoutShowOrHide(R.id.phonecallpay_thursdaylayout, false);
			m_context.LayoutShowOrHide(R.id.phonecallpay_thursdaybottomline, false);
		}
		else
		{
			m_context.LayoutShowOrHide(R.id.phonecallpay_thursdaylayout, true);
			m_context.LayoutShowOrHide(R.id.phonecallpay_thursdaybottomline, true);
		}
		
		if(fridaystr.trim().equals(""))
		{
			m_context.LayoutShowOrHide(R.id.phonecallpay_fridaylayout, false);
			m_context.LayoutShowOrHide(R.id.phonecallpay_fridaybottomline, false);
		}
		else
		{
			m_context.LayoutShowOrHide(R.id.phonecallpay_fridaylayout, true);
			m_context.LayoutShowOrHide(R.id.phonecallpay_fridaybottomline, true);
		}
		
		if(saturdaystr.trim().equals(""))
		{
			m_context.LayoutShowOrHide(R.id.phonecallpay_saturdaylayout, false);
			m_context.LayoutShowOrHide(R.id.phonecallpay_saturdaybottomline, false);
		}
		else
		{
			m_context.LayoutShowOrHide(R.id.phonecallpay_saturdaylayout, true);
			m_context.LayoutShowOrHide(R.id.phonecallpay_saturdaybottomline, true);
		}
		
		if(sundaystr.trim().equals(""))
		{
			m_context.LayoutShowOrHide(R.id.phonecallpay_sundaylayout, false);
			m_context.LayoutShowOrHide(R.id.phonecallpay_sundaybottomline, false);
		}
		else
		{
			m_context.LayoutShowOrHide(R.id.phonecallpay_sundaylayout, true);
			m_context.LayoutShowOrHide(R.id.phonecallpay_sundaybottomline, true);
		}
	}
	
	/**
	 * Built during field initialisation in the constructor, so it is bound to that thread's looper
	 * (the main thread when built from onCreate), which lets SetCallPeriod update views here.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler=new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// call period list has been loaded
				case 4022:
					CommonMethod.SystemOutLog("-----PhoneCallDetailRecord_UpdateCallPeriod-----", null);
					// An empty or missing period list hides the whole period section and its
					// dividers; only a non-empty list fills the day rows.
					if(result!=null&&result.equals("success"))
					{
						if(callPeriodList!=null&&callPeriodList.length()>0)
						{
							m_context.LayoutShowOrHide(R.id.phonecallpay_callperiod, true);
							m_context.LayoutShowOrHide(R.id.phonecallpay_callperiodbottomline, true);
							m_context.LayoutShowOrHide(R.id.phonecallpay_sundaybottomarea, true);
							SetCallPeriod();
						}
						else
						{
							m_context.LayoutShowOrHide(R.id.phonecallpay_callperiod, false);
							m_context.LayoutShowOrHide(R.id.phonecallpay_callperiodbottomline, false);
							m_context.LayoutShowOrHide(R.id.phonecallpay_sundaybottomarea, false);
						}
					}
					else
					{
						// On failure, the info text from the last response is shown.
						Toast.makeText(m_context, info, Toast.LENGTH_SHORT).show();
					}
					
					// The loading dialog is closed on every outcome.
					if(m_context.m_dataloaddialog.isShowing())
						m_context.m_dataloaddialog.dismiss();
					break;
				default:
					break;
			}
		}
	};
}
