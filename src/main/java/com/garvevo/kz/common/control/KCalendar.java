/*
 * Month calendar built once in the constructor as a weekday header over a fixed 6 x 7 grid of
 * TextViews, then repainted in place by showDays whenever the month, backgrounds or marks change.
 * Each cell's tag holds its zero-padded date, which is the key into the background and mark maps
 * and the value given to the click listener. Both maps are keyed by full date, so entries survive
 * month changes and also show on the grey cells of neighbouring months.
 */
package com.garvevo.kz.common.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 月历控件：星期标题加6行7列的日期格子(周日开始)，前后月份的日期灰色显示。
 * 日期字符串格式为"yyyy-MM-dd"，传入时也接受"yyyy-M-d"。
 */
public class KCalendar extends LinearLayout {

	private static final String[] WEEKS = { "日", "一", "二", "三", "四", "五", "六" };

	/** 当前显示的年份 */
	private int calendarYear;
	/** 当前显示的月份(1-12) */
	private int calendarMonth;

	/** 日期格子，[行][列] */
	private TextView[][] days = new TextView[6][7];

	/** 设置了背景的日期 -> 背景资源 */
	private Map<String, Integer> dayBgColorMap = new HashMap<String, Integer>();
	/** 标记的日期 -> 标记资源(0为默认的下划线标记) */
	private Map<String, Integer> marksMap = new HashMap<String, Integer>();

	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		int padding = (int) (10 * getResources().getDisplayMetrics().density);

		// 星期标题
		LinearLayout weekRow = new LinearLayout(context);
		for (int i = 0; i < 7; i++) {
			TextView week = new TextView(context);
			week.setText(WEEKS[i]);
			week.setGravity(Gravity.CENTER);
			week.setPadding(0, padding, 0, padding);
			weekRow.addView(week, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// 日期格子
		for (int row = 0; row < 6; row++) {
			LinearLayout rowLayout = new LinearLayout(context);
			for (int col = 0; col < 7; col++) {
				// Copied per cell so the listener reports that cell's fixed row and column; the
				// date is read from the tag at click time because showDays rewrites it.
				final int r = row;
				final int c = col;
				final TextView day = new TextView(context);
				day.setGravity(Gravity.CENTER);
				day.setPadding(0, padding, 0, padding);
				day.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onCalendarClickListener != null) {
							onCalendarClickListener.onCalendarClick(r, c, (String) day.getTag());
						}
					}
				});
				days[row][col] = day;
				rowLayout.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		// 默认显示当前月份
		Calendar today = Calendar.getInstance();
		// Calendar months are 0-based, hence the +1; no listener can be set yet, so this first
		// month change is never reported.
		showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	public int getCalendarMonth() {
		return calendarMonth;
	}

	/**
	 * 显示某年某月的日历
	 * @param year
	 * @param month 1-12
	 */
	public void showCalendar(int year, int month) {
		calendarYear = year;
		calendarMonth = month;
		showDays();
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(year, month);
		}
	}

	/** 显示上一个月 */
	public void lastMonth() {
		// January wraps to December of the previous year; nextMonth wraps December to January of
		// the next year the same way.
		if (calendarMonth == 1) {
			showCalendar(calendarYear - 1, 12);
		} else {
			showCalendar(calendarYear, calendarMonth - 1);
		}
	}

	/** 显示下一个月 */
	public void nextMonth() {
		if (calendarMonth == 12) {
			showCalendar(calendarYear + 1, 1);
		} else {
			showCalendar(calendarYear, calendarMonth + 1);
		}
	}

	/**
	 * 给某一天设置背景
	 * @param date "yyyy-MM-dd"或"yyyy-M-d"
	 * @param bgColor 背景资源id
	 */
	public void setCalendarDayBgColor(String date, int bgColor) {
		// Normalized so a "yyyy-M-d" input matches the zero-padded tags that showDays looks up;
		// setting the same date again replaces its resource.
		dayBgColorMap.put(formatDate(date), bgColor);
		showDays();
	}

	/** 清除所有日期的背景 */
	public void removeAllBgColor() {
		dayBgColorMap.clear();
		showDays();
	}

	/**
	 * 标记一组日期
	 * @param dates "yyyy-MM-dd"或"yyyy-M-d"
	 * @param id 标记图片资源id，0为默认标记(日期加下划线)
	 */
	public void addMarks(List<String> dates, int id) {
		for (String date : dates) {
			// A date already marked takes the new id; the grid is repainted once, after the whole
			// list.
			marksMap.put(formatDate(date), id);
		}
		showDays();
	}

	/**
	 * 按当前年月填充日期格子
	 */
	private void showDays() {
		Calendar calendar = Calendar.getInstance();
		// clear drops the current time of day and other fields, so only the date set next decides
		// where the grid starts.
		calendar.clear();
		calendar.set(calendarYear, calendarMonth - 1, 1);
		// 从1号所在那一周的周日开始
		calendar.add(Calendar.DAY_OF_MONTH, 1 - calendar.get(Calendar.DAY_OF_WEEK));
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 7; col++) {
				TextView day = days[row][col];
				String date = formatDate(calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
				day.setTag(date);
				day.setText("" + calendar.get(Calendar.DAY_OF_MONTH));
				// 非本月的日期灰色显示
				if (calendar.get(Calendar.MONTH) + 1 == calendarMonth) {
					day.setTextColor(Color.BLACK);
				} else {
					day.setTextColor(Color.GRAY);
				}
				Integer bg = dayBgColorMap.get(date);
				// Resource 0 removes any background left on the reused cell from a previous month.
				day.setBackgroundResource(bg != null ? bg : 0);
				Integer mark = marksMap.get(date);
				if (mark != null) {
					// Cells are reused across redraws, so the underline flag is set or cleared
					// explicitly each time, and the mark resource is placed under the text as the
					// bottom drawable.
					day.setPaintFlags(day.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
					day.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, mark);
				} else {
					day.setPaintFlags(day.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
					day.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	/** "yyyy-M-d"等格式统一成"yyyy-MM-dd" */
	private String formatDate(String date) {
		// Fewer than three parts throws ArrayIndexOutOfBoundsException, and a non-numeric part
		// throws NumberFormatException.
		String[] parts = date.split("-");
		return formatDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
				Integer.parseInt(parts[2]));
	}

	private String formatDate(int year, int month, int day) {
		// Zero-pads month and day, e.g. month 3 and day 5 become "03" and "05".
		return String.format("%d-%02d-%02d", year, month, day);
	}

	public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
		this.onCalendarClickListener = onCalendarClickListener;
	}

	public void setOnCalendarDateChangedListener(
			OnCalendarDateChangedListener onCalendarDateChangedListener) {
		this.onCalendarDateChangedListener = onCalendarDateChangedListener;
	}

	/**
	 * 点击日期的回调，dateFormat为被点击格子的日期(前后月份的日期给出那个月的日期)
	 */
	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	/**
	 * 显示的月份改变时回调
	 */
	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}
}
