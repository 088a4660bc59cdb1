/*
 * Handles input on the reminder setting screen, reading views and lists held by the screen's
 * InitActivity and the static product and saleprice set by the main screen. Spinner choices are
 * stored as positions and start background loads of the next level: org, then division, then dep,
 * then staff. The order button checks the form and fills a confirmation popup. Confirming copies
 * the popup's values and the ids at the stored positions into the payway InitActivity's static
 * fields and opens the payment screen. Back closes the popup first, and closes the screen only
 * when the popup is hidden.
 */
package com.garvevo.kz.service.regreminder.setting;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.service.regreminder.payway.RegReminderPayWayActivity;
import com.garvevo.kz.util.ValUtil;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public class EventActivity {

	public RegReminderSettingActivity m_context = null;
	/**
	 * Positions last chosen in each spinner; they index orglist, divlist, deplist and stafflist
	 * when the popup is filled and the order is placed. Position 0 is treated as no choice by
	 * UpdatePopOrder.
	 */
	public int orgpos = 0;
	public int divpos = 0;
	public int deppos = 0;
	public int staffpos = 0;
	public int timespos = 0;

	public EventActivity(RegReminderSettingActivity context) {
		m_context = context;
	}

	public void onClick(View view) {
		int viewid = view.getId();
		switch (viewid) {
		case R.id.regremindersetting_back:
			// An open confirmation popup is closed instead of leaving the screen.
			if (m_context.findViewById(R.id.regremindersetting_payinfopoplayout)
					.getVisibility() == View.VISIBLE) {
				m_context.LayoutShowOrHide(
						R.id.regremindersetting_payinfopoplayout, false);
			} else {
				m_context.finish();
			}
			break;

		case R.id.regremindersetting_starttimecontent:
			// 通过Calendar获取系统 时间
			Calendar calendar = Calendar.getInstance();
			int sYear = calendar.get(Calendar.YEAR);
			int sMonth = calendar.get(Calendar.MONTH);
			int sDay = calendar.get(Calendar.DAY_OF_MONTH);
			setDateTime(R.id.regremindersetting_starttimecontent, sYear, sMonth, sDay);
			break;
		case R.id.regremindersetting_orderbutton:
			UpdatePopOrder();
			break;
		case R.id.regremindersetting_payinfopoplayout:
			m_context.LayoutShowOrHide(
					R.id.regremindersetting_payinfopoplayout, false);
			break;
		case R.id.regremindersetting_order:
			// Names and times come from the popup views that UpdatePopOrder filled, so this relies
			// on the popup having been shown first; ids are read from the lists at the stored
			// spinner positions.
			com.garvevo.kz.service.regreminder.payway.InitActivity.productId = "" + InitActivity.product.opt("PRODUCT_ID");
			com.garvevo.kz.service.regreminder.payway.InitActivity.userName = m_context.m_initactivity.m_popuser
					.getText().toString().trim();
			com.garvevo.kz.service.regreminder.payway.InitActivity.callPhone = m_context.m_initactivity.m_popmobile
					.getText().toString().trim();
			com.garvevo.kz.service.regreminder.payway.InitActivity.startTime = m_context.m_initactivity.m_popstarttime
					.getText().toString().trim();
			com.garvevo.kz.service.regreminder.payway.InitActivity.times = m_context.m_initactivity.times + "";
			com.garvevo.kz.service.regreminder.payway.InitActivity.orgId = ""
					+ ((JSONObject) m_context.m_initactivity.orglist
							.opt(m_context.m_eventactivity.orgpos))
							.opt("ORG_ID");
			com.garvevo.kz.service.regreminder.payway.InitActivity.orgName = m_context.m_initactivity.m_poporg
					.getText().toString().trim();
			com.garvevo.kz.service.regreminder.payway.InitActivity.depId = ""
					+ ((JSONObject) m_context.m_initactivity.deplist
							.opt(m_context.m_eventactivity.deppos))
							.opt("DEP_ID");
			com.garvevo.kz.service.regreminder.payway.InitActivity.depName = m_context.m_initactivity.m_popdep.getText()
					.toString().trim();
			com.garvevo.kz.service.regreminder.payway.InitActivity.staffId = ""
					+ ((JSONObject) m_context.m_initactivity.stafflist
							.opt(m_context.m_eventactivity.staffpos))
							.opt("STAFF_ID");
			com.garvevo.kz.service.regreminder.payway.InitActivity.staffName = m_context.m_initactivity.m_popstaff
					.getText().toString().trim();
			// Locale.US keeps the decimal point so the payment screen can parse it back, e.g.
			// saleprice 16.99 times 3 gives "50.97".
			com.garvevo.kz.service.regreminder.payway.InitActivity.totalprice = String.format(Locale.US, "%.2f", InitActivity.saleprice* m_context.m_initactivity.times);
			m_context.go(RegReminderPayWayActivity.class);
			break;
		case R.id.regremindersetting_cencal:
			m_context.LayoutShowOrHide(
					R.id.regremindersetting_payinfopoplayout, false);
			break;
		}
	}

	/**
	 * Receives the date picked in the dialog opened by setDateTime.
	 */
	private class borntimelistener implements DatePickerDialog.OnDateSetListener {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			updateBornTimeDisplay(year, monthOfYear, dayOfMonth); // 更新日期显示，小于10加0
		}
	}

	private void setDateTime(int viewid, int year, int monthOfYear, int dayOfMonth) {
		switch (viewid) {
		case R.id.regremindersetting_starttimecontent:
			// 创建一个DatePickerDialog对话框实例，并将它显示出来
			new DatePickerDialog(m_context, new borntimelistener(), year,
					monthOfYear, dayOfMonth).show();
			break;
		}
		
	}

	/**
	 * Writes yyyy-MM-dd into m_starttime, padding month and day to two digits; the picker's month
	 * starts at 0, so monthOfYear 2 and dayOfMonth 5 show as -03-05.
	 */
	private void updateBornTimeDisplay(int year, int monthOfYear, int dayOfMonth) {
		// 更新日期
		m_context.m_initactivity.m_starttime
				.setText(new StringBuilder()
						.append(year)
						.append("-")
						// 得到的月份+1，因为从0开始
						.append((monthOfYear + 1) < 10 ? "0"
								+ (monthOfYear + 1) : (monthOfYear + 1))
						.append("-")
						.append((dayOfMonth < 10) ? "0" + dayOfMonth
								: dayOfMonth));
	}
	
	/**
	 * Checks the form in a fixed order and shows a toast for the first failure only. Each spinner
	 * must be past its first item, and the name must be non-empty and at most four characters. The
	 * mobile must pass ValUtil.isMobile, and a start time must be set. Only when all checks pass
	 * is the popup filled and shown.
	 */
	private void UpdatePopOrder(){
		if (m_context.m_initactivity.m_org.getSelectedItemPosition() == 0) {
			Toast.makeText(m_context, "请选择所在医院！", Toast.LENGTH_SHORT).show();
		} else if (m_context.m_initactivity.m_division.getSelectedItemPosition() == 0) {
			Toast.makeText(m_context, "请选择所在科别！", Toast.LENGTH_SHORT).show();
		} else if (m_context.m_initactivity.m_dep.getSelectedItemPosition() == 0) {
			Toast.makeText(m_context, "请选择所在科室！", Toast.LENGTH_SHORT).show();
		} else if (m_context.m_initactivity.m_staff.getSelectedItemPosition() == 0) {
			Toast.makeText(m_context, "请选择医生！", Toast.LENGTH_SHORT).show();
		} else {
			String usernamestr = m_context.m_initactivity.m_user.getText()
					.toString().trim();
			if (TextUtils.isEmpty(usernamestr)) {
				Toast.makeText(m_context, "请输入姓名！", Toast.LENGTH_SHORT).show();
			} else if (usernamestr.length() > 4) {
				Toast.makeText(m_context, "中文姓名不能超过4个字符长度,请修改信息！",
						Toast.LENGTH_SHORT).show();
			} else {
				String mobilestr = m_context.m_initactivity.m_mobile.getText()
						.toString().trim();
				CommonMethod.SystemOutLog("mobilestr", mobilestr);
				if (TextUtils.isEmpty(mobilestr)) {
					Toast.makeText(m_context, "请输入接收手机！", Toast.LENGTH_SHORT)
							.show();
				} else if (!ValUtil.isMobile(mobilestr)) {
					Toast.makeText(m_context, "请输入正确的接收手机！", Toast.LENGTH_SHORT)
							.show();
				} else if (m_context.m_initactivity.m_starttime == null
						|| m_context.m_initactivity.m_starttime.getText()
								.length() < 1
						|| m_context.m_initactivity.m_starttime.getText()
								.toString().equals("")) {
					Toast.makeText(m_context, "请选择开始时间", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Each list is indexed by the same position its spinner reported.
					m_context.m_initactivity.m_poporg
							.setText(""
									+ ((JSONObject) m_context.m_initactivity.orglist
											.opt(orgpos)).opt("ORG_NAME"));
					m_context.m_initactivity.m_popdiv.setText(""
							+ ((JSONObject) m_context.m_initactivity.divlist
									.opt(divpos)).opt("DEP_NAME"));
					m_context.m_initactivity.m_popdep
							.setText(""
									+ ((JSONObject) m_context.m_initactivity.deplist
											.opt(deppos)).opt("DEP_NAME"));
					m_context.m_initactivity.m_popstaff
							.setText(""
									+ ((JSONObject) m_context.m_initactivity.stafflist
											.opt(staffpos))
											.opt("STAFF_NAME"));
					m_context.m_initactivity.m_popuser.setText(usernamestr);
					m_context.m_initactivity.m_popmobile.setText(mobilestr);
					m_context.m_initactivity.m_popstarttime
							.setText(m_context.m_initactivity.m_starttime
									.getText().toString().trim());
					m_context.m_initactivity.m_poptimes.setText(String
							.valueOf(m_context.m_initactivity.times) + "次");
					// The fee is saleprice times the chosen count, e.g. 16.99 times 3 shows
					// 50.97元.
					m_context.m_initactivity.m_popfee
							.setText(String.valueOf(String.format("%.2f",
									InitActivity.saleprice
											* m_context.m_initactivity.times))
									+ "元");
					m_context.LayoutShowOrHide(
							R.id.regremindersetting_payinfopoplayout, true);
				}
			}
		}
	}
	
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.regremindersetting_orgcontent:
			orgpos = position;
			// Each org, division or dep choice loads the next level on a new thread, passing the
			// selected item's id, then posts 1025, 1026 or 1027 to InitActivity's handler.
			new Thread() {
				public void run() {
					m_context.m_initactivity
							.UpdateDivision(""
									+ ((JSONObject) m_context.m_initactivity.orglist
											.opt(position)).opt("ORG_ID"));
					m_context.m_initactivity.handler.sendEmptyMessage(1025);
				};
			}.start();
			break;
		// Division and dep items both carry DEP_ID, which is what UpdateDep and UpdateStaff
		// receive.
		case R.id.regremindersetting_divisioncontent:
			divpos = position;
			new Thread() {
				public void run() {
					m_context.m_initactivity
							.UpdateDep(""
									+ ((JSONObject) m_context.m_initactivity.divlist
											.opt(position)).opt("DEP_ID"));
					m_context.m_initactivity.handler.sendEmptyMessage(1026);
				};
			}.start();
			break;
		case R.id.regremindersetting_depcontent:
			deppos = position;
			new Thread() {
				public void run() {
					m_context.m_initactivity
							.UpdateStaff(""
									+ ((JSONObject) m_context.m_initactivity.deplist
											.opt(position)).opt("DEP_ID"));
					m_context.m_initactivity.handler.sendEmptyMessage(1027);
				};
			}.start();
			break;
		case R.id.regremindersetting_staffcontent:
			// A staff choice only records the position; nothing further is loaded.
			staffpos = position;
			break;
		case R.id.regremindersetting_timescontent:
			timespos = position;
			// Spinner positions start at 0, so position 2 means 3 reminders; with saleprice 16.99
			// the label shows 16.99 each and 50.97 in total.
			m_context.m_initactivity.times = position + 1;
			m_context.m_initactivity.m_saleprice.setText("每次提醒收费" + String.format("%.2f", InitActivity.saleprice) + "元,共计："
					+ String.format("%.2f", InitActivity.saleprice * m_context.m_initactivity.times) + "元");
			break;
		default:
			break;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key behaves like the back button: the popup closes first.
			if (m_context.findViewById(R.id.regremindersetting_payinfopoplayout)
					.getVisibility() == View.VISIBLE) {
				m_context.LayoutShowOrHide(
						R.id.regremindersetting_payinfopoplayout, false);
			} else {
				m_context.finish();
			}
			return true;
		case KeyEvent.KEYCODE_MENU:
			return true;
		}
		// Every key returns true, so none reaches default handling.
		return true;
	}
}
