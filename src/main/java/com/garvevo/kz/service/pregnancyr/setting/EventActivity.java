/*
 * Handles clicks, spinner picks, date picks and key presses for the pregnancy setting screen,
 * whose views and order state live on that screen's InitActivity. Picking a date opens a
 * DatePickerDialog whose listener writes a yyyy-MM-dd string back into the field. The order button
 * runs SubmitOrder, which validates the form, then fills and shows the confirmation popup. The pay
 * click copies the popup texts into the payment package's static fields and opens
 * PregnancyrPayWayActivity. Back, by button or key, hides a visible popup before it finishes the
 * screen.
 */
package com.garvevo.kz.service.pregnancyr.setting;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.service.pregnancyr.payway.PregnancyrPayWayActivity;
import com.garvevo.kz.util.RegUtil;
import com.garvevo.kz.util.ValUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EventActivity {

	public PregnancyrSettingActivity m_context = null;

	public EventActivity(PregnancyrSettingActivity context) {
		this.m_context = context;
	}

	/**
	 * Dispatches on the clicked view's id; the two date fields open their pickers at today's year,
	 * month and day.
	 */
	public void onClick(View currview) {
		int viewid = currview.getId();
		Calendar c = null;
		switch (viewid) {
		// 返回
		case R.id.pregnancyrsetting_back:
			if (m_context.findViewById(R.id.pregnancyrsetting_payinfopoplayout)
					.getVisibility() != View.VISIBLE) {
				m_context.finish();
			} else {
				m_context.LayoutShowOrHide(
						R.id.pregnancyrsetting_payinfopoplayout, false);
			}
			break;
		// 怀孕时间
		case R.id.pregnancyrsetting_pregnanttime:
			c = Calendar.getInstance();
			setDateTime(R.id.pregnancyrsetting_pregnanttime, c.get(Calendar.YEAR),
					c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			break;
		// 生效时间
		case R.id.pregnancyrsetting_effectivetime:
			c = Calendar.getInstance();
			setDateTime(R.id.pregnancyrsetting_effectivetime, c.get(Calendar.YEAR),
					c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			break;
		// 订购
		case R.id.pregnancyrsetting_orderbutton:
			SubmitOrder();
			break;
		// 选择的浮层
		case R.id.pregnancyrsetting_payinfopoplayout:
			m_context.LayoutShowOrHide(R.id.pregnancyrsetting_payinfopoplayout,
					false);
			break;
		// 立即缴费
		case R.id.pregnancyrsetting_order:
			// Reads the popup texts, not the form fields, so these are the values SubmitOrder last
			// validated and copied; every static field must be set before go() opens the pay
			// screen, whose constructor reads them.
			com.garvevo.kz.service.pregnancyr.payway.InitActivity.productId = InitActivity.product
					.opt("PRODUCT_ID") + "";
			com.garvevo.kz.service.pregnancyr.payway.InitActivity.userName = m_context.m_initactivity.popnickname
					.getText().toString().trim();
			com.garvevo.kz.service.pregnancyr.payway.InitActivity.callPhone = m_context.m_initactivity.popcallphone
					.getText().toString().trim();

			com.garvevo.kz.service.pregnancyr.payway.InitActivity.startTime = m_context.m_initactivity.popeffectivetime
					.getText().toString().trim();

			// The end date is the popup's effective date plus monthnum months; Calendar.add keeps
			// the day or clamps it to the month's last day, so the 31st plus one month lands on
			// the last day of the next month.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = null;

			try {
				date = sdf
						.parse(m_context.m_initactivity.popeffectivetime
								.getText().toString().trim());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			CommonMethod.SystemOutLog("date", sdf.format(date));

			// 结束时间
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.add(Calendar.MONTH, m_context.m_initactivity.monthnum);
			CommonMethod.SystemOutLog("endTime",
					sdf.format(calendar.getTime()));
			com.garvevo.kz.service.pregnancyr.payway.InitActivity.endtime = sdf.format(calendar.getTime());

			com.garvevo.kz.service.pregnancyr.payway.InitActivity.pregnanttime = m_context.m_initactivity.poppregnanttime
					.getText().toString().trim();

			// 总价格
			String s = String.format(Locale.US, "%.2f", m_context.m_initactivity.monthnum
					* InitActivity.favorableprice);
			// Built with Locale.US so the separator is a dot that Double.parseDouble on the pay
			// screen can read back; for example 3 months at 19.9 gives "59.70".
			com.garvevo.kz.service.pregnancyr.payway.InitActivity.totelprice = s;

			m_context.go(PregnancyrPayWayActivity.class);
			break;
		// 关闭浮层
		case R.id.pregnancyrsetting_cencal:
			m_context.LayoutShowOrHide(R.id.pregnancyrsetting_payinfopoplayout,
					false);
			break;
		default:
			break;
		}
	}

	/**
	 * The cycle spinner lists 1 to 10, so position 0 maps to 1 month and position 9 to 10;
	 * monthnum feeds the price, the end date and the range check.
	 */
	public void onItemSelected(AdapterView<?> parent, View currview,
			int position, long id) {
		int viewid = parent.getId();
		switch (viewid) {

		case R.id.pregnancyrsetting_cycle:
			m_context.m_initactivity.monthnum = position + 1;
			break;
		default:
			break;
		}
	}

	/**
	 * Each dialog gets its own listener so it writes only to its own field.
	 */
	private class pregnanttimelistener implements DatePickerDialog.OnDateSetListener {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			updatePregnantTimeDisplay(year, monthOfYear, dayOfMonth);

		}

	}

	private class effectivetimelistener implements DatePickerDialog.OnDateSetListener {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			updateEffectiveTimeDisplay(year, monthOfYear, dayOfMonth);

		}

	}

	/**
	 * Validates in order, showing one toast and stopping at the first failure: pregnancy date,
	 * nickname, phone present and passing ValUtil.isMobile, effective date present, effective date
	 * not before the pregnancy date, and not before the string RegUtil.formatDate gives for now.
	 */
	private void SubmitOrder() {
		String pregnanttimestr = m_context.m_initactivity.pregnanttime
				.getText().toString().trim();
		//怀孕时间
		if (TextUtils.isEmpty(pregnanttimestr)) {
			Toast.makeText(m_context, "请选择怀孕日期", Toast.LENGTH_SHORT).show();

		} else {
			String nicknamestr = m_context.m_initactivity.nickname.getText()
					.toString().trim();
			//孕妈昵称
			if (TextUtils.isEmpty(nicknamestr)) {
				Toast.makeText(m_context, "输入孕妈昵称", Toast.LENGTH_SHORT).show();

			} else {
				String callphonestr = m_context.m_initactivity.callphone
						.getText().toString().trim();
				//接受电话号码
				if (TextUtils.isEmpty(callphonestr)) {
					Toast.makeText(m_context, "请输入接收手机号",
							Toast.LENGTH_SHORT).show();

				} else {
					if (!ValUtil.isMobile(callphonestr)) {
						Toast.makeText(m_context, "请输入正确的手机号",
								Toast.LENGTH_SHORT).show();

					} else {
						String effectivetimestr = m_context.m_initactivity.effectivetime
								.getText().toString().trim();
						//生效日期
						if (TextUtils.isEmpty(effectivetimestr)) {
							Toast.makeText(m_context, "请选择生效日期",
									Toast.LENGTH_SHORT).show();

						} else {
							//生效时间比怀孕时间小
							if (CompareDate(
									m_context.m_initactivity.effectivetime
											.getText().toString(),
									m_context.m_initactivity.pregnanttime
											.getText().toString()) < 0) {
								Toast.makeText(m_context, "生效日期不能小于怀孕日期",
										Toast.LENGTH_SHORT).show();

							} else {
								//生效时间比当前时间小
								if (CompareDate(
										m_context.m_initactivity.effectivetime
												.getText().toString(),
										RegUtil.formatDate(new Date(System
												.currentTimeMillis()))) < 0) {
									Toast.makeText(m_context,
											"生效日期不能小于当前时间",
											Toast.LENGTH_SHORT).show();

								} else {
									// 先给怀孕时间加上10个月，怀孕时间+10个月得到的就是最大时间了
									// Date类型
									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyy-MM-dd");
									Date date = null;

									try {
										date = sdf
												.parse(m_context.m_initactivity.pregnanttime
														.getText().toString());
									} catch (ParseException e) {
										e.printStackTrace();
									}
									CommonMethod.SystemOutLog("date",
											sdf.format(date));

									// The upper bound is the pregnancy date plus 10 months, kept
									// as a yyyy-MM-dd string for CompareDate.
									Calendar calendar = Calendar.getInstance();
									calendar.setTime(date);
									calendar.add(Calendar.MONTH, 10);
									CommonMethod.SystemOutLog("endtime", sdf
											.format(calendar.getTime()));
									// 得到最大值，用于与生效时间比较
									String pregnantaddtenmonth = sdf
											.format(calendar.getTime());

									CommonMethod.SystemOutLog(
											"pregnantaddtenmonth",
											pregnantaddtenmonth);
									// 生效时间填写的Date类型
									SimpleDateFormat sdf1 = new SimpleDateFormat(
											"yyyy-MM-dd");
									Date date1 = null;
									try {
										date1 = sdf1
												.parse(m_context.m_initactivity.effectivetime
														.getText().toString());
									} catch (ParseException e) {
										e.printStackTrace();
									}
									CommonMethod.SystemOutLog("effmonth",
											sdf1.format(date1));

									// 生效时间+订购月份=大于最大时间，不能订
									// 求出：生效时间-怀孕版最大时间

									int monthspace = 0;
									// Counts calendar months from the effective date to that
									// bound.
									try {
										monthspace = getMonthSpace(
												sdf1.format(date1),
												pregnantaddtenmonth);
										CommonMethod.SystemOutLog("monthspace",
												monthspace);
									} catch (ParseException e) {
										e.printStackTrace();
									}
									CommonMethod.SystemOutLog("monthnum",
											m_context.m_initactivity.monthnum);

									Calendar endcalendar = Calendar.getInstance();
									endcalendar.setTime(date1);
									endcalendar.add(Calendar.MONTH,
											m_context.m_initactivity.monthnum);
									// Refused when fewer months remain than were chosen, or when
									// effective date plus monthnum passes the bound. Example:
									// pregnancy in month index 1 gives a bound in month 11; an
									// effective date in month 3 leaves 8 months, so choosing 9
									// fails, while 8 passes unless a later day of month carries
									// the end past the bound.
									if (monthspace < m_context.m_initactivity.monthnum
											|| CompareDate(sdf1.format(endcalendar.getTime()),
													pregnantaddtenmonth) > 0) {
										Toast.makeText(m_context,
												"亲，您的的选择已超过提醒范围，请重新选择怀孕日期",
												Toast.LENGTH_SHORT).show();

									} else {
										// 弹出模式
										m_context.m_initactivity.poppregnanttime
												.setText(pregnanttimestr);
										m_context.m_initactivity.popnickname
												.setText(nicknamestr);
										m_context.m_initactivity.popcallphone
												.setText(callphonestr);
										m_context.m_initactivity.popeffectivetime
												.setText(effectivetimestr);
										m_context.m_initactivity.poptimes
												.setText(m_context.m_initactivity.monthnum
														+ "月");
										m_context.m_initactivity.poptotelprice
												.setText(String
														.format("%.2f",
																m_context.m_initactivity.monthnum
																		* InitActivity.favorableprice)
														+ "元");
										// Showing the popup is what makes back hide it instead of
										// finishing; its total uses the default locale, unlike the
										// Locale.US string the pay click builds.
										m_context
												.LayoutShowOrHide(
														R.id.pregnancyrsetting_payinfopoplayout,
														true);
									}
								}
							}
						}

					}
				}
			}
		}
	}

	/**
	 * Opens the picker for whichever date field was clicked; any other id does nothing.
	 */
	private void setDateTime(int viewid, int year, int month, int day) {
		DatePickerDialog datePickerDialog = null;
		switch (viewid) {
		case R.id.pregnancyrsetting_pregnanttime:
			datePickerDialog = new DatePickerDialog(m_context,
					new pregnanttimelistener(), year, month, day);
			datePickerDialog.show();
			break;
		case R.id.pregnancyrsetting_effectivetime:
			datePickerDialog = new DatePickerDialog(m_context,
					new effectivetimelistener(), year, month, day);
			datePickerDialog.show();
			break;
		}

	}

	/**
	 * 更新日期显示 怀孕
	 */
	private void updatePregnantTimeDisplay(int year, int month, int day) {

		// DatePicker months are zero-based, hence month + 1; month and day below 10 get a leading
		// zero, so month 0 and day 7 give "-01-07", matching the yyyy-MM-dd pattern the parsers
		// use.
		m_context.m_initactivity.pregnanttime.setText(new StringBuilder()
				.append(year)
				.append("-")
				.append((month + 1) < 10 ? "0" + (month + 1) : (month + 1))
				.append("-")
				.append((day < 10) ? "0" + day : day));
	}

	/**
	 * 更新日期显示 生效
	 */
	private void updateEffectiveTimeDisplay(int year, int month, int day) {

		// Same formatting as the pregnancy date, so both strings parse with one pattern.
		m_context.m_initactivity.effectivetime.setText(new StringBuilder()
				.append(year)
				.append("-")
				.append((month + 1) < 10 ? "0" + (month + 1) : (month + 1))
				.append("-")
				.append((day < 10) ? "0" + day : day));
	}

	/**
	 * 
	 * @param targettime
	 *            目标时间
	 * @param comparetime
	 *            比较时间
	 * @return 1：targetTime晚于compareTime 0 ：targetTime等于compareTime -1
	 *         ：targetTime早于compareTime
	 */
	private int CompareDate(String targettime, String comparetime) {
		// Both strings are parsed with yyyy-MM-dd and the Calendars are compared by time; if a
		// parse fails it is only logged, and that Calendar keeps the current time from
		// getInstance.
		String targetTime = targettime;
		String compareTime = comparetime;

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		try {
			c1.setTime(df.parse(targetTime));
			c2.setTime(df.parse(compareTime));
		} catch (ParseException e) {
			CommonMethod.SystemOutLog("格式不正确", null);
		}
		int result = c1.compareTo(c2);
		return result;
	}

	/**
	 * Returns the year difference times 12 plus the month difference, which is negative when date2
	 * is earlier. Example: month index 10 of one year to month index 2 of the next gives 1 * 12 +
	 * (2 - 10) = 4. Unlike CompareDate, parse errors propagate to the caller.
	 */
	public int getMonthSpace(String date1, String date2) throws ParseException {
		int result = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();

		c1.setTime(sdf.parse(date1));
		c2.setTime(sdf.parse(date2));

		// Only year and month fields are used and days are ignored, so 01-31 to 02-01 counts as 1
		// month.
		int resultyear = c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR);
		CommonMethod.SystemOutLog("resultyear", resultyear);
		int resultmonth = c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH);
		CommonMethod.SystemOutLog("resultmonth", resultmonth);

		if (resultyear > 0) {
			result = resultmonth + resultyear * 12;
		} else {
			result = resultmonth + resultyear * 12;
		}
		CommonMethod.SystemOutLog("result", result);
		return result;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and menu both report the key as handled, so menu is swallowed; other keys return
		// false.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first closes the order popup if it is showing, and only finishes the screen
			// otherwise.
			if (m_context.findViewById(R.id.pregnancyrsetting_payinfopoplayout)
					.getVisibility() != View.VISIBLE) {
				m_context.finish();
			} else {
				m_context.LayoutShowOrHide(
						R.id.pregnancyrsetting_payinfopoplayout, false);
			}
			result = true;
			break;
		case KeyEvent.KEYCODE_MENU:
			break;

		default:
			result = false;
			break;
		}
		return result;
	}
}
