/*
 * Loads the logged-in user's phone-call consult records from the web service and shows them in the
 * screen's list view. The constructor builds the adapter, finds the list view, and connects the
 * back button and row clicks to the owning screen. UpdatePhoneCallConsultList makes a blocking
 * service call and stores its outcome in result, info and consultList, which the adapter and
 * EventActivity also read. When handler receives message 3028 it reads those fields, then attaches
 * the adapter or shows the empty layout or a toast, and closes the loading dialog. Nothing in this
 * class starts the fetch, so the caller must finish UpdatePhoneCallConsultList before posting
 * 3028.
 */
package com.garvevo.kz.my.consultrecord.phonecall.main;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity {
	public PhoneCallConsultRecordActivity m_context = null;
	public ListView m_listview = null;
    public PhoneCallConsultListAdapter pcladapter = null;
    public String result = null;
    public String info = null;
    public JSONArray consultList = null;
    
	public InitActivity(PhoneCallConsultRecordActivity context) 
    {
        m_context = context;

        // InitData must run before InitListener, because InitListener calls setOnItemClickListener
        // on m_listview, which InitData looks up.
        InitData();
        InitListener();
        InitAdapter();
    }
	
	private void InitData()
    {
        // The adapter keeps no rows of its own and reads consultList on demand, so it is only
        // attached once the handler has seen a non-empty list.
        pcladapter = new PhoneCallConsultListAdapter(m_context);
        m_listview = (ListView)m_context.findViewById(R.id.phonecallconsultrecord_listview);
    }
    
    private void InitListener()
    {
        SetOnClickListener(R.id.phonecallconsultrecord_back);
        m_listview.setOnItemClickListener(m_context);
    }

    private void InitAdapter() 
    {
    	
    }
    
    /**
     * 更新电话咨询列表
     */
    public void UpdatePhoneCallConsultList()
    {
    	Map<String, Object> param = new HashMap<String, Object>();
    	param.put("service", "consultService");
    	param.put("method", "getExpertUserRel");
    	// String.valueOf(Object) turns a missing USER_ID into the string "null" rather than
    	// throwing.
    	param.put("userId", String.valueOf((Integer)ApplicationConfig.loginUser.get("USER_ID")));
    	CommonMethod.SystemOutLog("userId", String.valueOf((Integer)ApplicationConfig.loginUser.get("USER_ID")));
    	param.put("relType", "2");
    	param.put("status", "4");
    	// If the reply is null nothing is updated, and result, info and consultList keep the
    	// values from any earlier call.
    	String resultMap = RegAction.callMethod(param);
    	CommonMethod.SystemOutLog("resultMap", resultMap);
    	if(resultMap!= null)
    	{
    		try
			{
				JSONObject jsonObject = new JSONObject(resultMap);
				result = (String) jsonObject.opt("result");
				// If the response has no "result" key, result is null and counts as a failure.
				if("success".equals(result))
				{
					CommonMethod.SystemOutLog("result", result);
					// If "rels" is absent, consultList becomes null, and the handler treats that
					// the same as an empty list.
					consultList = (JSONArray) jsonObject.opt("rels");
					CommonMethod.SystemOutLog("consultList", consultList);
				}
				else
				{
					// The failure branch does not clear consultList, so rows from an earlier
					// success stay in the field.
					info = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("info", info);
				}
			} catch (JSONException e) 
			{
				// A malformed reply is only logged; fields assigned before the parse failed keep
				// their values.
				e.printStackTrace();
			}
    	}
    }
    
	@SuppressLint("HandlerLeak")
    public Handler handler = new Handler() 
    {
		@Override
		public void handleMessage(final Message msg) 
		{
			switch(msg.what)
			{
			case 3028:
				CommonMethod.SystemOutLog("-----PhoneCallConsultRecord_UpdatePhoneCallConsultList-----", null);
				if(result != null && result.equals("success") )
				{
					// 如果有数据就加载
	                if(consultList != null && consultList.length() > 0)
	                {
	                	m_listview.setAdapter(pcladapter);

	                    m_context.LayoutShowOrHide(R.id.phonecallconsultrecord_listview, true);
	                    m_context.LayoutShowOrHide(R.id.phonecallconsultrecord_listviewimglayout, false);
	                }
	                // 否则提示无内容
	                else
	                {
	                	m_context.LayoutShowOrHide(R.id.phonecallconsultrecord_listview, false);
	                    m_context.LayoutShowOrHide(R.id.phonecallconsultrecord_listviewimglayout, true);
	                }
				}
				else
				{
					Toast.makeText(m_context, info, Toast.LENGTH_SHORT).show();
				}
				
				// 关闭加载框
                if(m_context.m_dataloaddialog.isShowing())
                {
                	m_context.m_dataloaddialog.dismiss();
                }
				break;
			}
		}
	};
	
	private void SetOnClickListener(int id) 
	{
        View view = m_context.findViewById(id);
        // Only a view that exists and is clickable gets the listener; otherwise the back button
        // silently does nothing.
        if (view != null && view.isClickable())
        {
            view.setOnClickListener(m_context);
        }
    }
}
