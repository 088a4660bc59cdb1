/*
 * Loads the logged-in user's picture consult records from the web service and shows them in the
 * screen's list view. The constructor runs InitData, which builds the adapter, finds the list view
 * and starts a background thread that runs UpdatePictureConsultList and then posts 3025. It then
 * connects the back button and row clicks to the owning screen. The fetch stores result, info and
 * consultList, which the adapter and EventActivity read. When handler receives 3025 it attaches
 * the adapter, or shows the empty layout or a toast, and closes the loading dialog.
 */
package com.garvevo.kz.my.consultrecord.picture;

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
	public PictureConsultRecordActivity m_context = null;
	public ListView m_listview = null;
    public PictureConsultListAdapter pcladapter = null;
    public String result = null;
    public String info = null;
    public JSONArray consultList = null;
    
	public InitActivity(PictureConsultRecordActivity context) 
    {
        m_context = context;

        // handler is set by a field initializer, which runs before this constructor body, so it
        // already exists when InitData's thread posts to it.
        InitData();
        InitListener();
        InitAdapter();
    }
	
	private void InitData()
    {
        pcladapter = new PictureConsultListAdapter(m_context);
        // m_listview is assigned before the thread starts, so it is set by the time the handler
        // uses it.
        m_listview = (ListView)m_context.findViewById(R.id.pictureconsultrecord_listview);
        // The blocking service call runs off the UI thread, and its result comes back through the
        // fields and message 3025.
        new Thread()
		{
              @Override
              public void run() 
              {
                	UpdatePictureConsultList();
                	handler.sendEmptyMessage(3025);
              }
        }.start();
    }
    
    private void InitListener()
    {
        SetOnClickListener(R.id.pictureconsultrecord_back);
        m_listview.setOnItemClickListener(m_context);
    }

    private void InitAdapter() 
    {
    	
    }
    
    /**
     * 更新图文咨询列表
     */
    public void UpdatePictureConsultList()
    {
    	Map<String, Object> param = new HashMap<String, Object>();
    	// The service, method and filter values are sent as fixed strings, with only userId taken
    	// from the logged-in user.
    	param.put("service", "dzService");
    	param.put("method", "getMcDz");
    	// A missing USER_ID is sent as the string "null" by String.valueOf(Object).
    	param.put("userId", String.valueOf((Integer)ApplicationConfig.loginUser.get("USER_ID")));
    	CommonMethod.SystemOutLog("userId", String.valueOf((Integer)ApplicationConfig.loginUser.get("USER_ID")));
    	param.put("status", "C");
    	param.put("productCode", "DZ_ZX_TXT");
    	param.put("transStatus", "S");
    	String resultMap = RegAction.callMethod(param);
    	CommonMethod.SystemOutLog("resultMap", resultMap);
    	// On a null reply no field changes, and the handler then shows a toast with the current
    	// info.
    	if(resultMap!= null)
    	{
    		try
			{
				JSONObject jsonObject = new JSONObject(resultMap);
				result = (String) jsonObject.opt("result");
				// If "result" is missing, the reply is treated as a failure.
				if("success".equals(result))
				{
					CommonMethod.SystemOutLog("result", result);
					// If "dzList" is absent, consultList becomes null, and the handler shows the
					// empty layout.
					consultList = (JSONArray) jsonObject.opt("dzList");
					CommonMethod.SystemOutLog("consultList", consultList);
				}
				else
				{
					// consultList is not cleared on failure.
					info = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("info", info);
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
			case 3025:
				CommonMethod.SystemOutLog("-----FreeConsultRecord_UpdateFreeConsultList-----", null);
				if(result != null && result.equals("success") )
				{
					// 如果有数据就加载
	                if(consultList != null && consultList.length() > 0)
	                {
	                	// The adapter is attached only when consultList has rows, since its
	                	// getCount reads consultList.length().
	                	m_listview.setAdapter(pcladapter);

	                    m_context.LayoutShowOrHide(R.id.pictureconsultrecord_listview, true);
	                    m_context.LayoutShowOrHide(R.id.pictureconsultrecord_listviewimglayout, false);
	                }
	                // 否则提示无内容
	                else
	                {
	                	m_context.LayoutShowOrHide(R.id.pictureconsultrecord_listview, false);
	                    m_context.LayoutShowOrHide(R.id.pictureconsultrecord_listviewimglayout, true);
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
        // Views that are missing or not clickable get no listener.
        if (view != null && view.isClickable())
        {
            view.setOnClickListener(m_context);
        }
    }
}
