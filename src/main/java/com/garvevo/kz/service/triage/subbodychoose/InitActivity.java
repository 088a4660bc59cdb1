/*
 * Sets up the sub-body-part selection screen. The constructor binds the views, shows the loading
 * dialog and fetches the child parts of the static m_bodypart on a background thread. That worker
 * calls UpdateSubBody, which records the outcome in m_subbodyresult, m_subbodyList or
 * m_subbodyinfo, and then posts message 1036. The handler reacts by building the list or showing
 * the error toast, and in either case it dismisses the dialog. m_bodypart must be set before
 * construction, and m_subbodyList is later read by EventActivity when a row is tapped.
 */
package com.garvevo.kz.service.triage.subbodychoose;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity{
	public SubBodyChooseActivity m_context = null;
	public static JSONObject m_org = null;
	public static JSONObject m_bodypart = null;
	public TextView m_choosetitle = null;
	public ListView m_subbodylistview = null;
	public String m_subbodyresult = null;
	public String m_subbodyinfo = null;
	public JSONArray m_subbodyList = null;
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
				// sub body part list loaded
				case 1036:
					{
						CommonMethod.SystemOutLog("-----Triage_UpdateSubBody-----",null);
						// m_subbodyresult stays null when there is no response or the JSON fails
						// to parse, so those cases also take the toast branch.
						if (m_subbodyresult!=null && m_subbodyresult.equals("success"))
						{
							InitSubBodyListViewAdapter();
						}
						else
						{
							Toast.makeText(m_context, m_subbodyinfo, Toast.LENGTH_SHORT).show();
						}
						// The dialog is dismissed after success and after failure alike, so the
						// screen is never left blocked.
						if(m_context.m_dataloaddialog.isShowing()){
							m_context.m_dataloaddialog.dismiss();
						}
			        	break;
					}
		    }
		}

	};
	
	public InitActivity(SubBodyChooseActivity context)
	{
		m_context = context;
		// InitData has to run first, because InitListener uses m_subbodylistview, which InitData
		// looks up.
		InitData();
		InitListener();
		InitAdapter();
	}
	
	private void InitData()
	{
		m_choosetitle = (TextView)m_context.findViewById(R.id.subbodychoose_title);
		m_subbodylistview = (ListView)m_context.findViewById(R.id.subbodychoose_subbodylistview);
		// m_bodypart must be non-null here. A missing PART_NAME is shown as the text "null",
		// because opt returns null and string concatenation turns it into that.
		m_choosetitle.setText(m_bodypart.opt("PART_NAME")+"");
		// The dialog is shown before the thread starts, so the 1036 message always finds it
		// showing.
		m_context.m_dataloaddialog.show();
		new Thread(){
			@Override
			public void run(){
				UpdateSubBody();
				handler.sendEmptyMessage(1036);
			}
		}.start();
	}
	
	private void InitListener()
	{
		SetOnClickListener(R.id.subbodychoose_back);
		m_subbodylistview.setOnItemClickListener(m_context);
	}
	
	private void InitAdapter()
	{
		
	}
	
	public void UpdateSubBody()
	{
		Map<String,Object> param = new HashMap<String, Object>();
		param.put("service", "regService");
		param.put("method", "getJbBodyPart");
		// The id is sent as a string built by concatenation, so a missing BP_ID is sent as "null".
		param.put("parentId", ""+m_bodypart.opt("BP_ID"));
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) 
		{
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(resultMap);
				m_subbodyresult = (String)jsonObject.opt("result");
				// The literal comes first, so a missing result field cannot cause a
				// NullPointerException.
				if ("success".equals(m_subbodyresult)) 
				{
					CommonMethod.SystemOutLog("m_subbodyresult", m_subbodyresult);
					// m_subbodyList is only assigned on success. On failure it keeps whatever
					// value it already had.
					m_subbodyList = (JSONArray)jsonObject.opt("jbBodyPartList");
					CommonMethod.SystemOutLog("m_subbodyList", m_subbodyList);
				}
				else
				{
					m_subbodyinfo = (String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("m_subbodyinfo", m_subbodyinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void InitSubBodyListViewAdapter()
	{
		JSONObject subbodyobject = null;
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>(); 
		HashMap<String, Object> map = null;
        // Only reached from the success branch, which relies on m_subbodyList having been set by
        // UpdateSubBody.
        for(int i=0;i<m_subbodyList.length();i++)
        {
        	subbodyobject = (JSONObject)m_subbodyList.opt(i);
        	map = new HashMap<String, Object>();	
    		// The key "bodyname" must match the from-array given to SimpleAdapter below, which
    		// binds it to R.id.bodyname in each row.
    		map.put("bodyname", subbodyobject.opt("PART_NAME"));	
    		listItem.add(map);
        }
        SimpleAdapter listItemAdapter = new SimpleAdapter(m_context,listItem,R.layout.list_bodylist,new String[] {"bodyname"},new int[] {R.id.bodyname});
        m_subbodylistview.setAdapter(listItemAdapter);
	}
	
	private void SetOnClickListener(int id)
	{
		View view = m_context.findViewById(id);
	    // Views that are missing or not clickable are skipped, and they get no listener.
	    if ((view != null) && (view.isClickable())) 
	    {
	    	view.setOnClickListener(m_context);
	    }
	}
}
