/*
 * Handles clicks, list taps and key presses for the duty list screen, working on the
 * DutyListActivity it is given and on that screen's m_initactivity, whose lists and handler it
 * reads. A tap on a duty row either sends the user straight on, or starts a worker thread that
 * loads periods or points and posts 1008 or 1009 to InitActivity's handler, which then shows an
 * overlay list. A tap on an overlay row copies the duty, that row, dateStr, staff and org into
 * static fields of the userinfo InitActivity and opens UserInfoActivity, or opens the login screen
 * when no user is logged in. dateStr and the saved dutypos carry the first tap's choice into the
 * second tap.
 */
package com.garvevo.kz.service.reg.dutylist;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.service.reg.userinfo.UserInfoActivity;
import com.garvevo.kz.userlogin.UserLoginActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class EventActivity {
	
	public DutyListActivity m_context = null;
	/**
	 * Display text for the last accepted duty row, rebuilt by GetRegDate and later copied into the
	 * booking data when an overlay row is tapped.
	 */
	public String dateStr = "";
	public String datepointStr = "";
	
	public EventActivity(DutyListActivity context) {
		m_context = context;
	}
	
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Back closes the period overlay first, then the point overlay, and finishes the screen
		// only when neither is visible; onKeyDown keeps the same order for the hardware key.
		case R.id.dutylist_back:
			if(m_context.findViewById(R.id.dutylist_dutyperiodlayout).getVisibility() == View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.dutylist_dutyperiodlayout, false);
			} else if(m_context.findViewById(R.id.dutylist_dutypointlayout).getVisibility() == View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.dutylist_dutypointlayout, false);
			} else {
				m_context.finish();
			}
			break;

		// A tap on an overlay's own layout, outside its list, hides that overlay.
		case R.id.dutylist_dutyperiodlayout:
			if (m_context.findViewById(R.id.dutylist_dutyperiodlayout)
					.getVisibility() == View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.dutylist_dutyperiodlayout,
						false);
			}
			break;
			
		case R.id.dutylist_dutypointlayout:
			if (m_context.findViewById(R.id.dutylist_dutypointlayout)
					.getVisibility() == View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.dutylist_dutypointlayout,
						false);
			}
			break;

		default:
			break;
		}

	}

	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		int iid = parent.getId();

		switch (iid) {
		case R.id.dutylist_listview:
			// The row is looked up in dutylist by adapter position, so dutylist must still hold
			// the rows the list is showing.
			JSONObject object = (JSONObject) m_context.m_initactivity.dutylist.opt(position);
			CommonMethod.SystemOutLog("object", object);
			// The checks run in order: a stopped slot (HAS_STOP equal to Y) is reported before a
			// full one, and only a row that passes both goes on; REG_NUM_REMAIN, when present,
			// must parse as an integer.
			if (object.opt("HAS_STOP") != null
					&& (object.opt("HAS_STOP") + "").equals("Y")) {
				Toast.makeText(m_context, "该时段暂停预约", Toast.LENGTH_SHORT).show();
			} else if (object.opt("REG_NUM_REMAIN") != null
					&& Integer.parseInt(object.opt("REG_NUM_REMAIN") + "") <= 0) {
				Toast.makeText(m_context, "该时段号源已满", Toast.LENGTH_SHORT).show();
			} else {
				// Saved so that a later tap in the period or point overlay can fetch this same
				// duty from dutylist.
				m_context.m_initactivity.dutypos = position;
				CommonMethod.SystemOutLog("------排班列表-----", null);
				// The org's HAS_FSD value, compared as text, picks the path: 0 books the duty
				// directly, 1 or 2 loads the period overlay, 99 loads the point overlay, and any
				// other value stops after dutypos is saved.
				if("0".equals(m_context.m_initactivity.m_org.opt("HAS_FSD")+"")){
					GetRegDate(position);
					if (ApplicationConfig.loginUser != null) {
						// The userinfo screen takes its input from these static fields, so all of
						// them are set before go is called; clearing dutyperiod means no period
						// from an earlier pick goes along with this booking.
						com.garvevo.kz.service.reg.userinfo.InitActivity.duty = (JSONObject) m_context.m_initactivity.dutylist
								.opt(position);
						com.garvevo.kz.service.reg.userinfo.InitActivity.dutystr = dateStr;
						com.garvevo.kz.service.reg.userinfo.InitActivity.dutyperiod = null;
						com.garvevo.kz.service.reg.userinfo.InitActivity.staff = m_context.m_initactivity.m_staff;
						com.garvevo.kz.service.reg.userinfo.InitActivity.org_2 = m_context.m_initactivity.m_org;
						m_context.go(UserInfoActivity.class);
					} else {
						m_context.go(UserLoginActivity.class);
					}
				}else if("1".equals(m_context.m_initactivity.m_org.opt("HAS_FSD")+"")
						||"2".equals(m_context.m_initactivity.m_org.opt("HAS_FSD")+"")){
					GetRegDate(position);
					m_context.m_initactivity.m_periodtitle.setText(dateStr);
					// The request runs off the UI thread; the result lands in InitActivity's
					// period fields, and message 1008 makes its handler show the overlay or a
					// toast.
					Thread updatedutypoint = new Thread() {
		                public void run() {
		                	m_context.m_initactivity.UpdateDutyPeriod(((JSONObject) m_context.m_initactivity.dutylist.opt(position)).opt("DUTY_ID") + "");
		                	m_context.m_initactivity.handler.sendEmptyMessage(1008);
		                }
					};
					updatedutypoint.start();
				}else if("99".equals(m_context.m_initactivity.m_org.opt("HAS_FSD")+"")){
					GetRegDate(position);
					m_context.m_initactivity.m_pointtitle.setText(dateStr);
					// Same pattern as the period branch, filling the point fields and posting
					// 1009.
					Thread updatedutypoint = new Thread() {
		                public void run() {
		                	m_context.m_initactivity.UpdateDutyPoint(((JSONObject) m_context.m_initactivity.dutylist.opt(position)).opt("DUTY_ID") + "");
		                	m_context.m_initactivity.handler.sendEmptyMessage(1009);
		                }
					};
					updatedutypoint.start();
				}
			}
			break;
		case R.id.dutylist_dutyperiodlist:
			CommonMethod.SystemOutLog("------分时段排班列表-----", null);
			// position indexes dutyperiodshowlist, which holds only rows whose status is C after
			// the handler's filtering.
			JSONObject clickitem = (JSONObject) m_context.m_initactivity.dutyperiodshowlist.opt(position);
			CommonMethod.SystemOutLog("clickitem", clickitem);
			if (ApplicationConfig.loginUser != null) {
				// When present, regNumRemain must parse as an integer. A missing value, or a value
				// of 0 or below, blocks booking.
				if (clickitem.opt("regNumRemain") == null
						|| Integer.parseInt(clickitem.opt("regNumRemain")+"") <= 0) {
					Toast.makeText(m_context, "该时段号源已满", Toast.LENGTH_SHORT).show();
				} else {
					// The duty comes from the dutypos saved at the first tap, and dutystr is the
					// dateStr built at that time.
					com.garvevo.kz.service.reg.userinfo.InitActivity.duty = (JSONObject) m_context.m_initactivity.dutylist
							.opt(m_context.m_initactivity.dutypos);
					CommonMethod.SystemOutLog("duty", com.garvevo.kz.service.reg.userinfo.InitActivity.duty);
					com.garvevo.kz.service.reg.userinfo.InitActivity.dutyperiod = clickitem;
					CommonMethod.SystemOutLog("paydutyperiod", clickitem);
					com.garvevo.kz.service.reg.userinfo.InitActivity.dutystr = dateStr;
					com.garvevo.kz.service.reg.userinfo.InitActivity.staff = m_context.m_initactivity.m_staff;
					com.garvevo.kz.service.reg.userinfo.InitActivity.org_2 = m_context.m_initactivity.m_org;
					m_context.LayoutShowOrHide(R.id.dutylist_dutyperiodlayout, false);
					m_context.go(UserInfoActivity.class);
				}
			}else {
				m_context.LayoutShowOrHide(R.id.dutylist_dutyperiodlayout, false);
				m_context.go(UserLoginActivity.class);
			}
			break;
		case R.id.dutylist_dutypointlist:
			CommonMethod.SystemOutLog("------分时点排班列表-----", null);
			// Unlike the period branch, a point row goes on without any regNumRemain check once a
			// user is logged in.
			JSONObject paydutypoint = (JSONObject) m_context.m_initactivity.dutypointshowlist.opt(position);
			CommonMethod.SystemOutLog("paydutypoint", paydutypoint);
			if (ApplicationConfig.loginUser != null) {
				com.garvevo.kz.service.reg.userinfo.InitActivity.duty = (JSONObject) m_context.m_initactivity.dutylist
						.opt(m_context.m_initactivity.dutypos);
				CommonMethod.SystemOutLog("duty", com.garvevo.kz.service.reg.userinfo.InitActivity.duty);
				com.garvevo.kz.service.reg.userinfo.InitActivity.dutyperiod = paydutypoint;
				CommonMethod.SystemOutLog("paydutypoint", paydutypoint);
				com.garvevo.kz.service.reg.userinfo.InitActivity.dutystr = dateStr;
				com.garvevo.kz.service.reg.userinfo.InitActivity.staff = m_context.m_initactivity.m_staff;
				com.garvevo.kz.service.reg.userinfo.InitActivity.org_2 = m_context.m_initactivity.m_org;
				m_context.LayoutShowOrHide(R.id.dutylist_dutypointlayout, false);
				m_context.go(UserInfoActivity.class);
			}else {
				m_context.LayoutShowOrHide(R.id.dutylist_dutypointlayout, false);
				m_context.go(UserLoginActivity.class);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 获取时间
	 */
	private void GetRegDate(int position) {
		// Builds dateStr as date, weekday and period name, skipping any part whose key is missing;
		// for example, a row with WEEKDAY_ID 3 and PERIOD_NAME P but no DUTY_DATE yields the
		// case-3 weekday text, with two spaces on each side, followed by P.
		dateStr = "";
		JSONObject dutytitle = (JSONObject) m_context.m_initactivity.dutylist.opt(position);
		if (dutytitle.opt("DUTY_DATE") != null) {
			Date dutydate = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// If parsing fails, dutydate keeps the new Date() set above, so the current day is
				// formatted instead.
				dutydate = sdf.parse(dutytitle.opt("DUTY_DATE") + "");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			dateStr = dateStr + sdf.format(dutydate);
		}
		if (dutytitle.opt("WEEKDAY_ID") != null) {
			// WEEKDAY_ID must parse as an integer; values outside 0 to 6 add nothing.
			switch (Integer.parseInt(dutytitle.opt("WEEKDAY_ID") + "")) {
			case 0:
				dateStr = dateStr + "  周日  ";
				break;
			case 1:
				dateStr = dateStr + "  周一  ";
				break;
			case 2:
				dateStr = dateStr + "  周二  ";
				break;
			case 3:
				dateStr = dateStr + "  周三  ";
				break;
			case 4:
				dateStr = dateStr + "  周四  ";
				break;
			case 5:
				dateStr = dateStr + "  周五  ";
				break;
			case 6:
				dateStr = dateStr + "  周六  ";
				break;
			default:
				break;
			}
		}
		if (dutytitle.opt("PERIOD_NAME") != null) {
			dateStr = dateStr + dutytitle.opt("PERIOD_NAME");
		}
	}
	
	/**
	 * Returns true for every key, so all key presses are consumed here; Menu does nothing else.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (m_context.findViewById(R.id.dutylist_dutyperiodlayout)
					.getVisibility() == View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.dutylist_dutyperiodlayout,
						false);
			}else if (m_context.findViewById(R.id.dutylist_dutypointlayout)
					.getVisibility() == View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.dutylist_dutypointlayout,
						false);
			} else {
				m_context.finish();
			}
			return true;
		case KeyEvent.KEYCODE_MENU:
			return true;
		}
		return true;
	}

}
