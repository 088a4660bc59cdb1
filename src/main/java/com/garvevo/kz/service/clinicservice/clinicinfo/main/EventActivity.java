/*
 * Handles input for the clinic info screen, acting on state held in the screen's m_initactivity
 * and in the static InitActivity.org. Clicks cover back, follow and unfollow, map navigation, the
 * call panel, two entries that only show a toast, and the two tabs. List item clicks either load
 * departments for a division or open the staff list for a department. Network calls run on new
 * threads, which then send the codes 1083, 1085 or 1086 to m_initactivity.handler.
 */
package com.garvevo.kz.service.clinicservice.clinicinfo.main;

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
import com.garvevo.kz.service.clinicservice.clinicinfo.baidumap.ClinicMapActivity;
import com.garvevo.kz.service.reg.stafflist.RegStaffListActivity;
import com.garvevo.kz.userlogin.UserLoginActivity;

import java.math.BigDecimal;

import org.json.JSONObject;

public class EventActivity 
{
	public ClinicInfoActivity m_context = null;

	public EventActivity(ClinicInfoActivity context)
	{
		m_context = context;
	}

	// Button点击事件
	public void onClick(View v)
	{
		int id = v.getId();
		
		switch (id)
		{
		case R.id.clinicinfo_back:
			// Back first closes the call panel if it is showing and finishes the screen only when
			// the panel is hidden; onKeyDown applies the same rule to the Back key.
			if(m_context.findViewById(R.id.clinicinfo_calllayout).getVisibility()==View.VISIBLE)
			{
				m_context.LayoutShowOrHide(R.id.clinicinfo_calllayout, false);
			}else
			{
				m_context.finish();
			}
			break;
		
		//----收藏----
		case R.id.clinicinfo_concern:
			// Following needs a logged-in user; without one, a toast is shown and the login screen
			// is opened.
			if(ApplicationConfig.loginUser == null)
			{
				//未登录
				Toast.makeText(m_context, "请登录后再关注！", Toast.LENGTH_SHORT).show();
				m_context.go(UserLoginActivity.class);
			}
			else
			{
				// USER_ID is converted to text and parsed as a BigDecimal, which throws
				// NumberFormatException if the text is not numeric; the variable is final so the
				// worker threads can capture it.
				final BigDecimal loginUserID = new BigDecimal(""+ApplicationConfig.loginUser.get("USER_ID"));
				//----选择医院才有关注----
				if(InitActivity.org == null)
				{
					Toast.makeText(m_context, "请选择关注的医生！", Toast.LENGTH_SHORT).show();
				}
				else
				{
					ImageView view = (ImageView)m_context.findViewById(R.id.staff_concern);
					//收藏，则移除关注
					if(m_context.m_initactivity.m_iscollect)
					{
						CommonMethod.SystemOutLog("--移除关注--", null);
						//---刷新删除关注---
						m_context.m_dataloaddialog.show();
						// The delete request runs on a new thread so the UI thread is not blocked,
						// and message 1085 is sent once DeleteConcern returns.
						new Thread() {
							@Override
							public void run() {
								// ---请求删除收藏---
								m_context.m_initactivity.DeleteConcern(loginUserID);
								m_context.m_initactivity.handler.sendEmptyMessage(1085);
							}
						}.start();


					}
					//未收藏，加入收藏
					else
					{
						CommonMethod.SystemOutLog("--加入关注--", null);
						//---刷新添加关注---
						m_context.m_dataloaddialog.show();
						// Same pattern as removal: AddConcern runs on a new thread, followed by
						// message 1086.
						new Thread() {
							@Override
							public void run() {
								// ---请求加入收藏---
								m_context.m_initactivity.AddConcern(loginUserID);
								m_context.m_initactivity.handler.sendEmptyMessage(1086);
							}
						}.start();
					}
				}
			}
			break;
		//----医院导航---
		case R.id.clinicinfo_orgnavlayout:
			CommonMethod.SystemOutLog("-----医院导航-----", null);
			// Requires InitActivity.org to be set. ORG_SHORT_NAME is preferred, with ORG_NAME used
			// when it is absent or reads "null", which is how a JSON null prints. The name goes
			// into the map screen's static OrgName before that screen opens, because the map
			// screen reads it when created.
			if (InitActivity.org.opt("ORG_SHORT_NAME") != null
					&& !("" + InitActivity.org.opt("ORG_SHORT_NAME")).equals("null")) {
				
				com.garvevo.kz.service.clinicservice.clinicinfo.baidumap.InitActivity.OrgName = "" + InitActivity.org.opt("ORG_SHORT_NAME");
			} else {
				
				com.garvevo.kz.service.clinicservice.clinicinfo.baidumap.InitActivity.OrgName = "" + InitActivity.org.opt("ORG_NAME");
			}
			m_context.go(ClinicMapActivity.class);
			break;
			
			//----电话-----
		case R.id.clinicinfo_orgtellayout:
			CommonMethod.SystemOutLog("-----医院电话-----", null);
			m_context.LayoutShowOrHide(R.id.clinicinfo_calllayout, true);
			break;
	
//------主板上的按钮事件-----
			
			// ----智能导诊----
		case R.id.clinicinfo_maintriagelayout:
			CommonMethod.SystemOutLog("-----主项上的智能导诊-----", null);
			Toast.makeText(m_context, "该诊所暂未开通智能导诊", Toast.LENGTH_SHORT).show();
			break;

			// ----报告查询----
		case R.id.clinicinfo_maincheckreportlayout:
			Toast.makeText(m_context, "该诊所暂未开通报告查询", Toast.LENGTH_SHORT).show();
			break;

//-----切换tab-----
		case R.id.clinicinfo_deptitlelayout:
			CommonMethod.SystemOutLog("-----医院科室-----", null);
			TextView checktext = (TextView) m_context.findViewById(R.id.clinicinfo_deptitle);
			// A tag of "0" marks an unselected tab, so clicking the tab that is already selected
			// (tag "1") does nothing.
			if(checktext.getTag().equals("0"))
			{
				SetTabChangeShow(R.id.clinicinfo_deptitle);
				//----显示科室信息---
				m_context.LayoutShowOrHide(R.id.clinicinfo_deplayout, true);
				m_context.LayoutShowOrHide(R.id.clinicinfo_infoscollviewlayout, false);
			}
			break;
		case R.id.clinicinfo_infotitlelayout:
			CommonMethod.SystemOutLog("-----医院简介-----", null);
			TextView checktext1 = (TextView) m_context.findViewById(R.id.clinicinfo_infotitle);
			if(checktext1.getTag().equals("0"))
			{
				SetTabChangeShow(R.id.clinicinfo_infotitle);
				//----显示简介信息---
				m_context.LayoutShowOrHide(R.id.clinicinfo_deplayout, false);
				m_context.LayoutShowOrHide(R.id.clinicinfo_infoscollviewlayout, true);
			}
			break;

//-----弹出拨打电话层------
		case R.id.clinicinfo_calllayout:
			m_context.LayoutShowOrHide(R.id.clinicinfo_calllayout, false);
			break;
		default:
			break;
		}
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		int iid = parent.getId();
		switch (iid)
		{
		case R.id.clinicinfo_divisionlistview:
			// currentpos is set before notifyDataSetChanged so that DivisionListAdapter moves the
			// highlight to this row at once.
			m_context.m_initactivity.currentpos = position;
			m_context.m_initactivity.dladater.notifyDataSetChanged();
			//----请求科室信息-----
			new Thread() {
				@Override
				public void run() {
					// DEP_ID is read from divisionList at currentpos when the thread runs, and the
					// handler is then sent 1083.
					m_context.m_initactivity.UpdateDepartment(""+((JSONObject)m_context.m_initactivity.divisionList.opt(m_context.m_initactivity.currentpos)).opt("DEP_ID"));
					m_context.m_initactivity.handler.sendEmptyMessage(1083);
				}
			}.start();
			break;
			
		case R.id.clinicinfo_departmentlistview:
			//请求放号信息
			com.garvevo.kz.service.reg.stafflist.InitActivity.m_dep = (JSONObject) m_context.m_initactivity.departmentList.opt(position);
			com.garvevo.kz.service.reg.stafflist.InitActivity.m_org = InitActivity.org;
			m_context.go(RegStaffListActivity.class);
			break;
		default:
			break;
		}
	}

	// 手机键盘点击事件
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only Back and Menu are reported as handled.
		boolean res = false;
		switch(keyCode)
		{
		// 返回键
		case KeyEvent.KEYCODE_BACK:
			if(m_context.findViewById(R.id.clinicinfo_calllayout).getVisibility()==View.VISIBLE)
			{
				m_context.LayoutShowOrHide(R.id.clinicinfo_calllayout, false);
			}else
			{
				m_context.finish();
			}
			res = true;
			break;
		// menu键
		case KeyEvent.KEYCODE_MENU:
			res = true;
			break;
		}
		return res;
	}
	
	//-----切换tab------
	public void SetTabChangeShow(int checkid)
	{
		// The two arrays are parallel: index i pairs a tab title with its underline.
		int arrayid[] = {
				R.id.clinicinfo_deptitle,
				R.id.clinicinfo_infotitle
		};
		int arrayline[] = {
				R.id.clinicinfo_deptitleline,
				R.id.clinicinfo_infotitleline
		};
		// The tab matching checkid turns blue with tag "1" and a blue underline; the other turns
		// grey with tag "0" and a light grey line. For example, passing clinicinfo_infotitle sets
		// the department tab to "0", so a later click on it passes the check in onClick.
		for (int i = 0; i < arrayid.length; i++) 
		{
			//匹配的
			if(arrayid[i] == checkid)
			{
				TextView checktext = (TextView)m_context.findViewById(arrayid[i]);
				checktext.setTextColor(Color.rgb(53, 138, 229));
				checktext.setTag("1");
				View checkline = m_context.findViewById(arrayline[i]);
				checkline.setBackgroundColor(Color.rgb(53, 138, 229));
			}else
			{
				TextView checktext = (TextView)m_context.findViewById(arrayid[i]);
				checktext.setTextColor(Color.rgb(51, 51, 51));
				checktext.setTag("0");
				View checkline = m_context.findViewById(arrayline[i]);
				checkline.setBackgroundColor(Color.rgb(227, 227, 227));
			}
		}
	}
}
