/*
 * Screen for confirming a registration: onCreate sets the layout and builds an InitActivity, which
 * loads and shows the data, and an EventActivity, which handles input. The activity registers
 * itself as the click and item-selected listener and forwards those events, as well as key
 * presses, to EventActivity. On each resume it fills the header from InitActivity's static
 * selection, clears the person list and starts the fetch chain that ends in InitActivity's
 * handler.
 */
package com.garvevo.kz.service.reg.userinfo;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;

/**
 * 挂号信息
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener
{
	/**
	 * onCreate sets this to the most recently created instance.
	 */
	public static UserInfoActivity instance = null;							//实例化对象
	
	public InitActivity m_initactivity = null;								//界面的初始化和更新
	public EventActivity m_eventactivity = null;							//界面的点击事件
	
	/**
     * 界面的初始化操作
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Must come before InitActivity is built, since its constructor looks up views in this
        // layout.
        this.setContentView(R.layout.userinfo);									//设置Layout
        
        this.m_initactivity = new InitActivity(this);							//初始化
        this.m_eventactivity = new EventActivity(this);							//点击事件
        
        instance = this;
        ExitApplication.getInstance().addActivity(this);						//添加到Activity栈
    }
    
    @Override
	protected void onDestroy()
    {
		super.onDestroy();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	/*
     * (non-Javadoc)
     * @see com.garvevo.kz.alfs.BaseActivity#onResume()
     */
    @Override
	protected void onResume()
    {
		super.onResume();
		m_initactivity.m_org.setText(""+InitActivity.staff.opt("ORG_NAME"));
        m_initactivity.m_dep.setText(""+InitActivity.staff.opt("DEP_NAME"));
        m_initactivity.m_doc.setText(""+InitActivity.staff.opt("STAFF_NAME"));
        if(InitActivity.staff.opt("STAFF_TYPE_NAME")!=null&&!(""+InitActivity.staff.opt("STAFF_TYPE_NAME")).equals("")&&(""+InitActivity.staff.opt("STAFF_TYPE_NAME")).length()>0)
        {
        	m_initactivity.m_level.setText(""+InitActivity.staff.opt("STAFF_TYPE_NAME"));
        }
        else
        {
        	m_initactivity.m_level.setText("暂无");
        }
        
        // HAS_FSD picks the time text: "0" shows the date only, "1" or "2" append a time range,
        // and "99" appends regTime; any other value leaves the text unchanged. For a value shaped
        // like "YYYY-MM-DD HH:MM:SS", substring(10, 16) yields " HH:MM"; a string shorter than 16
        // characters throws.
        if("0".equals(""+InitActivity.org_2.opt("HAS_FSD")))
		{
        	m_initactivity.m_time.setText(InitActivity.dutystr);
		}
		else if("1".equals(""+InitActivity.org_2.opt("HAS_FSD"))||"2".equals(""+InitActivity.org_2.opt("HAS_FSD")))
		{
			m_initactivity.m_time.setText(InitActivity.dutystr+"  "+(""+InitActivity.dutyperiod.opt("startTime")).substring(10, 16)+"~"+(""+InitActivity.dutyperiod.opt("endTime")).substring(10, 16));
		}
		else if("99".equals(""+InitActivity.org_2.opt("HAS_FSD")))
		{
			m_initactivity.m_time.setText(InitActivity.dutystr+"  "+InitActivity.dutyperiod.opt("regTime"));
		}
        
        // Cleared here because SetMyFriendsList only appends; the handler steps close the dialog
        // that opens next.
        m_initactivity.chooseitempos = 0;
        m_initactivity.choosepersionlist.clear();
        
        m_dataloaddialog.show();
        
        new Thread()
		{ 
			public void run()
			{
				m_initactivity.UpdateOrgConfig(""+InitActivity.staff.opt("ORG_ID"));						//获取挂号机构配置信息
				m_initactivity.handler.sendEmptyMessage(1010);
			};
		}.start();
	}
    
    /**
     * 跳转Activity
     */
    @Override
    protected void go(Class des)
    {
    	super.go(des);
    }
    
    /**
     * 基本控件的点击事件
     */
    @Override
	public void onClick(View view)
	{
		m_eventactivity.onClick(view);
	}
    
    /**
     * 监听返回键
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		return m_eventactivity.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id)
	{
		m_eventactivity.onItemSelected(parent, view, position, id);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
		m_eventactivity.onNothingSelected(parent);
	}

}
