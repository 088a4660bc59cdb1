/*
 * Handles events on the picture consult record screen. The back button and the back key close it.
 * Tapping a row records the row's position and its IS_CONSULT flag, then starts a background
 * thread that fetches the logged-in user's ytxAcct credentials and posts 3026. On success, the
 * 3026 handler initialises ECDeviceKit with those credentials and the custom UI, then starts a
 * second thread that fetches the tapped staff member's credentials and posts 3027. The 3027
 * handler opens a conversation with that staff member. The two threads and the handler pass data
 * only through the public fields, and every path that ends the chain closes the loading dialog.
 */
package com.garvevo.kz.my.consultrecord.picture;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.staff.core.SDKCoreHelper;
import com.garvevo.kz.staff.customrovider.CustomUIAndActionManager;
import com.garvevo.kz.webservice.service.RegAction;
import com.yuntongxun.kitsdk.ECDeviceKit;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventActivity {
	public PictureConsultRecordActivity m_context = null;
    /**
     * Both the staff fetch and the 3027 step read the row again by this index, so they use
     * whichever row was tapped last.
     */
    public int pos = 0;
    /**
     * The ytxacct fields hold the logged-in user's account; they are written on a worker thread
     * and read in case 3026.
     */
    public String ytxacctresult = null;
	public String ytxacctinfo = null;
	public String ytxacctsubid = null;
	public String ytxacctsubtoken = null;
	public String ytxacctvoipacc = null;
	public String ytxacctvoippwd = null;
	/**
	 * The ytxstaffacct fields hold the tapped staff member's account and are read in case 3027.
	 */
	public String ytxstaffacctresult = null;
	public String ytxstaffacctinfo = null;
	public String ytxstaffacctsubid = null;
	public String ytxstaffacctsubtoken = null;
	public String ytxstaffacctvoipacc = null;
	public String ytxstaffacctvoippwd = null;
	/**
	 * Holds "Y" or "N" and is passed unchanged to startConversationActivity.
	 */
	public String canconsult = null;
	
	public EventActivity(PictureConsultRecordActivity context)
    {
        this.m_context = context;
    }
	
	public void onClick(View view) 
	{
		int id = view.getId();
		switch(id)
    	{
		case R.id.pictureconsultrecord_back:
   		 	m_context.finish();
			break;

    	}
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		int iid = parent.getId();
		switch(iid)
    	{
    	case R.id.pictureconsultrecord_listview:
    		pos = position;
    		JSONObject object = (JSONObject) m_context.m_initactivity.consultList.opt(position); 
    		// A missing IS_CONSULT turns into the string "null" and so gives "N"; only the exact
    		// string "Y" enables consulting.
    		if((object.opt("IS_CONSULT")+"").equals("Y"))
				canconsult = "Y";
    		else
    			canconsult = "N";
			// The service call runs off the UI thread, and its result reaches the UI only through
			// the fields and message 3026.
			new Thread()
    		{
                @Override
                public void run()
                {
                	UpdateYtxAcct();
                	// The message is posted only after UpdateYtxAcct returns, so the handler sees
                	// the finished result fields.
                	handler.sendEmptyMessage(3026);
                }
            }.start();
    		break;
    	}
	}
	
	/**
     * 更新用户云通讯账号信息
     */
    public void UpdateYtxAcct()
    {
    	Map<String, Object> param = new HashMap<String, Object>();
    	param.put("service", "consultService");
    	param.put("method", "ytxAcct");
    	param.put("userId", String.valueOf((Integer)ApplicationConfig.loginUser.get("USER_ID")));
    	// On a null reply the fields keep the values from the previous tap.
    	String resultMap = RegAction.callMethod(param);
    	CommonMethod.SystemOutLog("resultMap", resultMap);
    	if(resultMap!= null)
    	{
    		try
			{
				JSONObject jsonObject = new JSONObject(resultMap);
				ytxacctresult = (String) jsonObject.opt("result");
				if("success".equals(ytxacctresult))
				{
					CommonMethod.SystemOutLog("ytxacctresult", ytxacctresult);
					// The sub-account and VoIP credentials are stored only when the reply reports
					// success.
					ytxacctsubid = (String) jsonObject.opt("subAccountSid"); 
					CommonMethod.SystemOutLog("ytxacctsubid", ytxacctsubid);
					ytxacctsubtoken = (String) jsonObject.opt("subToken"); 
					ytxacctvoipacc = (String) jsonObject.opt("voipAccount"); 
					CommonMethod.SystemOutLog("ytxacctvoipacc", ytxacctvoipacc);
					ytxacctvoippwd = (String) jsonObject.opt("voipPwd"); 
				}
				else
				{
					ytxacctinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("ytxacctinfo", ytxacctinfo);
				}
			} catch (JSONException e) 
			{
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * 更新医生云通讯账号信息
     */
    public void UpdateYtxStaffAcct()
    {
    	Map<String, Object> param = new HashMap<String, Object>();
    	param.put("service", "consultService");
    	param.put("method", "ytxAcct");
    	// The staff user id comes from the row at pos; a missing STAFF_USER_ID is sent as the
    	// string "null".
    	param.put("userId", ((JSONObject) m_context.m_initactivity.consultList.opt(pos)).opt("STAFF_USER_ID") + "");
    	String resultMap = RegAction.callMethod(param);
    	CommonMethod.SystemOutLog("resultMap", resultMap);
    	if(resultMap!= null)
    	{
    		try
			{
				JSONObject jsonObject = new JSONObject(resultMap);
				ytxstaffacctresult = (String) jsonObject.opt("result");
				if("success".equals(ytxstaffacctresult))
				{
					CommonMethod.SystemOutLog("ytxstaffacctresult", ytxstaffacctresult);
					ytxstaffacctsubid = (String) jsonObject.opt("subAccountSid"); 
					CommonMethod.SystemOutLog("ytxstaffacctsubid", ytxstaffacctsubid);
					ytxstaffacctsubtoken = (String) jsonObject.opt("subToken"); 
					ytxstaffacctvoipacc = (String) jsonObject.opt("voipAccount"); 
					CommonMethod.SystemOutLog("ytxstaffacctvoipacc", ytxstaffacctvoipacc);
					ytxstaffacctvoippwd = (String) jsonObject.opt("voipPwd"); 
				}
				else
				{
					ytxstaffacctinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("ytxstaffacctinfo", ytxstaffacctinfo);
				}
			} catch (JSONException e) 
			{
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
			case 3026:
				if(ytxacctresult != null && ytxacctresult.equals("success"))
				{
					// The SDK is initialised before the staff fetch starts, so that case 3027 can
					// use ECDeviceKit.getIMKitManager.
					ECDeviceKit.init(ytxacctvoipacc, m_context, SDKCoreHelper.getInstance(ytxacctvoipacc, ytxacctvoippwd));	// 初始化SDK
					CustomUIAndActionManager.initCustomUI();				// 初始化自定义界面
					new Thread()
		    		{
		                @Override
		                public void run()
		                {
		                	UpdateYtxStaffAcct();
		                	handler.sendEmptyMessage(3027);
		                }
		            }.start();
				}
				else
				{
					// The chain stops here, and no staff fetch is attempted when the user's own
					// account could not be obtained.
					Toast.makeText(m_context, ytxacctinfo, Toast.LENGTH_SHORT).show();
					// 关闭加载框
	                if(m_context.m_dataloaddialog.isShowing())
	                {
	                	m_context.m_dataloaddialog.dismiss();
	                }
				}
				break;
			case 3027:
				if(ytxstaffacctresult != null && ytxstaffacctresult.equals("success"))
				{
					CommonMethod.SystemOutLog("canconsult", canconsult);
					// The conversation targets the staff member's VoIP account and is titled with
					// STAFF_NAME read again from the row at pos; a missing name shows as "null".
					ECDeviceKit.getIMKitManager().startConversationActivity(ytxstaffacctvoipacc, "" 
						+ ((JSONObject) m_context.m_initactivity.consultList.opt(pos)).opt("STAFF_NAME"), ApplicationConfig.loginUser, canconsult);
					// 关闭加载框
	                if(m_context.m_dataloaddialog.isShowing())
	                {
	                	m_context.m_dataloaddialog.dismiss();
	                }
				}
				else
				{
					Toast.makeText(m_context, ytxstaffacctinfo, Toast.LENGTH_SHORT).show();
					// 关闭加载框
	                if(m_context.m_dataloaddialog.isShowing())
	                {
	                	m_context.m_dataloaddialog.dismiss();
	                }
				}
				break;
			}
		}
	};
	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The menu key does nothing and back finishes the screen; other keys keep their default
		// handling.
		boolean b = true;
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			break;
		default:
			b = false;
		}
		return b;
	}
}
