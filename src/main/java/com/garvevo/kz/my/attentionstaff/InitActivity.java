/*
 * Sets up the followed-staff screen and runs its server calls, keeping each call's result in
 * public fields that other classes read. Each Update method builds a service/method map, makes a
 * blocking RegAction.callMethod call, and stores the "result" string, the returned array on
 * success, or the "info" message on failure. The handler consumes these fields on the thread that
 * created it: 3014 shows the followed list, 3016 follows UpdateStaff (started by EventActivity
 * after it sets currentpos) and starts UpdateOrg on a new thread, and 3015 hands the first doctor
 * and organization to the staff screen and opens it. The Update methods should be run off the main
 * thread, with the matching message sent afterwards.
 */
package com.garvevo.kz.my.attentionstaff;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.staff.StaffActivity;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化方法
 * 
 */
public class InitActivity
{
	public AttentionStaffActivity m_context = null;
	/**
	 * InitData must run before InitListener, because InitListener uses the list view that InitData
	 * looks up; the adapter is attached later, in the 3014 handler.
	 */
	public InitActivity(AttentionStaffActivity context)
	{
		this.m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}
	
	//数据源
	public int currentpos = 0;
	private void InitData()
	{
		m_stafflistview=(ListView)m_context.findViewById(R.id.attentionstaff_stafflistview);
		asladapter=new AttentionStaffListAdapter(m_context);
	}
	
	/**
	 * 监听器
	 */
	private void InitListener()
	{
		SetOnClickListener(R.id.attentionstaff_back);
		// Item clicks are delivered to the activity, which acts as the OnItemClickListener.
		m_stafflistview.setOnItemClickListener(m_context);
	}
	
	/**
	 * 适配器
	 */
	private void InitAdapter()
	{

	}
	
	//注册组件—关注医生数据
	public AttentionStaffListAdapter asladapter = null;
	public ListView m_stafflistview = null;
	public String attentionresult = null;
	public String attentioninfo = null;
	/**
	 * Shared with the adapter and EventActivity; it stays null until a successful response
	 * arrives.
	 */
	public JSONArray attentionstafflist = null;
	public void UpdateAttentionStaffList()
	{
		Map<String,Object> datamap = new HashMap<String,Object>();
		datamap.put("service","userService");
		datamap.put("method","getRegConcern");
		// USER_ID is cast to Integer, so a login map holding another type there throws
		// ClassCastException.
		datamap.put("userId",String.valueOf((Integer)ApplicationConfig.loginUser.get("USER_ID")));
		datamap.put("regConcernType","3");
		String resultMap = RegAction.callMethod(datamap);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		// Unlike UpdateOrg and UpdateStaff, this method does not clear its fields first, so a null
		// response leaves the earlier values in place.
		if(resultMap!=null)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(resultMap);
				attentionresult = (String)jsonObject.opt("result");
				// A response without "result" leaves attentionresult null, which counts as a
				// failure.
				if("success".equals(attentionresult))
				{
					CommonMethod.SystemOutLog("attentionresult", attentionresult);
					attentionstafflist = (JSONArray)jsonObject.opt("regConcernList");
					CommonMethod.SystemOutLog("attentionstafflist", attentionstafflist);
				}
				else
				{
					attentioninfo = (String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("attentioninfo", attentioninfo);
				}
			}
			catch(JSONException e)
			{
				// Malformed JSON is only printed, and the fields keep whatever was set before the
				// exception.
				e.printStackTrace();
			}
		}
	}
	
	//注册组件—根据员工ID获取机构信息
	public String orgresult = null;
	public String orginfo = null;
	public JSONArray orglist = null;
	public void UpdateOrg(JSONObject staff)
	{
		// Cleared first so that the 3015 handler never acts on data from an earlier click.
		orgresult=null;
		orglist=null;
		orginfo=null;
		Map<String,Object> datamap = new HashMap<String,Object>();
		datamap.put("service","regService");
		datamap.put("method","getOrg");
		// The ID is sent as text; a missing ORG_ID becomes the string "null".
		datamap.put("orgId",""+staff.opt("ORG_ID"));
		String resultMap = RegAction.callMethod(datamap);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if(resultMap!=null)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(resultMap);
				orgresult = (String)jsonObject.opt("result");
				if("success".equals(orgresult))
				{
					CommonMethod.SystemOutLog("orgresult", orgresult);
					orglist = (JSONArray)jsonObject.opt("orgList");
					CommonMethod.SystemOutLog("orglist", orglist);
				}
				else
				{
					orginfo = (String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("orginfo", orginfo);
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	//注册组件—根据员工ID获取注册信息
	public String staffresult = null;
	public String staffinfo = null;
	public JSONArray stafflist = null;
	public void UpdateStaff()
	{
		staffresult=null;
		stafflist=null;
		staffinfo=null;
		Map<String,Object> datamap = new HashMap<String,Object>();
		datamap.put("service","consultService");
		datamap.put("method","getDoctorList");
		// Uses the row picked in onItemClick via currentpos; like UpdateOrg, earlier results are
		// cleared first, so a failed call leaves no old values.
		datamap.put("staffId",""+((JSONObject)attentionstafflist.opt(currentpos)).opt("STAFF_ID"));
		String resultMap = RegAction.callMethod(datamap);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if(resultMap!=null)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(resultMap);
				staffresult = (String)jsonObject.opt("result");
				if("success".equals(staffresult))
				{
					CommonMethod.SystemOutLog("staffresult", staffresult);
					stafflist = (JSONArray)jsonObject.opt("doctors");
					CommonMethod.SystemOutLog("stafflist", stafflist);
				}
				else
				{
					// Concatenation turns any "info" value into text, so a missing one becomes
					// "null" rather than a null reference.
					staffinfo = ""+jsonObject.opt("info");
					CommonMethod.SystemOutLog("staffinfo", staffinfo);
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The handler belongs to the thread that builds InitActivity, so the UI work in handleMessage
	 * runs there even when a background thread sends the message.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case 3014:
					CommonMethod.SystemOutLog("-----AttentionStaff_UpdateStaffList-----", null);
					if(attentionresult!=null&&attentionresult.equals("success"))
					{
						// The adapter is attached only for a non-empty list; an empty list hides
						// the list and shows the image layout in its place.
						if(attentionstafflist!=null&&attentionstafflist.length()>0)
						{
							m_stafflistview.setAdapter(asladapter);
							m_context.LayoutShowOrHide(R.id.attentionstaff_stafflistview, true);
							m_context.LayoutShowOrHide(R.id.attentionstaff_listviewimglayout, false);
						}
						else
						{
							m_context.LayoutShowOrHide(R.id.attentionstaff_stafflistview, false);
							m_context.LayoutShowOrHide(R.id.attentionstaff_listviewimglayout, true);
						}
					}
					else
					{
						Toast.makeText(m_context, attentioninfo, Toast.LENGTH_SHORT).show();
					}
					// Every branch dismisses the loading dialog, including a failure that only
					// shows a toast.
					if(m_context.m_dataloaddialog.isShowing())
						m_context.m_dataloaddialog.dismiss();
					break;
				case 3015:
					CommonMethod.SystemOutLog("-----AttentionStaff_UpdateOrg-----", null);
					if(orgresult!=null&&orgresult.equals("success"))
					{
						if(orglist!=null&&orglist.length()>0)
						{
							// The first organization and the first doctor are copied into static
							// fields of the staff screen's InitActivity before go() opens
							// StaffActivity, so that screen can read them.
							com.garvevo.kz.staff.InitActivity.m_org=(JSONObject)orglist.opt(0);
							com.garvevo.kz.staff.InitActivity.m_staff=(JSONObject)stafflist.opt(0);
							m_context.go(StaffActivity.class);
						}
					}
					else
					{
						Toast.makeText(m_context, orginfo, Toast.LENGTH_SHORT).show();
					}
					if(m_context.m_dataloaddialog.isShowing())
						m_context.m_dataloaddialog.dismiss();
					break;
				case 3016:
					CommonMethod.SystemOutLog("-----AttentionStaff_UpdateStaff-----", null);
					if(staffresult!=null&&staffresult.equals("success"))
					{
						if(stafflist!=null&&stafflist.length()>0)
						{
							// The organization lookup is another blocking call, so it runs on a
							// new thread and reports back through message 3015.
							new Thread()
							{
								public void run()
								{
									UpdateOrg((JSONObject)stafflist.opt(0));
									handler.sendEmptyMessage(3015);
								};
							}.start();
						}
					}
					else
					{
						Toast.makeText(m_context, staffinfo, Toast.LENGTH_SHORT).show();
					}
					if(m_context.m_dataloaddialog.isShowing())
						m_context.m_dataloaddialog.dismiss();
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * 监听方法
	 * @param id 该监听的组件的R.id
	 */
	private void SetOnClickListener(int id)
	{
		// The listener is attached only if the view exists and is clickable.
		View view = m_context.findViewById(id);
		if(view!=null&&view.isClickable())
		{
			view.setOnClickListener(m_context);
		}
	}
}
