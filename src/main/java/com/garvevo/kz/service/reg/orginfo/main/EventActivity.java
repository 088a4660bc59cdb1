/*
 * Handles clicks, list-item clicks and keys for OrgInfoActivity. It reads and changes shared state
 * on m_context.m_initactivity: org, currentpos, m_iscollect, both lists and the handler. Before
 * each go call it hands data to the next screen by setting that screen's static fields. Follow,
 * unfollow and department reloads run on new threads that post a numeric message to
 * m_initactivity.handler when the work is done. Back closes the call overlay if it is showing and
 * otherwise finishes the activity.
 */
package com.garvevo.kz.service.reg.orginfo.main;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.service.reg.orginfo.baidumap.OrgMapActivity;
import com.garvevo.kz.service.reg.stafflist.RegStaffListActivity;
import com.garvevo.kz.service.reportcheck.main.ReportCheckMainActivity;
import com.garvevo.kz.service.triage.bodychoose.TriageActivity;
import com.garvevo.kz.userlogin.UserLoginActivity;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * 
 * 事件处理
 *
 */
public class EventActivity {
	
	public OrgInfoActivity m_context = null;
	
	public EventActivity(OrgInfoActivity mcontext)
	{
		m_context = mcontext;
	}
	
	/**
	 * 按钮点击
	 * 
	 * @param v
	 */
	public void onClick(View v) {
		int id = v.getId();
		
		switch (id) {
		case R.id.regorginfo_back:
			// Back closes the call overlay first; only a second press with the overlay hidden
			// finishes the screen.
			if(m_context.findViewById(R.id.regorginfo_calllayout).getVisibility()==View.VISIBLE)
			{
				m_context.LayoutShowOrHide(R.id.regorginfo_calllayout,false);
			}
			else
			{
				m_context.finish();
			}
			break;
		case R.id.regorginfo_orgnavlayout:
			CommonMethod.SystemOutLog("-----医院导航-----", null);
			// The short name is used unless it is absent or prints as "null", which is how a JSON
			// null value turns into a string. In those cases the full ORG_NAME is used.
			if(InitActivity.org.opt("ORG_SHORT_NAME")!=null && !(""+InitActivity.org.opt("ORG_SHORT_NAME")).equals("null"))
			{
				com.garvevo.kz.service.reg.orginfo.baidumap.InitActivity.OrgName = ""+InitActivity.org.opt("ORG_SHORT_NAME");
			}
			else
			{
				com.garvevo.kz.service.reg.orginfo.baidumap.InitActivity.OrgName = ""+InitActivity.org.opt("ORG_NAME");
			}
			// The map screen reads OrgName once while it is being built, so OrgName has to be set
			// before this call.
			m_context.go(OrgMapActivity.class);
			break;
		case R.id.regorginfo_orgtellayout:
			CommonMethod.SystemOutLog("-----医院电话-----", null);
			m_context.LayoutShowOrHide(R.id.regorginfo_calllayout,true);
			break;
		case R.id.regorginfo_calllayout:
			m_context.LayoutShowOrHide(R.id.regorginfo_calllayout,false);
			break;
		case R.id.regorginfo_concern:
			if(ApplicationConfig.loginUser==null)
			{
				//未登录
				Toast.makeText(m_context, "请登录后再关注！", Toast.LENGTH_SHORT).show();
				m_context.go(UserLoginActivity.class);
			}
			else
			{
				//已登录
				final BigDecimal loginUserID = new BigDecimal((Integer)ApplicationConfig.loginUser.get("USER_ID"));
				if(m_context.m_initactivity.org==null)
				{
					//无诊所或科室
					Toast.makeText(m_context, "请选择关注的医生！", Toast.LENGTH_SHORT).show();
				}
				else
				{
					final ImageView concernView = (ImageView) m_context.findViewById(R.id.staff_concern);
					// m_iscollect chooses the direction of the toggle: true means remove the
					// follow, false means add it.
					if(m_context.m_initactivity.m_iscollect == true)
					{
						//已加入关注列表
						CommonMethod.SystemOutLog("--移除关注--",null);
						//加入转圈遮罩层
						m_context.m_dataloaddialog.show();
						// The removal runs off the UI thread after the loading dialog is shown.
						// Message 1047 is then posted so the handler can act on the result on its
						// own thread.
						new Thread() {
							@Override
							public void run() {
								m_context.m_initactivity.DeleteConcern(loginUserID);	
								m_context.m_initactivity.handler.sendEmptyMessage(1047);
							};
						}.start();
					}
					else if(m_context.m_initactivity.m_iscollect == false)
					{
						//未加入关注列表
						CommonMethod.SystemOutLog("--加入关注--",null);
						//加入转圈遮罩层
						m_context.m_dataloaddialog.show();
						// Same pattern as the removal, but it adds the follow and posts message
						// 1048.
						new Thread() {
							@Override
							public void run() {
								m_context.m_initactivity.AddConcern(loginUserID);
								m_context.m_initactivity.handler.sendEmptyMessage(1048);
							};
						}.start();
					}
				}
			}
			break;
		case R.id.regorginfo_maintriagelayout:
			CommonMethod.SystemOutLog("-----主项上的智能导诊-----", null);
			// The triage screen receives the organisation through its static field, set before
			// navigation.
			com.garvevo.kz.service.triage.bodychoose.InitActivity.m_org = m_context.m_initactivity.org;
			m_context.go(TriageActivity.class);
			break;
		case R.id.regorginfo_maincheckreportlayout:
			// Only the ORG_ID values 1, 103 and 1949 open report queries; any other ID shows a
			// toast. The value is converted to text first, so a numeric 103 becomes "103" and
			// passes.
			if(!(""+m_context.m_initactivity.org.opt("ORG_ID")).equals("1") && !(""+m_context.m_initactivity.org.opt("ORG_ID")).equals("103") && !(""+m_context.m_initactivity.org.opt("ORG_ID")).equals("1949"))
			{
				Toast.makeText(m_context, "该医院暂未开通报告查询", Toast.LENGTH_SHORT).show();
			}
			else
			{
				CommonMethod.SystemOutLog("-----主项上的报告查询-----", null);
				m_context.go(ReportCheckMainActivity.class);
			}
			break;
		case R.id.regorginfo_deptitlelayout:
			CommonMethod.SystemOutLog("-----医院科室-----", null);
			final TextView checktext = (TextView) m_context.findViewById(R.id.regorginfo_deptitle);
			// A tag of "0" means the tab is not selected, so tapping the tab that is already
			// selected does nothing.
			if(checktext.getTag().equals("0"))
			{
				SetTabChangeShow(R.id.regorginfo_deptitle);
				m_context.LayoutShowOrHide(R.id.regorginfo_deplayout,true);
				m_context.LayoutShowOrHide(R.id.regorginfo_infoscollviewlayout,false);
			}
			break;
		case R.id.regorginfo_infotitlelayout:
			CommonMethod.SystemOutLog("-----医院简介-----", null);
			final TextView checktext2 = (TextView) m_context.findViewById(R.id.regorginfo_infotitle);
			if(checktext2.getTag().equals("0"))
			{
				SetTabChangeShow(R.id.regorginfo_infotitle);
				m_context.LayoutShowOrHide(R.id.regorginfo_deplayout,false);
				m_context.LayoutShowOrHide(R.id.regorginfo_infoscollviewlayout,true);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * ListView item点击操作
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int iid = parent.getId();

		switch (iid) {
		case R.id.regorginfo_divisionlistview:
			// The position is stored before notifyDataSetChanged so the division adapter
			// highlights the tapped row.
			m_context.m_initactivity.currentpos = position;
			m_context.m_initactivity.dladater.notifyDataSetChanged();
			new Thread() {
				@Override
				public void run() {
					// The thread reads DEP_ID from the division at currentpos, reloads the
					// department list, and then posts message 1005 to the handler.
					m_context.m_initactivity.UpdateDepartment(""+((JSONObject) m_context.m_initactivity.divisionList.opt(m_context.m_initactivity.currentpos)).opt("DEP_ID"));
					m_context.m_initactivity.handler.sendEmptyMessage(1005);
				};
			}.start();
			break;
		case R.id.regorginfo_departmentlistview:
			// The tapped department and the current organisation are passed to the staff list
			// screen through its static fields.
			com.garvevo.kz.service.reg.stafflist.InitActivity.m_dep = (JSONObject) m_context.m_initactivity.departmentList.opt(position);
			com.garvevo.kz.service.reg.stafflist.InitActivity.m_org = m_context.m_initactivity.org;
			m_context.go(RegStaffListActivity.class);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 键盘事件
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			result = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			result = true;
			// Same order as the back button: close the call overlay if it is showing, otherwise
			// finish.
			if(m_context.findViewById(R.id.regorginfo_calllayout).getVisibility()==View.VISIBLE)
			{
				m_context.LayoutShowOrHide(R.id.regorginfo_calllayout,false);
			}
			else
			{
				m_context.finish();
			}
			break;
		default:
			break;
		}
		return result;
	}
	
	
	/**
	 * 科室简介切换变色
	 * @param checkid
	 */
	public void SetTabChangeShow(int checkid)
	{
		// These arrays are parallel: index i pairs a tab title with its underline.
		int[] arrayid = new int[]{R.id.regorginfo_deptitle,R.id.regorginfo_infotitle};
		int[] arrayline = new int[]{R.id.regorginfo_deptitleline,R.id.regorginfo_infotitleline};
		for (int i = 0; i < arrayid.length; i++) 
		{
			// The chosen tab gets blue text and underline and tag "1"; the other gets grey text
			// and tag "0". onClick checks that tag.
			if(arrayid[i]==checkid)
			{
				TextView checktext = (TextView) m_context.findViewById(arrayid[i]);
				checktext.setTextColor(Color.rgb(53, 138, 229));
				checktext.setTag("1");
				View checkline = (View) m_context.findViewById(arrayline[i]);
				checkline.setBackgroundColor(Color.rgb(53, 138, 229));
			}
			else
			{
				TextView othertext = (TextView) m_context.findViewById(arrayid[i]);
				othertext.setTextColor(Color.rgb(51, 51, 51));
				othertext.setTag("0");
				View checkline = (View) m_context.findViewById(arrayline[i]);
				checkline.setBackgroundColor(Color.rgb(227, 227, 227));
			}	
		}
	}

}
