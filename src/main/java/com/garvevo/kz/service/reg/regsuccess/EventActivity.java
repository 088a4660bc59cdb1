/*
 * Handles the two buttons and hardware keys of the registration success screen; RegSuccessActivity
 * forwards its onClick and onKeyDown calls here. Either button first finishes each earlier booking
 * screen whose static instance field is non-null. It then opens the chosen destination and
 * finishes the success screen, so none of the booking flow stays on the back stack.
 */
package com.garvevo.kz.service.reg.regsuccess;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.my.regrecord.recordlist.RegRecordActivity;
import com.garvevo.kz.service.main.ServiceMain;
import com.garvevo.kz.service.reg.dutylist.DutyListActivity;
import com.garvevo.kz.service.reg.orginfo.main.OrgInfoActivity;
import com.garvevo.kz.service.reg.orglist.RegOrgListActivity;
import com.garvevo.kz.service.reg.payway.PayWayActivity;
import com.garvevo.kz.service.reg.stafflist.RegStaffListActivity;
import com.garvevo.kz.service.reg.userinfo.UserInfoActivity;
import com.garvevo.kz.staff.StaffActivity;

public class EventActivity
{
	/**
	 * Set once by the constructor and used to start the next screen and to finish the success
	 * screen.
	 */
	public RegSuccessActivity m_context = null;
	
	public EventActivity(RegSuccessActivity aty)
	{
		m_context = aty;
	}
	
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Home button: after the booking screens are cleared, ServiceMain is opened.
		case R.id.regsuccess_gohomepage:
			CommonMethod.SystemOutLog("-----返回首页-----", null);
			// A null instance is skipped, so only screens that hold a live reference get finish
			// called on them.
			if (RegOrgListActivity.instance != null)
				RegOrgListActivity.instance.finish();
			if (OrgInfoActivity.instance != null)
				OrgInfoActivity.instance.finish();
			if (RegStaffListActivity.instance != null)
				RegStaffListActivity.instance.finish();
			if (StaffActivity.instance != null)
				StaffActivity.instance.finish();
			if (DutyListActivity.instance != null)
				DutyListActivity.instance.finish();
			if (UserInfoActivity.instance != null)
				UserInfoActivity.instance.finish();
			if (PayWayActivity.instance != null)
				PayWayActivity.instance.finish();
			
			// The destination is started before the success screen finishes, and this screen is
			// closed last, after every booking screen.
			m_context.go(ServiceMain.class);
			m_context.finish();
			break;
		// Registration-records button: it clears the same screens as the home case and differs
		// only in destination, so a change to the list of screens must be made in both cases.
		case R.id.regsuccess_goregrecord:
			CommonMethod.SystemOutLog("-----挂号记录-----", null);
			if (RegOrgListActivity.instance != null)
				RegOrgListActivity.instance.finish();
			if (OrgInfoActivity.instance != null)
				OrgInfoActivity.instance.finish();
			if (RegStaffListActivity.instance != null)
				RegStaffListActivity.instance.finish();
			if (StaffActivity.instance != null)
				StaffActivity.instance.finish();
			if (DutyListActivity.instance != null)
				DutyListActivity.instance.finish();
			if (UserInfoActivity.instance != null)
				UserInfoActivity.instance.finish();
			if (PayWayActivity.instance != null)
				PayWayActivity.instance.finish();
			
			m_context.go(RegRecordActivity.class);
			m_context.finish();
			break;
		}
	}
	
	// Back and menu are consumed and do nothing on this screen
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Starts as false, so any key other than back or menu is reported as unhandled.
		boolean result = false;
		
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			result = true;
			break;
		case KeyEvent.KEYCODE_MENU:
			result = true;
			break;
		}
		
		return result;
	}
}
