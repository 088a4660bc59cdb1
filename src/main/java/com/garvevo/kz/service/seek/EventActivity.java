/*
 * Runs the search screen's network work and reacts to its results. A search first queries the
 * staff index, then the org index, and merges both hit lists into the screen's result list.
 * Tapping a hit loads that doctor and the doctor's organization, or loads that organization, and
 * then opens its detail screen. Each request runs on a new thread that writes its results into
 * this object's public fields and then posts a numbered message to handler, which does all toasts,
 * dialog and layout work. The message codes chain the steps in order: 1065 leads to 1066 for a
 * search, 1050 leads to 1052 for a doctor, and 1051 stands alone for an organization.
 */
package com.garvevo.kz.service.seek;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.service.reg.orginfo.main.OrgInfoActivity;
import com.garvevo.kz.staff.StaffActivity;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventActivity
{
	public SeekActivity m_context = null;
	
	public String strResult=null;
	/**
	 * Raw result of the last doctor lookup; 1050 treats only the exact string "success" as success
	 * and otherwise shows staffinfo.
	 */
	public String staffresult=null;
	public String staffinfo=null;
	public JSONArray stafflist=null;
	
	/**
	 * Hit counts and hit arrays from the last staff and org index queries; 1066 reads them only
	 * after both queries have run.
	 */
	public int solrstaffCount=0;
	public JSONArray solrstafflist=null;
	public int solrorgCount=0;
	public JSONArray solrorglist=null;
	
	/**
	 * Outcome of the organization lookup made for a tapped doctor, kept apart from the org fields
	 * so the doctor flow and the organization flow write different fields.
	 */
	public String stafforgresult=null;
	public String stafforginfo=null;
	public JSONArray stafforglist=null;
	
	public String orgresult=null;
	public String orginfo=null;
	public JSONArray orglist=null;
	
	/**
	 * Trimmed query of the last accepted search; the org query started in 1065 reads this field,
	 * not the text box.
	 */
	public String seekstr="";
	
	public EventActivity(SeekActivity context)
	{
		super();
		m_context=context;
	}
	
	/**
	 * Clearing the box on seek_cancel makes InitActivity's TextWatcher hide the cancel icon,
	 * because the text is then empty; any other id is ignored.
	 */
	public void onClick(View view)
	{
		int id = view.getId();

		switch (id) 
		{
			case R.id.seek_back:
				m_context.finish();
				break;
			case R.id.seek_cancel:
				m_context.m_initactivity.m_seek.setText("");
				break;
		}
	}
	
	/**
	 * Surrounding blanks are trimmed, so a query of only spaces counts as empty and just shows a
	 * toast; otherwise the loading dialog stays up until 1066 dismisses it.
	 */
	public void SeekInfo()
	{
		seekstr=m_context.m_initactivity.m_seek.getText().toString().trim();
		if(seekstr!=null&&seekstr.length()>=1)
		{
			m_context.m_dataloaddialog.show();
			new Thread()
			{
				public void run()
				{
					// The staff query finishes before 1065 is posted, so the org query starts only
					// after it and the two never run at once.
					UpdateStaffList(seekstr);
					handler.sendEmptyMessage(1065);
				}
			}.start();
		}
		else
			Toast.makeText(m_context,"请输入您要查找的关键字！", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Asks the "solr" service for the first 40 rows, from offset 0, of staff hits for the query,
	 * with fq limiting hits to tb:staff and df making staffName the default field. A null reply or
	 * a JSON error leaves solrstafflist and solrstaffCount as an earlier search left them.
	 */
	private void UpdateStaffList(String seekstr)
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("service", "solr");
		params.put("q", seekstr);
		params.put("fq", "tb:staff");
		params.put("df", "staffName");
		params.put("start", "0");
		params.put("rows", "40");
		String resultMap = RegAction.callMethod(params);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if(!(resultMap==null))
		{
			try
			{
				JSONObject jsonObject=new JSONObject(resultMap);
				
				// opt returns null for a missing key; the cast then leaves the list null, and a
				// missing solrCount reads as 0.
				solrstafflist=(JSONArray)jsonObject.opt("solrResult");
				CommonMethod.SystemOutLog("solrstafflist", solrstafflist);
				
				solrstaffCount=jsonObject.optInt("solrCount");
				CommonMethod.SystemOutLog("solrstaffCount",solrstaffCount);
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same as UpdateStaffList but for the org index: it filters on tb:org, matches on orgName,
	 * takes the first 20 rows and writes solrorglist and solrorgCount.
	 */
	private void UpdateOrgList(String seekstr)
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("service", "solr");
		params.put("q", seekstr);
		params.put("fq", "tb:org");
		params.put("df", "orgName");
		params.put("start", "0");
		params.put("rows", "20");
		String resultMap = RegAction.callMethod(params);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if(!(resultMap==null))
		{
			try
			{
				JSONObject jsonObject=new JSONObject(resultMap);
				
				solrorglist=(JSONArray)jsonObject.opt("solrResult");
				CommonMethod.SystemOutLog("solrorglist", solrorglist);
				
				solrorgCount=jsonObject.optInt("solrCount");
				CommonMethod.SystemOutLog("solrorgCount",solrorgCount);
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Leaves stafflist set on success or staffinfo set on failure; the result from an earlier
	 * click is cleared first, other stale values are not.
	 */
	private void UpdateStaff(String staffid)
	{
		staffresult=null;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("service", "consultService");
		params.put("method", "getDoctorList");
		params.put("status", "C");
		params.put("staffId", staffid);
		String resultMap = RegAction.callMethod(params);
		if(!(resultMap==null))
		{
			try
			{
				JSONObject jsonObject=new JSONObject(resultMap);
				
				staffresult=(String)jsonObject.opt("result");
				if(!(staffresult==null)&&"success".equals(staffresult))
				{
					CommonMethod.SystemOutLog("staffresult", staffresult);
					stafflist=(JSONArray)jsonObject.opt("doctors");
					CommonMethod.SystemOutLog("stafflist", stafflist);
				}
				else
				{
					staffinfo=(String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("staffinfo", staffinfo);
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Fetches one organization by orgId with orgNature "1" and status "C". Because orgresult is
	 * cleared first, a null reply sends 1051 to the failure branch.
	 */
	private void UpdateOrg(String orgid)
	{
		orgresult=null;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("service", "regService");
		params.put("method", "getOrg");
		params.put("orgId", orgid);
		params.put("orgNature", "1");
		params.put("status", "C");
		String resultMap = RegAction.callMethod(params);
		if(!(resultMap==null))
		{
			try
			{
				JSONObject jsonObject=new JSONObject(resultMap);
				
				orgresult=(String)jsonObject.opt("result");
				if(!(orgresult==null)&&"success".equals(orgresult))
				{
					CommonMethod.SystemOutLog("orgresult", orgresult);
					orglist=(JSONArray)jsonObject.opt("orgList");
					CommonMethod.SystemOutLog("orglist", orglist);
				}
				else
				{
					orginfo=(String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("orginfo", orginfo);
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sends the same request as UpdateOrg but writes the stafforg fields used by the doctor flow.
	 * stafforgresult is not cleared first, so after a null reply 1052 sees whatever an earlier
	 * doctor tap left there.
	 */
	private void UpdateStaffOrg(String orgid)
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("service", "regService");
		params.put("method", "getOrg");
		params.put("orgId", orgid);
		params.put("orgNature", "1");
		params.put("status", "C");
		String resultMap = RegAction.callMethod(params);
		if(!(resultMap==null))
		{
			try
			{
				JSONObject jsonObject=new JSONObject(resultMap);
				
				stafforgresult=(String)jsonObject.opt("result");
				if(!(stafforgresult==null)&&"success".equals(stafforgresult))
				{
					CommonMethod.SystemOutLog("stafforgresult", stafforgresult);
					stafforglist=(JSONArray)jsonObject.opt("orgList");
					CommonMethod.SystemOutLog("stafforglist", stafforglist);
				}
				else
				{
					stafforginfo=(String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("stafforginfo", stafforginfo);
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Created as a field initializer while SeekActivity.onCreate builds this object, so
	 * handleMessage runs on that thread; UI changes happen here, and network calls stay on the
	 * worker threads.
	 */
	@SuppressLint("HandlerLeak") 
	public Handler handler = new Handler() 
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what) 
			{
				// Success with at least one doctor starts the organization lookup for the first
				// doctor, and the dialog stays up until 1052; every other branch dismisses it
				// here.
				case 1050:
					if(!(staffresult==null)&&"success".equals(staffresult))
					{
						if(!(stafflist==null)&&stafflist.length()>0)
						{
							new Thread()
							{
								public void run()
								{
									// Concatenation turns the ORG_ID value into a string: 1024
									// becomes "1024", and a missing key becomes "null".
									UpdateStaffOrg(""+((JSONObject)stafflist.opt(0)).opt("ORG_ID"));
									handler.sendEmptyMessage(1052);
								}
							}.start();
						}
						else
						{
							Toast.makeText(m_context,"没有找到相应医生!", Toast.LENGTH_SHORT).show();
							if (m_context.m_dataloaddialog.isShowing()) 
								m_context.m_dataloaddialog.dismiss();
						}
					}
					else
					{
						Toast.makeText(m_context,staffinfo, Toast.LENGTH_SHORT).show();
						if (m_context.m_dataloaddialog.isShowing()) 
							m_context.m_dataloaddialog.dismiss();
					}
					break;
				case 1051:
					if(!(orgresult==null)&&"success".equals(orgresult))
					{
						if(!(orglist==null)&&orglist.length()>0)
						{
							// The chosen organization is handed to the next screen through a
							// static field, which is set before go is called.
							com.garvevo.kz.service.reg.orginfo.main.InitActivity.org=(JSONObject)orglist.opt(0);
							m_context.go(OrgInfoActivity.class);
						}
						else
							Toast.makeText(m_context,"没有找到相应医院!", Toast.LENGTH_SHORT).show();
					}
					else
						Toast.makeText(m_context,orginfo, Toast.LENGTH_SHORT).show();
					// This runs after every branch, including after go has started the detail
					// screen.
					if(m_context.m_dataloaddialog.isShowing())
						m_context.m_dataloaddialog.dismiss();
					break;
				case 1052:
					if(!(stafforgresult==null)&&"success".equals(stafforgresult))
					{
						if(!(stafforglist==null)&&stafforglist.length()>0)
						{
							// Both the organization and the first doctor from the earlier
							// getDoctorList reply are passed on through static fields of the staff
							// package's InitActivity.
							com.garvevo.kz.staff.InitActivity.m_org=(JSONObject)stafforglist.opt(0);
							com.garvevo.kz.staff.InitActivity.m_staff=(JSONObject)stafflist.opt(0);
							m_context.go(StaffActivity.class);
						}
						else
							Toast.makeText(m_context,"没有找到相应医生!", Toast.LENGTH_SHORT).show();
					}
					else 
						Toast.makeText(m_context,stafforginfo, Toast.LENGTH_SHORT).show();
					if(m_context.m_dataloaddialog.isShowing())
						m_context.m_dataloaddialog.dismiss();
					break;
				// Posted after the staff query; the org query runs on a fresh thread to keep the
				// network call off the handler's thread.
				case 1065:
					new Thread()
					{
						public void run()
						{
							UpdateOrgList(seekstr);
							handler.sendEmptyMessage(1066);
						}
					}.start();
					break;
				case 1066:
					// An earlier search's hits are dropped by swapping in a new array, so results
					// do not pile up across searches.
					if(m_context.m_initactivity.resultList.length()>0)
					{
						m_context.m_initactivity.resultList=null;
						m_context.m_initactivity.resultList=new JSONArray();
					}
					// A positive combined count is the only check before both lists are read; a
					// side that returned no list is skipped.
					if(solrstaffCount+solrorgCount>0)
					{
						CommonMethod.SystemOutLog("solrstafflist", solrstafflist);
						CommonMethod.SystemOutLog("solrsorglist", solrorglist);
						// Staff hits go in first, then org hits: 3 staff hits and 2 org hits give
						// 5 entries, with the staff hits at indexes 0 to 2.
						for(int i=0;solrstafflist!=null&&i<solrstafflist.length();i++)
							m_context.m_initactivity.resultList.put(solrstafflist.opt(i));
						for(int i=0;solrorglist!=null&&i<solrorglist.length();i++)
							m_context.m_initactivity.resultList.put(solrorglist.opt(i));
						CommonMethod.SystemOutLog("resultList",m_context.m_initactivity.resultList);
						if(m_context.m_initactivity.resultList.length()>0)
						{
							m_context.m_initactivity.InitListAdapter();
							m_context.LayoutShowOrHide(R.id.seek_listviewimglayout, false);
							m_context.LayoutShowOrHide(R.id.seek_list, true);
						}
						else
						{
							m_context.LayoutShowOrHide(R.id.seek_listviewimglayout, true);
							m_context.LayoutShowOrHide(R.id.seek_list, false);
						}
					}
					else
					{
						m_context.LayoutShowOrHide(R.id.seek_listviewimglayout, true);
						m_context.LayoutShowOrHide(R.id.seek_list, false);
					}
					if(m_context.m_dataloaddialog.isShowing())
						m_context.m_dataloaddialog.dismiss();
					break;
			}
		}
	};
	
	/**
	 * position indexes showList, the filtered list that InitListAdapter builds. The entry's tb
	 * value chooses the doctor or organization flow, and any other value does nothing, not even
	 * showing the dialog.
	 */
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) 
	{
			final JSONObject temp=(JSONObject)(m_context.m_initactivity.showList.opt(position));
			if(temp.optString("tb").equals("staff"))
			{
				m_context.m_dataloaddialog.show();
				new Thread()
				{
					public void run()
					{
						UpdateStaff(temp.optString("staffId"));
						handler.sendEmptyMessage(1050);
					}
				}.start();
			}
			else if(temp.optString("tb").equals("org"))
			{
				m_context.m_dataloaddialog.show();
				new Thread()
				{
					public void run()
					{
						UpdateOrg(temp.optString("orgId"));
						handler.sendEmptyMessage(1051);
					}
				}.start();
			}
	}
	
	/**
	 * The menu key is consumed with no action, and any key other than menu or back returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_MENU:
				result = true;
				break;
			// Back finishes the activity directly and reports as handled, so the default
			// handling never runs for it.
			case KeyEvent.KEYCODE_BACK:
				m_context.finish();
				result = true;
				break;
		}
		return result;
	}
}
