/*
 * Runs the click and key handling of the registration-detail screen for RegDetailActivity,
 * including the cancel-then-SMS flow. After the user confirms, the loading dialog opens and
 * UpdateCancelReg runs on a worker thread. The thread then posts 3020 to handler on the main
 * thread. On success, handler starts a second thread that runs UpdateSms and posts 3021, and a
 * successful SMS closes the screen. The threads pass results through the public String fields.
 * UpdateSms sends the mobile and content stored by a successful UpdateCancelReg, so it must only
 * follow one.
 */
package com.garvevo.kz.my.regrecord.detaillist;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventActivity 
{
	//中间层
	public RegDetailActivity m_context = null;
	//网络
	public String result = null;
	/**
	 * info, mobile and content are written only by UpdateCancelReg; smsresult and smsinfo only by
	 * UpdateSms.
	 */
	public String info = null;
	public String mobile = null;
	public String content = null;
	public String smsresult = null;
	public String smsinfo = null;
	public String smscontent = null;
	
	/*********************************************/
		//构造函数
	/*********************************************/
	public EventActivity(RegDetailActivity context)
	{
		this.m_context = context;
	}
	/*********************************************/
		//控件事件
	/*********************************************/
	public void onClick(View view) 
	{
		// View ids other than the back and cancel buttons fall to default and are ignored.
		switch(view.getId()) 
		{
			case R.id.regdetail_back://返回
				m_context.finish();
				break;
			
			case R.id.regdetail_refund://退号
				CommonMethod.SystemOutLog("-----退号-----", null);
                AlertDialog.Builder confirmrefund = new AlertDialog.Builder(m_context);
                confirmrefund.setTitle("确认退号?");
                confirmrefund.setMessage("您确定要退号吗?");
                confirmrefund.setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                	@Override
                	public void onClick(DialogInterface dialog, int which) 
					{
                		// The loading dialog stays up until a failure branch in handler dismisses
                		// it or a successful SMS step finishes the activity.
                		m_context.m_dataloaddialog.show();
                		new Thread() 
    					{
    						public void run() 
    						{
    							UpdateCancelReg();
    							// The message is sent only after UpdateCancelReg returns, so
    							// handler reads the fields it has just set.
    							handler.sendEmptyMessage(3020);
    						}
    					}.start();           
                	}
                });
                confirmrefund.setNegativeButton("取消", new DialogInterface.OnClickListener() 
                {
                	@Override
                	public void onClick(DialogInterface dialog, int which) 
					{
                		dialog.cancel();    
                	}
                });
                confirmrefund.show();
				break;
			
			default:
				break;
		}
	}
	/*********************************************/
		//异步处理
	/*********************************************/
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case 3020:
				CommonMethod.SystemOutLog("-----RegDetail_UpdateCancelReg-----", null);
                // If callMethod returned null or the JSON failed to parse, result keeps its
                // earlier value (null at first), and this branch falls to the failure toast.
                if(result != null && result.equals("success"))
                {
                	Toast.makeText(m_context, "退号成功", Toast.LENGTH_SHORT).show();               	              	
                	// The SMS call is network work, so it runs off the main thread and reports
                	// back through 3021.
                	new Thread() 
					{
						public void run() 
						{
							UpdateSms();
							handler.sendEmptyMessage(3021);
						}
					}.start();					
                }
                else
                {
                	Toast.makeText(m_context, info, Toast.LENGTH_SHORT).show();
                	if(m_context.m_dataloaddialog.isShowing())
	      			 {
	      				m_context.m_dataloaddialog.dismiss();
	      			 }
                }
				break;
				
			case 3021:
				CommonMethod.SystemOutLog("-----RegDetail_UpdateCancelReg-----", null);
				// smsresult is null when the SMS reply was null or unparseable, which also leads
				// to the failure branch.
				if(smsresult != null && smsresult.equals("success"))
                {
					m_context.finish();
                }
                else
                {
                	Toast.makeText(m_context, smsinfo, Toast.LENGTH_SHORT).show();
                	if(m_context.m_dataloaddialog.isShowing())
	      			 {
	      				m_context.m_dataloaddialog.dismiss();
	      			 }
                }
				break;
			
			default:
				break;
			}
		}
	};
	/*********************************************/
		//远程调用
	/*********************************************/
	/********************
	 * 退号
	 ********************/
	public void UpdateCancelReg()
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("service", "regService");
		map.put("method", "cancelReg");
		// opt returns null for a missing key, and the string concatenation turns that into the
		// text "null".
		map.put("regUniqueId", "" + m_context.m_initactivity.m_regrecord.opt("REG_UNIQUE_ID"));
		String resultMap = RegAction.callMethod(map);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) 
		{
			try 
			{
				JSONObject jsonObject = new JSONObject(resultMap);
				// On success only mobile and content are stored, for UpdateSms to send. On failure
				// only info is stored, and handler later shows it as a toast.
				result = (String)jsonObject.opt("result");
				if("success".equals(result))
				{
					CommonMethod.SystemOutLog("result", result);
					mobile =  (String)jsonObject.opt("mobile");
					CommonMethod.SystemOutLog("mobile", mobile);
					content =  (String)jsonObject.opt("content");
				}
				else
				{
					info = (String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("info", info);
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
	}
	/** 短信发送 **/
	public void UpdateSms()
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("service", "smsService");
		map.put("method", "inputSms");
		map.put("USERNAME", "YOUR_SMS_USERNAME");
		map.put("PASSWORD", "YOUR_SMS_PASSWORD");
		// Both values come from the latest successful cancel reply and are null if it did not
		// carry them.
		map.put("TELEPHONE", mobile);
		map.put("CONTENT", content);
		map.put("RE_SOURCE", "KZ_ANDROID");
		String resultMap = RegAction.callMethod(map);
		if (resultMap != null) 
		{
			try 
			{
				JSONObject jsonObject = new JSONObject(resultMap);
				smsresult = (String)jsonObject.opt("result");
				if("success".equals(smsresult))
				{
					CommonMethod.SystemOutLog("smsresult", smsresult);
				}
				else
				{
					// The SMS service puts its error text under "message", while the cancel
					// service uses "info".
					smsinfo =  (String)jsonObject.opt("message");
					CommonMethod.SystemOutLog("smsinfo", smsinfo);
				}
			}
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
	}
	/*********************************************/
		//事件分发
	/*********************************************/
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// This local shadows the cancel-result field. false means the key is left unconsumed.
		boolean result = false;
		switch (keyCode)
		{ 
		case KeyEvent.KEYCODE_BACK://返回键
			m_context.finish();
			result = true;
			break;
		// MENU is consumed with no action, which stops any default menu handling.
		case KeyEvent.KEYCODE_MENU://MENU键
			result = true;
			break; 
		default:
			break;
		}
		return result;
	}
}
