/*
 * Handles the clicks, list taps and keys of the staff list screen for its RegStaffListActivity,
 * and builds the two popups that filter the list by appointment day and by sort order. onClick
 * toggles one popup at a time: opening either one closes the other and resets that header's look.
 * Each popup action reloads the list on a new thread through the screen's
 * InitActivity.UpdateStaff, then sends message 1006 to its handler, which refreshes the list on
 * the thread that owns it. The date label text is shared state between the popups: "预约时间" means no
 * day filter, and any other text is the day the sort popup passes back to UpdateStaff.
 */
package com.garvevo.kz.service.reg.stafflist;

import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.common.control.KCalendar;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.staff.StaffActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能:控件事件处理类<br>
 */
public class EventActivity {

	/**
	 * Owning screen; every view lookup, the loading dialog and the InitActivity holding the list
	 * data are reached through it.
	 */
	public RegStaffListActivity m_context = null;

	/**
	 * Popups are built anew on each open and set to null when closed, so "non-null and showing" is
	 * the test for an open popup.
	 */
	public PopupWindow popupwindowdate = null;
	public PopupWindow popupwindowsort = null;

	/**
	 * Last day picked in the date popup, as the calendar's date string. It outlives the popup, so
	 * reopening jumps back to that month and highlights the day; cancel does not clear it.
	 */
	public String dateStr = null;

	public EventActivity(RegStaffListActivity context) {
		m_context = context;
	}

	/**
	 * 点击事件
	 * 
	 * @param view
	 */
	public void onClick(View view) {
		CommonMethod.SystemOutLog("id", view.getId());
		// Each filter header toggles its own popup. While open, the header label is colored
		// 53,138,228 with the up arrow; when closed, it is colored 102,102,102 with the down
		// arrow.
		switch (view.getId()) {
		case R.id.regstafflist_back:
			m_context.finish();
			break;
		case R.id.regstafflist_datelayout:
			CommonMethod.SystemOutLog("-----预约日期-----", null);
			if (popupwindowdate != null && popupwindowdate.isShowing()) {
				popupwindowdate.dismiss();
				popupwindowdate = null;
				TextView date = (TextView) m_context
						.findViewById(R.id.regstafflist_date);
				ImageView dateimg = (ImageView) m_context
						.findViewById(R.id.regstafflist_dateimg);
				date.setTextColor(Color.rgb(102, 102, 102));
				dateimg.setImageResource(R.drawable.common_choosesigndownimg);
			} else {
				InitPopuWindowDateView();
				popupwindowdate.showAtLocation(view, Gravity.BOTTOM, 0,
						view.getHeight());
				TextView date = (TextView) m_context
						.findViewById(R.id.regstafflist_date);
				ImageView dateimg = (ImageView) m_context
						.findViewById(R.id.regstafflist_dateimg);
				date.setTextColor(Color.rgb(53, 138, 228));
				dateimg.setImageResource(R.drawable.common_choosesignupimg);
				// Only one popup may be open, so an open sort popup is closed and its header is
				// given the closed look.
				if (popupwindowsort != null && popupwindowsort.isShowing()) {
					popupwindowsort.dismiss();
					popupwindowsort = null;
				}
				TextView sort = (TextView) m_context
						.findViewById(R.id.regstafflist_sort);
				ImageView sortimg = (ImageView) m_context
						.findViewById(R.id.regstafflist_sortimg);
				sort.setTextColor(Color.rgb(102, 102, 102));
				sortimg.setImageResource(R.drawable.common_choosesigndownimg);
			}
			break;
		case R.id.regstafflist_sortlayout:
			CommonMethod.SystemOutLog("-----综合排序-----",
					null);
			if (popupwindowsort != null && popupwindowsort.isShowing()) {
				popupwindowsort.dismiss();
				popupwindowsort = null;
				TextView sort = (TextView) m_context
						.findViewById(R.id.regstafflist_sort);
				ImageView sortimg = (ImageView) m_context
						.findViewById(R.id.regstafflist_sortimg);
				sort.setTextColor(Color.rgb(102, 102, 102));
				sortimg.setImageResource(R.drawable.common_choosesigndownimg);
			} else {
				InitPopuWindowSortView();
				popupwindowsort.showAtLocation(view, Gravity.BOTTOM, 0,
						view.getHeight());
				TextView sort = (TextView) m_context
						.findViewById(R.id.regstafflist_sort);
				ImageView sortimg = (ImageView) m_context
						.findViewById(R.id.regstafflist_sortimg);
				sort.setTextColor(Color.rgb(53, 138, 228));
				sortimg.setImageResource(R.drawable.common_choosesignupimg);
				// Mirror of the date case: an open date popup is closed and its header reset.
				if (popupwindowdate != null && popupwindowdate.isShowing()) {
					popupwindowdate.dismiss();
					popupwindowdate = null;
				}
				TextView date = (TextView) m_context
						.findViewById(R.id.regstafflist_date);
				ImageView dateimg = (ImageView) m_context
						.findViewById(R.id.regstafflist_dateimg);
				date.setTextColor(Color.rgb(102, 102, 102));
				dateimg.setImageResource(R.drawable.common_choosesigndownimg);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 列表项点击事件
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is used directly as an index into stafflist, so the rows must appear in
		// stafflist order. The entry and this package's static m_org are stored in the staff
		// package's InitActivity statics before StaffActivity starts.
		com.garvevo.kz.staff.InitActivity.m_staff = (JSONObject) m_context.m_initactivity.stafflist
				.opt(position);
		com.garvevo.kz.staff.InitActivity.m_org = InitActivity.m_org;
		m_context.go(StaffActivity.class);
	}

	/**
	 * 按键事件
	 * 
	 * @param keyCode
	 * @param event
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the handled keys are reported as consumed.
		boolean bRet = false;
		switch (keyCode) {
		// Menu is consumed with no action; back closes the screen.
		case KeyEvent.KEYCODE_MENU:
			bRet = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			bRet = true;
			break;
		default:
			break;
		}
		return bRet;
	}

	/**
	 * 初始化PopuWindow
	 */
	public void InitPopuWindowDateView() {
		// A fresh layout and calendar are inflated on every open; only dateStr carries the
		// selection over.
		View customView = m_context.getLayoutInflater().inflate(
				R.layout.regstafflist_popdatelayout, null, false);
		// 创建PopupWindow实例,宽度填满,高度自适应
		popupwindowdate = new PopupWindow(customView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupwindowdate.update();
		// 初始化控件
		final TextView popupwindow_calendar_month = (TextView) customView
				.findViewById(R.id.popupwindow_calendar_month);
		final KCalendar calendar = (KCalendar) customView
				.findViewById(R.id.popupwindow_calendar);
		Button popupwindow_calendar_bt_enter = (Button) customView
				.findViewById(R.id.popupwindow_calendar_bt_enter);
		Button popupwindow_calendar_bt_cancel = (Button) customView
				.findViewById(R.id.popupwindow_calendar_bt_cancel);

		// The header starts at the calendar's own month and is replaced below when a day was
		// picked before.
		popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年"
				+ calendar.getCalendarMonth() + "月");
		if (dateStr != null) {
			// dateStr is read as year-month-day with '-' separators: the year is the text before
			// the first '-', and the month is the text between the first and last '-'.
			int years = Integer.parseInt(dateStr.substring(0,
					dateStr.indexOf("-")));
			int month = Integer.parseInt(dateStr.substring(
					dateStr.indexOf("-") + 1, dateStr.lastIndexOf("-")));
			popupwindow_calendar_month.setText(years + "年" + month + "月");
			calendar.showCalendar(years, month);
			calendar.setCalendarDayBgColor(dateStr,
					R.drawable.calendar_date_focused);
		}

		List<String> list = new ArrayList<String>(); // 设置标记列表
		list.add("2014-04-01");
		list.add("2014-04-02");
		calendar.addMarks(list, 0);
		// 监听所选中的日期
		calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {

			public void onCalendarClick(int row, int col, String dateFormat) {
				// The month is cut out of the tapped date the same way as above.
				int month = Integer.parseInt(dateFormat.substring(
						dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
				// A tap on a day of the previous month only pages back. Shown month 3 and tapped 2
				// gives 3-2 = 1; shown 1 and tapped 12 gives -11 across the year boundary.
				if (calendar.getCalendarMonth() - month == 1//跨年跳转
						|| calendar.getCalendarMonth() - month == -11) {
					calendar.lastMonth();

				} else if (month - calendar.getCalendarMonth() == 1 //跨年跳转
						|| month - calendar.getCalendarMonth() == -11) {
					calendar.nextMonth();

				} else {
					// Only a day of the shown month becomes the selection; earlier highlights are
					// cleared first so just one day is marked.
					calendar.removeAllBgColor();
					calendar.setCalendarDayBgColor(dateFormat,
							R.drawable.calendar_date_focused);
					dateStr = dateFormat;
				}
			}
		});

		// 监听当前月份
		calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
					// Rewrites the header whenever the calendar reports a new shown month.
					public void onCalendarDateChanged(int year, int month) {
						popupwindow_calendar_month.setText(year + "年" + month
								+ "月");
					}
				});

		// 上月监听按钮
		RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) customView
				.findViewById(R.id.popupwindow_calendar_last_month);
		popupwindow_calendar_last_month
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						calendar.lastMonth();
					}
				});

		// 下月监听按钮
		RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) customView
				.findViewById(R.id.popupwindow_calendar_next_month);
		popupwindow_calendar_next_month
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						calendar.nextMonth();
					}
				});

		// 关闭弹窗
		popupwindow_calendar_bt_cancel
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancel drops the day filter: the label returns to "预约时间" and the list
						// reloads with an empty date and the current sort, while dateStr keeps the
						// old pick.
						if (popupwindowdate != null
								&& popupwindowdate.isShowing()) {
							popupwindowdate.dismiss();
							popupwindowdate = null;
						}
						TextView date = (TextView) m_context
								.findViewById(R.id.regstafflist_date);
						ImageView dateimg = (ImageView) m_context
								.findViewById(R.id.regstafflist_dateimg);
						date.setText("预约时间");
						date.setTextColor(Color.rgb(102, 102, 102));
						dateimg.setImageResource(R.drawable.common_choosesigndownimg);
						// The loading dialog shown here is dismissed by the handler once message
						// 1006 arrives after the reload.
						m_context.m_dataloaddialog.show();
						new Thread() {

							public void run() {
								m_context.m_initactivity.UpdateStaff("",
										m_context.m_initactivity.orderbyid[m_context.m_initactivity.currentorderby]);
								m_context.m_initactivity.handler
										.sendEmptyMessage(1006);
							}

						}.start();
						
					}
				});

		// 确认所选日期
		popupwindow_calendar_bt_enter
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonMethod.SystemOutLog("dateStr",
								dateStr);
						DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
						// Dates on or before today are refused. With dateStr still null,
						// CompareDate fails to parse and compares two current instants, the
						// earlier first, so no day picked is refused too.
						if (CompareDate(dateStr, df.format(new Date())) <= 0) {
							Toast.makeText(m_context, "预约时间不能小于等于当天",
									Toast.LENGTH_SHORT).show();
						} else {
							// Past this point dateStr is a day after today.
							if (popupwindowdate != null
									&& popupwindowdate.isShowing()) {
								popupwindowdate.dismiss();
								popupwindowdate = null;
							}
							TextView date = (TextView) m_context
									.findViewById(R.id.regstafflist_date);
							ImageView dateimg = (ImageView) m_context
									.findViewById(R.id.regstafflist_dateimg);
							// The fallback writes the same "预约时间" text that the sort popup reads
							// as "no day filter".
							if (dateStr != null && !dateStr.equals("")) {
								date.setText(dateStr);
							} else {
								date.setText("预约时间");
							}
							date.setTextColor(Color.rgb(102, 102, 102));
							dateimg.setImageResource(R.drawable.common_choosesigndownimg);
							m_context.m_dataloaddialog.show();
							new Thread() {

								public void run() {
									// Reloads with the chosen day and the current sort order.
									m_context.m_initactivity.UpdateStaff(dateStr,
											m_context.m_initactivity.orderbyid[m_context.m_initactivity.currentorderby]);
									m_context.m_initactivity.handler
											.sendEmptyMessage(1006);
								}

							}.start();
						}
					}
				});
	}

	/** 
	 * 比较两个日期大小 
	 * @param targettime 第一个日期 
	 * @param comparetime 第二个日期 
	 * @return 
	 * {大于:返回1} {小于:返回 -1} {等于:返回0} 
	 */  
	private int CompareDate(String targettime, String comparetime) {
		// Both strings are parsed as yyyy-MM-dd to midnight of that day. Calendar.compareTo then
		// gives a negative, zero or positive result, so the caller's <= 0 refuses today and every
		// earlier day. A calendar whose string fails to parse keeps the instant it got from
		// getInstance.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		Calendar c1=Calendar.getInstance();  
		Calendar c2=Calendar.getInstance();
		try {  
			c1.setTime(sdf.parse(targettime));  
			c2.setTime(sdf.parse(comparetime));  
		} catch (Exception e){
			CommonMethod.SystemOutLog("格式不正确", null);
		}  
		int result=c1.compareTo(c2);
		return result;
	}

	/**
	 * 初始化PopuWindow
	 */
	public void InitPopuWindowSortView() {
		// Each of the three entries sets currentorderby to its index (0, 1 or 2) into orderbyid
		// and orderbyString, shows that name on the sort header, closes the popup and reloads on a
		// new thread.
		final View customView = m_context.getLayoutInflater().inflate(
				R.layout.regstafflist_popsortlayout, null, false);
		// 创建PopupWindow实例,宽度填满,高度自适应
		popupwindowsort = new PopupWindow(customView,
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		TextView nonum = (TextView) customView.findViewById(R.id.sortnonum);
		nonum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_context.m_initactivity.currentorderby = 0;
				TextView sort = (TextView) m_context
						.findViewById(R.id.regstafflist_sort);
				sort.setText(m_context.m_initactivity.orderbyString[m_context.m_initactivity.currentorderby]);
				ImageView sortimg = (ImageView) m_context
						.findViewById(R.id.regstafflist_sortimg);
				sort.setTextColor(Color.rgb(102, 102, 102));
				sortimg.setImageResource(R.drawable.common_choosesigndownimg);
				popupwindowsort.dismiss();
				popupwindowsort = null;
				m_context.m_dataloaddialog.show();
				new Thread() {

					public void run() {
						TextView date = (TextView) m_context
								.findViewById(R.id.regstafflist_date);
						// The day filter is read back from the date label: "预约时间" sends an empty
						// date, and any other text is sent as the day.
						if (date.getText().toString().trim()
								.equals("预约时间")) {
							m_context.m_initactivity.UpdateStaff(
									"", m_context.m_initactivity.orderbyid[m_context.m_initactivity.currentorderby]);
						} else {
							m_context.m_initactivity.UpdateStaff(
									date.getText().toString().trim(),
									m_context.m_initactivity.orderbyid[m_context.m_initactivity.currentorderby]);
						}
						m_context.m_initactivity.handler
								.sendEmptyMessage(1006);
					}

				}.start();
			}
		});
		
		TextView regnum = (TextView) customView.findViewById(R.id.sortregnum);
		regnum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same steps as the first entry, with order index 1.
				m_context.m_initactivity.currentorderby = 1;
				TextView sort = (TextView) m_context
						.findViewById(R.id.regstafflist_sort);
				sort.setText(m_context.m_initactivity.orderbyString[m_context.m_initactivity.currentorderby]);
				ImageView sortimg = (ImageView) m_context
						.findViewById(R.id.regstafflist_sortimg);
				sort.setTextColor(Color.rgb(102, 102, 102));
				sortimg.setImageResource(R.drawable.common_choosesigndownimg);
				popupwindowsort.dismiss();
				popupwindowsort = null;
				m_context.m_dataloaddialog.show();
				new Thread() {

					public void run() {
						TextView date = (TextView) m_context
								.findViewById(R.id.regstafflist_date);
						if (date.getText().toString().trim()
								.equals("预约时间")) {
							m_context.m_initactivity.UpdateStaff(
									"", m_context.m_initactivity.orderbyid[m_context.m_initactivity.currentorderby]);
						} else {
							m_context.m_initactivity.UpdateStaff(
									date.getText().toString().trim(),
									m_context.m_initactivity.orderbyid[m_context.m_initactivity.currentorderby]);
						}
						m_context.m_initactivity.handler
								.sendEmptyMessage(1006);
					}

				}.start();
			}
		});
		
		TextView evnum = (TextView) customView.findViewById(R.id.sortevnum);
		evnum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same steps again, with order index 2.
				m_context.m_initactivity.currentorderby = 2;
				TextView sort = (TextView) m_context
						.findViewById(R.id.regstafflist_sort);
				sort.setText(m_context.m_initactivity.orderbyString[m_context.m_initactivity.currentorderby]);
				ImageView sortimg = (ImageView) m_context
						.findViewById(R.id.regstafflist_sortimg);
				sort.setTextColor(Color.rgb(102, 102, 102));
				sortimg.setImageResource(R.drawable.common_choosesigndownimg);
				popupwindowsort.dismiss();
				popupwindowsort = null;
				m_context.m_dataloaddialog.show();
				new Thread() {

					public void run() {
						TextView date = (TextView) m_context
								.findViewById(R.id.regstafflist_date);
						if (date.getText().toString().trim()
								.equals("预约时间")) {
							m_context.m_initactivity.UpdateStaff(
									"", m_context.m_initactivity.orderbyid[m_context.m_initactivity.currentorderby]);
						} else {
							m_context.m_initactivity.UpdateStaff(
									date.getText().toString().trim(),
									m_context.m_initactivity.orderbyid[m_context.m_initactivity.currentorderby]);
						}
						m_context.m_initactivity.handler
								.sendEmptyMessage(1006);
					}

				}.start();
			}
		});
	}
}
