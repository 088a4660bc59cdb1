/*
 * Fills the phone-call detail screen for one staff member from the static consultdetail JSON, then
 * loads that staff member's weekly call schedule. The constructor binds the views, sets the header
 * image and texts, and starts a worker thread that calls the getCallPeriod service and stores
 * result, info and callPeriodList in fields. The thread then posts message 4013 to handler, which
 * runs on the thread that built this object; it shows or hides the schedule block, shows a toast
 * on failure, and dismisses the activity's loading dialog. SetCallPeriod groups the periods by
 * weekday, hides empty days, and tags the call image "1" or "0" based on the remaining seconds and
 * whether the current time falls in one of today's periods. consultdetail must be assigned before
 * construction, because InitData reads it at once.
 */
package com.garvevo.kz.staff.phonecalldetail;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.webservice.service.RegAction;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//1.因为之前传过来的是医生的信息，后面再根据医生的staffid进行查询医生的排班信息
public class InitActivity 
{
	//1.activity对象
	public PhoneCallDetailActivity m_context = null; 
   
	//2.数据对象
	public static JSONObject consultdetail = null;

	//4.控件对象
	public ImageView m_staffimg = null;
	public ImageView m_callimg = null;
	public TextView m_staffname = null;
	public TextView m_stafforg = null;
	public TextView m_staffdep = null;
	public TextView m_secremain = null;
	public TextView monday = null;
	public TextView tuesday = null;
	public TextView wednesday = null;
	public TextView thursday = null;
	public TextView friday = null;
	public TextView saturday = null;
	public TextView sunday = null;
	/**
	 * One map per schedule entry, with the keys period (weekday text "0"-"6", Sunday "0"),
	 * begintime and endtime. SetCallPeriod fills it and later reads it to decide whether a call is
	 * possible right now.
	 */
	public ArrayList<Map<String, Object>> calltime = new ArrayList<Map<String,Object>>();
	/**
	 * Each day string collects "begin~end " segments with a trailing space. They are only ever
	 * appended to, so they start empty once per instance.
	 */
	public String mondaystr = "";
	public String tuesdaystr = "";
	public String wednesdaystr = "";
	public String thursdaystr = "";
	public String fridaystr = "";
	public String saturdaystr = "";
	public String sundaystr = "";
	public ImageLoader imageLoader = null;
	public DisplayImageOptions options =null;//图片加载工具
	
	//5.全局变量
	public String result = null;
	public String info = null;
	/**
	 * Stays null when the request fails or the response has no callPeriodList key. The handler
	 * treats that the same as an empty list.
	 */
	public JSONArray callPeriodList = null;
	
	//构造函数
	public InitActivity(PhoneCallDetailActivity context)
	{
		//1.传递context对象
		this.m_context = context;
		
		//2.初始化
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData()
	{
		//1.初始化控件对象
		m_staffimg = (ImageView)m_context.findViewById(R.id.phonecalldetail_staffimg);
		m_callimg = (ImageView)m_context.findViewById(R.id.phonecalldetail_phonecallimg);
		m_staffname = (TextView)m_context.findViewById(R.id.phonecalldetail_name);
		m_stafforg = (TextView)m_context.findViewById(R.id.phonecalldetail_org);
		m_staffdep = (TextView)m_context.findViewById(R.id.phonecalldetail_dep);
		m_secremain = (TextView)m_context.findViewById(R.id.phonecalldetail_secremain);
		monday = (TextView)m_context.findViewById(R.id.phonecalldetail_monday);
		tuesday = (TextView)m_context.findViewById(R.id.phonecalldetail_tuesday);
		wednesday = (TextView)m_context.findViewById(R.id.phonecalldetail_wednesday);
		thursday = (TextView)m_context.findViewById(R.id.phonecalldetail_thursday);
		friday = (TextView)m_context.findViewById(R.id.phonecalldetail_friday);
		saturday = (TextView)m_context.findViewById(R.id.phonecalldetail_saturday);
		sunday = (TextView)m_context.findViewById(R.id.phonecalldetail_sunday);
		
		//4.图片加载
		imageLoader = ImageLoader.getInstance();
		// The default staff image is shown while loading, for an empty URI and on failure. Images
		// are cached in memory and on disk and are not scaled. RGB_565 uses 2 bytes per pixel
		// instead of the 4 that ARGB_8888 uses. Each load waits 100 ms before it starts.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.common_staffimg)
		.showImageForEmptyUri(R.drawable.common_staffimg)
		.showImageOnFail(R.drawable.common_staffimg)
		.considerExifParams(true)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.NONE)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.delayBeforeLoading(100)//.delayBeforeLoading(int delayInMillis)设置图片下载前的延迟
		.build();
		
		
		// opt returns null only when the key is missing, so any present value goes to the loader,
		// and the loader falls back to the default image if the download fails.
		if(consultdetail.opt("STAFF_ICON")!=null)
		{
			// The icon value is a path, so the server host is put in front of it to build the full
			// image URL.
			String url = "http://www.clinic-portal.example"
					+ consultdetail.opt("STAFF_ICON").toString();
			imageLoader.displayImage(url,m_staffimg,options);
		}
		else
		{
			m_staffimg.setImageResource(R.drawable.common_staffimg);
		}
		
		// The second test catches JSONObject.NULL, whose string form is "null". A missing key and
		// a JSON null both show "暂无".
		if((consultdetail.opt("STAFF_NAME")!=null)&&
				(!(consultdetail.opt("STAFF_NAME")+"").equals("null")))
		{
			m_staffname.setText(consultdetail.opt("STAFF_NAME")+"");
		}
		else
		{
			m_staffname.setText("暂无");
		}
		
		if((consultdetail.opt("ORG_NAME")!=null)&&
				(!(consultdetail.opt("ORG_NAME")+"").equals("null")))
		{
			m_stafforg.setText(consultdetail.opt("ORG_NAME")+"");
		}
		else
		{
			m_stafforg.setText("暂无");
		}
		
		if((consultdetail.opt("DEP_NAME")!=null)&&
				(!(consultdetail.opt("DEP_NAME")+"").equals("null")))
		{
			m_staffdep.setText(consultdetail.opt("DEP_NAME")+"");
		}
		else
		{
			m_staffdep.setText("暂无");
		}
		
		if((consultdetail.opt("CALL_SEC_REMAIN")!=null)&&
				(!(consultdetail.opt("CALL_SEC_REMAIN")+"").equals("null")))
		{
			// Seconds are rounded up to whole minutes. For example, 125 becomes 2 + 1 = 3 and 120
			// becomes 2. Text that is not a number throws NumberFormatException here.
			int calltimeseconds = Integer.parseInt(consultdetail.opt("CALL_SEC_REMAIN")+"");
			int calltimeminutes = calltimeseconds/60 + (calltimeseconds%60>0?1:0);
			m_secremain.setText("剩余时间:"+calltimeminutes+"分钟");
		}
		else
		{
			m_secremain.setText("剩余时间：0分钟");
		}
		
		//获取对应staffid的可排班信息
		new Thread()
		{
			// The service call runs off the main thread. The UI is updated only through the 4013
			// message sent when the call returns.
			public void run()
			{
				//1.修改对应staffid的可用排班信息列表
				UpdatePhoneCallPeriodList();
				
				//2.handler
				handler.sendEmptyMessage(4013);	
			}
		}.start();
	}

	/**
	 * The three buttons all get the activity as their listener, and the activity passes each click
	 * on to EventActivity.
	 */
	private void InitListener()
	{
		//1.返回按钮
		SetOnClickListener(R.id.phonecalldetail_back);
		
		//2.打电话按钮
		SetOnClickListener(R.id.phonecalldetail_phonecallimg);
		
		//3.支付按钮
		SetOnClickListener(R.id.phonecalldetail_pay);
	}

	private void InitAdapter()
	{

	}
	
	//更新对应staffid的可用排班信息列表
	private void UpdatePhoneCallPeriodList()
	{
		// Request parameters for the schedule lookup. Because of the string concatenation, a
		// missing STAFF_ID is sent as the text "null".
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("service","consultService");
		parameter.put("method","getCallPeriod");
		parameter.put("staffId",""+consultdetail.opt("STAFF_ID"));
		parameter.put("status","C");
		
		// callMethod returns the raw response text. When it returns null, nothing is parsed,
		// result keeps its earlier value (null on the first run), and the handler takes the
		// failure branch.
		String resultMap = RegAction.callMethod(parameter);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if(resultMap!=null)
		{
			try 
			{
				JSONObject jsonObject = new JSONObject(resultMap);
				// When the "result" key is missing, result is null and the failure branch is
				// taken. A JSONException only covers malformed text.
				result = (String)jsonObject.opt("result");
				if("success".equals(result))
				{
					CommonMethod.SystemOutLog("result", result);
					// The cast expects a JSON array. A missing key gives null, which the handler
					// treats as an empty schedule.
					callPeriodList = (JSONArray)jsonObject.opt("callPeriodList");
					CommonMethod.SystemOutLog("callPeriodList", callPeriodList);
				}
				else
				{
					info = (String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("info", info);
				}
			} 
			catch (JSONException e) 
			{
				// For malformed text the fields keep their earlier values, and the thread still
				// sends 4013 afterwards.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Created without a Looper, the Handler binds to the thread that constructs InitActivity. That
	 * is the main thread via onCreate, which is why handleMessage may touch views.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message m)
		{
			switch(m.what)
			{
				case 4013://更新排班信息 完成
					CommonMethod.SystemOutLog("-----PhoneCallDetailRecord_UpdateCallPeriod-----", null);
					// On success with at least one period, the schedule block and its two divider
					// lines are shown and filled. On success with none they are hidden. Otherwise
					// info is shown as a toast.
					if(result!=null&&result.equals("success"))
					{
						if(callPeriodList!=null&&callPeriodList.length()>0)
						{
							m_context.LayoutShowOrHide(R.id.phonecalldetail_callperiod,true);
							m_context.LayoutShowOrHide(R.id.phonecalldetail_callperiodtopline,true);
							m_context.LayoutShowOrHide(R.id.phonecalldetail_callperiodbottomline,true);
							SetCallPeriod();
						}
						else
						{
							m_context.LayoutShowOrHide(R.id.phonecalldetail_callperiod,false);
							m_context.LayoutShowOrHide(R.id.phonecalldetail_callperiodtopline,false);
							m_context.LayoutShowOrHide(R.id.phonecalldetail_callperiodbottomline,false);
						}
					}
					else
					{
						Toast.makeText(m_context, info, Toast.LENGTH_SHORT).show();
					}
					//隐藏dialog
					if(m_context.m_dataloaddialog.isShowing())
					{
						// This is reached after all three branches, so the loading dialog is
						// closed once the request has finished, whatever the outcome.
						m_context.m_dataloaddialog.dismiss();
					}
					break;
			}
			
		}
	};
	
	//设置排班信息
	private void SetCallPeriod()
	{
		//遍历call列表
		for(int i=0;i<callPeriodList.length();i++)
		{
			// Each entry is read for WEEKLY, BEGIN_TIME and END_TIME. WEEKLY is compared as text,
			// so 1 and "1" both match, and values outside 0-6 are skipped. For example, WEEKLY 1
			// with 09:00 and 11:30 appends "09:00~11:30 " to mondaystr and adds a calltime map
			// with period "1".
			JSONObject o = (JSONObject) callPeriodList.opt(i);
			if((""+o.opt("WEEKLY")).equals("0"))
			{
				sundaystr += o.opt("BEGIN_TIME")+"~"+o.opt("END_TIME")+" ";
				Map<String, Object> e = new HashMap<String, Object>();
				e.put("period", "0");
				e.put("begintime", ""+o.opt("BEGIN_TIME"));
				e.put("endtime", ""+o.opt("END_TIME"));
				calltime.add(e);
			}
			else if((""+o.opt("WEEKLY")).equals("1"))
			{
				mondaystr += o.opt("BEGIN_TIME")+"~"+o.opt("END_TIME")+" ";
				Map<String, Object> e = new HashMap<String, Object>();
				e.put("period", "1");
				e.put("begintime", ""+o.opt("BEGIN_TIME"));
				e.put("endtime", ""+o.opt("END_TIME"));
				calltime.add(e);
			}
			else if((""+o.opt("WEEKLY")).equals("2"))
			{
				tuesdaystr += o.opt("BEGIN_TIME")+"~"+o.opt("END_TIME")+" ";
				Map<String, Object> e = new HashMap<String, Object>();
				e.put("period", "2");
				e.put("begintime", ""+o.opt("BEGIN_TIME"));
				e.put("endtime", ""+o.opt("END_TIME"));
				calltime.add(e);
			}
			else if((""+o.opt("WEEKLY")).equals("3"))
			{
				wednesdaystr += o.opt("BEGIN_TIME")+"~"+o.opt("END_TIME")+" ";
				Map<String, Object> e = new HashMap<String, Object>();
				e.put("period", "3");
				e.put("begintime", ""+o.opt("BEGIN_TIME"));
				e.put("endtime", ""+o.opt("END_TIME"));
				calltime.add(e);
			}
			else if((""+o.opt("WEEKLY")).equals("4"))
			{
				thursdaystr += o.opt("BEGIN_TIME")+"~"+o.opt("END_TIME")+" ";
				Map<String, Object> e = new HashMap<String, Object>();
				e.put("period", "4");
				e.put("begintime", ""+o.opt("BEGIN_TIME"));
				e.put("endtime", ""+o.opt("END_TIME"));
				calltime.add(e);
			}
			else if((""+o.opt("WEEKLY")).equals("5"))
			{
				fridaystr += o.opt("BEGIN_TIME")+"~"+o.opt("END_TIME")+" ";
				Map<String, Object> e = new HashMap<String, Object>();
				e.put("period", "5");
				e.put("begintime", ""+o.opt("BEGIN_TIME"));
				e.put("endtime", ""+o.opt("END_TIME"));
				calltime.add(e);
			}
			else if((""+o.opt("WEEKLY")).equals("6"))
			{
				saturdaystr += o.opt("BEGIN_TIME")+"~"+o.opt("END_TIME")+" ";
				Map<String, Object> e = new HashMap<String, Object>();
				e.put("period", "6");
				e.put("begintime", ""+o.opt("BEGIN_TIME"));
				e.put("endtime", ""+o.opt("END_TIME"));
				calltime.add(e);
			}
		}
		//显示
		monday.setText(mondaystr);
		tuesday.setText(tuesdaystr);
		wednesday.setText(wednesdaystr);
		thursday.setText(thursdaystr);
		friday.setText(fridaystr);
		saturday.setText(saturdaystr);
		sunday.setText(sundaystr);
		
		//是否显示星期七的各行
		if(mondaystr.trim().equals(""))
		{
			// trim removes the trailing separators, so only a day with no periods compares equal
			// to "" and has its row and bottom line hidden.
			m_context.LayoutShowOrHide(R.id.phonecalldetail_mondaylayout,false);
			m_context.LayoutShowOrHide(R.id.phonecalldetail_mondaybottomline,false);
		}
		else
		{
			m_context.LayoutShowOrHide(R.id.phonecalldetail_mondaylayout,true);
			m_context.LayoutShowOrHide(R.id.phonecalldetail_mondaybottomline,true);
		}
		if(tuesdaystr.trim().equals(""))
		{
			m_context.LayoutShowOrHide(R.id.phonecalldetail_tuesdaylayout,false);
			m_context.LayoutShowOrHide(R.id.phonecalldetail_tuesdaybottomline,false);
		}
		else
		{
			m_context.LayoutShowOrHide(R.id.phonecalldetail_tuesdaylayout,true);
			m_context.LayoutShowOrHide(R.id.phonecalldetail_tuesdaybottomline,true);
		}
		if(wednesdaystr.trim().equals(""))
		{
			m_context.LayoutShowOrHide(R.id.phonecalldetail_wednesdaylayout,false);
			m_context.LayoutShowOrHide(R.id.phonecalldetail_wednesdaybottomline,false);
		}
		else
		{
			m_context.LayoutShowOrHide(R.id.phonecalldetail_wednesdaylayout,true);
			m_context.LayoutShowOrHide(R.id.phonecalldetail_wednesdaybottomline,true);
		}
		if(thursdaystr.trim().equals(""))
		{
			m_context.LayoutShowOrHide(R.id.phonecalldetail_thursdaylayout,false);
			m_context.LayoutShowOrHide(R.id.phonecalldetail_thursdaybottomline,false);
		}
		else
		{
			m_context.LayoutShowOrHide(R.id.phonecalldetail_thursdaylayout,true);
			m_context.LayoutShowOrHide(R.id.phonecalldetail_thursdaybottomline,true);
		}
		if(fridaystr.trim().equals(""))
		{
			m_context.LayoutShowOrHide(R.id.phonecalldetail_fridaylayout,false);
			m_context.LayoutShowOrHide(R.id.phonecalldetail_fridaybottomline,false);
		}
		else
		{
			m_context.LayoutShowOrHide(R.id.phonecalldetail_fridaylayout,true);
			m_context.LayoutShowOrHide(R.id.phonecalldetail_fridaybottomline,true);
		}
		if(saturdaystr.trim().equals(""))
		{
			m_context.LayoutShowOrHide(R.id.phonecalldetail_saturdaylayout,false);
			m_context.LayoutShowOrHide(R.id.phonecalldetail_saturdaybottomline,false);
		}
		else
		{
			m_context.LayoutShowOrHide(R.id.phonecalldetail_saturdaylayout,true);
			m_context.LayoutShowOrHide(R.id.phonecalldetail_saturdaybottomline,true);
		}
		if(sundaystr.trim().equals(""))
		{
			m_context.LayoutShowOrHide(R.id.phonecalldetail_sundaylayout,false);
			m_context.LayoutShowOrHide(R.id.phonecalldetail_sundaybottomline,false);
		}
		else
		{
			m_context.LayoutShowOrHide(R.id.phonecalldetail_sundaylayout,true);
			m_context.LayoutShowOrHide(R.id.phonecalldetail_sundaybottomline,true);
		}
		
		//为打电话的图片设置显示是否可打电话
		if((consultdetail.opt("CALL_SEC_REMAIN")!=null)&&
				(!(consultdetail.opt("CALL_SEC_REMAIN")+"").equals("null")))
		{
			// The call image is turned off when no seconds remain or the value is missing. With
			// positive seconds it is first set to on and then overwritten below unless one of
			// today's periods contains the current time.
			int calltimeseconds = Integer.parseInt(consultdetail.opt("CALL_SEC_REMAIN")+"");
			if(calltimeseconds<=0)
			{
				m_callimg.setTag("0");//不可通话
				m_callimg.setImageResource(R.drawable.staff_phonecalloff);
			}
			else
			{
				m_callimg.setTag("1");//可通话
				m_callimg.setImageResource(R.drawable.staff_phonecallon);
				//判定当前时间是否在排班的范围内
				String mWaystr = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
				//DAY_OF_WEEK是1-7（周日为1），排班中周日是0，所以-1
				int mWay = Integer.parseInt(mWaystr);
				mWay = mWay - 1;
				mWaystr = String.valueOf(mWay);
				CommonMethod.SystemOutLog("mWay", mWaystr);
				boolean flag = false;
				//判定可通话时间是否在当前时间段内
				for(int i=0;i<calltime.size();i++)
				{
					//判断当前日期列表中是否有和当前日期对应的，进行对应
					if((""+calltime.get(i).get("period")).equals(mWaystr))
					{
						//是否在对应时间段内
						if(JudgeBetween(calltime.get(i)))
						{
							// The first matching period decides the result, so the loop stops
							// here. When nothing matches, flag stays false and the image is
							// switched to off.
							flag = true;
							m_callimg.setTag("1");//可通话
							m_callimg.setImageResource(R.drawable.staff_phonecallon);
							break;
						}
					}
				}
				//如果不在范围内则设置为不可通话
				if(flag==false)
				{
					m_callimg.setTag("0");//不可通话
					m_callimg.setImageResource(R.drawable.staff_phonecalloff);
				}
			}
		}
		else
		{
			m_callimg.setTag("0");//不可通话
			m_callimg.setImageResource(R.drawable.staff_phonecalloff);
		}
	}
	
	//判断当前时间是否在beginTime和endTime之间
	private boolean JudgeBetween(Map<String, Object> time)
	{
		// Converts both the current time and the period bounds to minutes since midnight and tests
		// them inclusively. The bounds are read by fixed position from "HH:mm" text: characters
		// 0-2 give the hour and 3-5 give the minute. For example, 09:00 gives 540 and 11:30 gives
		// 690, so at 10:15 (615) the result is true, and at exactly 11:30 it is still true. Text
		// shorter than five characters throws StringIndexOutOfBoundsException.
		Calendar cal = Calendar.getInstance();
		//24小时制
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute=cal.get(Calendar.MINUTE);
		//算出当前的分钟数
		int minuteofday = hour*60+minute;
		String begintimestr = time.get("begintime")+"";
		CommonMethod.SystemOutLog("begintimestr", begintimestr);
		String endtimestr = time.get("endtime")+"";
		CommonMethod.SystemOutLog("endtimestr", endtimestr);
		
		String beginmin = begintimestr.substring(0,2);
		CommonMethod.SystemOutLog("beginmin", beginmin);
		String beginsec = begintimestr.substring(3,5);
		CommonMethod.SystemOutLog("beginsec", beginsec);
		String endmin = endtimestr.substring(0,2);
		CommonMethod.SystemOutLog("endmin", endmin);
		String endsec = endtimestr.substring(3,5);
		CommonMethod.SystemOutLog("endsec", endsec);
		int begintime = (Integer.parseInt(beginmin) * 60 + Integer.parseInt(beginsec));
		int endtime = (Integer.parseInt(endmin) * 60 + Integer.parseInt(endsec));
		if(minuteofday >= begintime && minuteofday <= endtime)
		{
			System.out.println("在范围内");
			return true;
		}
		else
		{
			System.out.println("在范围外");
			return false;
		}
	}
	
	//配置单击事件
	private void SetOnClickListener(int id)
	{
		// Ids missing from the layout give null and are skipped, and only views that are clickable
		// get the listener.
		View view = m_context.findViewById(id);
		if(view!=null&&view.isClickable())
		{
			view.setOnClickListener(m_context);
		}
	}
}
