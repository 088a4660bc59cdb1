/*
 * Walks the registration flow screen by screen, from the hospital list through departments,
 * doctors and duty days to the booking form, payment and the booked record. Each test opens a
 * screen, waits for its lists to load, acts on its views, then checks the next started activity or
 * the static InitActivity fields a screen fills before handing over to the next one. The private
 * helpers chain these steps: orgInfo picks a hospital from the list, dutyList seeds the duty
 * list's InitActivity the way the doctor page does, and bookingForm goes on from there to a loaded
 * booking form. Booking tests call login() first, because the form is filled from the logged-in
 * user, whose name is 张三.
 */
package com.garvevo.kz.service.reg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import backend.BackendServer;
import billing.Billing;

import com.garvevo.kz.R;
import com.garvevo.kz.common.control.KCalendar;
import com.garvevo.kz.my.consumerecord.ConsumeRecordActivity;
import com.garvevo.kz.my.regrecord.recordlist.RegRecordActivity;
import com.garvevo.kz.service.ListSteps;
import com.garvevo.kz.service.reg.dutylist.DutyListActivity;
import com.garvevo.kz.service.reg.orginfo.baidumap.OrgMapActivity;
import com.garvevo.kz.service.reg.orginfo.main.OrgInfoActivity;
import com.garvevo.kz.service.reg.orglist.RegOrgListActivity;
import com.garvevo.kz.service.reg.payway.PayWayActivity;
import com.garvevo.kz.service.reg.regsuccess.RegSuccessActivity;
import com.garvevo.kz.service.reg.stafflist.RegStaffListActivity;
import com.garvevo.kz.service.reg.userinfo.UserInfoActivity;
import com.garvevo.kz.staff.StaffActivity;

import java.time.LocalDate;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** Registration booking from the hospital list to the booked record, against the backend stand-in. */
public class RegBookingTest extends ListSteps {

	@Test
	public void hospitalListFollowsCityAreaAndSortThenOpensTheHospital() throws Exception {
		// The first wait pins down the default order of the two hospitals, so the sort below can
		// be seen to swap them.
		RegOrgListActivity list = fromHome(R.id.servicemain_reglayout, RegOrgListActivity.class);
		AdapterView<?> orgs = list.findViewById(R.id.regorglist_orglistview);
		waitFor(() -> rows(orgs, R.id.regorglist_orgname).equals(List.of("市第一人民医院", "江北中医院")));

		// Sorting by booking count, the popup's sortregnum entry, reverses the two hospitals.
		click(list, R.id.regorglist_sortlayout);
		tap(list.m_eventactivity.popupwindowsort.getContentView(), R.id.sortregnum);
		waitFor(() -> rows(orgs, R.id.regorglist_orgname).equals(List.of("江北中医院", "市第一人民医院")));

		// Position 0 of the area list is the all-areas row 按地区, so position 1 is the first
		// district and a later pick of position 0 clears the filter and brings both hospitals
		// back.
		click(list, R.id.regorglist_arealayout);
		AdapterView<?> areas = list.findViewById(R.id.regorglist_arealistview);
		assertEquals(List.of("按地区", "渝中区", "江北区"), rows(areas, R.id.area_name));
		areas.performItemClick(null, 1, 1);
		waitFor(() -> rows(orgs, R.id.regorglist_orgname).equals(List.of("市第一人民医院")));
		click(list, R.id.regorglist_arealayout);
		areas.performItemClick(null, 0, 0);
		waitFor(() -> rows(orgs, R.id.regorglist_orgname).size() == 2);

		// Choosing the popup's citypopsc entry swaps the whole list for that province's single
		// clinic and shows 四川 in the city field.
		click(list, R.id.regorglist_city);
		tap(list.m_eventactivity.popupwindowcity.getContentView(), R.id.citypopsc);
		waitFor(() -> rows(orgs, R.id.regorglist_orgname).equals(List.of("武侯社区诊所")));
		assertEquals("四川", text(list, R.id.regorglist_city));
		// A tapped row is stored in the info screen's static InitActivity.org before that screen
		// opens; ORG_ID 3 is the clinic picked here.
		orgs.performItemClick(null, 0, 0);
		assertEquals(OrgInfoActivity.class, opened(list));
		assertEquals(3, com.garvevo.kz.service.reg.orginfo.main.InitActivity.org.opt("ORG_ID"));
	}

	@Test
	public void hospitalInfoShowsDetailsFollowsMapsAndListsDepartmentDoctors() throws Exception {
		login();
		OrgInfoActivity info = orgInfo("市第一人民医院");
		AdapterView<?> divisions = info.findViewById(R.id.regorginfo_divisionlistview);
		AdapterView<?> deps = info.findViewById(R.id.regorginfo_departmentlistview);
		// Before any division is picked, the department list shows the first division's
		// departments, so 心内科 under 内科 loads on its own.
		waitFor(() -> rows(deps, R.id.department_name).equals(List.of("心内科")));
		assertEquals(List.of("内科", "外科"), rows(divisions, R.id.division_name));
		assertEquals("880位", text(info, R.id.regorginfo_orgpatientnum));
		// Tapping the info title opens the detail section that holds the level, short name, phone,
		// web, address and remark.
		click(info, R.id.regorginfo_infotitlelayout);
		assertEquals(View.VISIBLE, info.findViewById(R.id.regorginfo_infoscollviewlayout).getVisibility());
		assertEquals(List.of("三级甲等", "市一院", "023-60000001", "www.hospital1.example", "渝中区健康路1号", "综合性三甲医院"),
				List.of(text(info, R.id.regorginfo_orglevel), text(info, R.id.regorginfo_shortname), text(info, R.id.regorginfo_telephone),
						text(info, R.id.regorginfo_web), text(info, R.id.regorginfo_address), text(info, R.id.regorginfo_remark)));

		// Following is kept on the server: a freshly opened info screen reads the followed icon
		// back, and a second click unfollows. Both screens show the same hospital because they
		// share the static InitActivity.org.
		assertEquals(R.drawable.staff_unconcern, icon(info, R.id.regorginfo_concern));
		click(info, R.id.regorginfo_concern);
		waitForToast("关注成功！");
		OrgInfoActivity again = open(OrgInfoActivity.class);
		waitFor(() -> icon(again, R.id.regorginfo_concern) == R.drawable.staff_concern);
		click(again, R.id.regorginfo_concern);
		waitForToast("取消关注成功！");
		assertEquals(R.drawable.staff_unconcern, icon(again, R.id.regorginfo_concern));

		// The map screen loads a search page with the hospital's short name, 市一院, as the
		// searchName query.
		click(info, R.id.regorginfo_orgnavlayout);
		OrgMapActivity map = next(info, OrgMapActivity.class);
		assertEquals("http://www.orgportal.example/ystm/pages/searchMap.html?searchName=市一院",
				shadowOf((WebView) map.findViewById(R.id.orgmap_webview)).getLastLoadedUrl());

		// Picking the second division, 外科, reloads the departments; tapping one stores it in the
		// doctor list's static m_dep.
		divisions.performItemClick(null, 1, 1);
		waitFor(() -> rows(deps, R.id.department_name).equals(List.of("普外科")));
		deps.performItemClick(null, 0, 0);
		assertEquals(RegStaffListActivity.class, opened(info));
		assertEquals("普外科", com.garvevo.kz.service.reg.stafflist.InitActivity.m_dep.opt("DEP_NAME"));
	}

	@Test
	public void doctorsFilterByCalendarDayAndSortThenTheDoctorPageBooks() throws Exception {
		login();
		OrgInfoActivity info = orgInfo("市第一人民医院");
		AdapterView<?> deps = info.findViewById(R.id.regorginfo_departmentlistview);
		// Waiting for the single department to load keeps the tap below from hitting an empty
		// list.
		waitFor(() -> rows(deps, R.id.department_name).size() == 1);
		deps.performItemClick(null, 0, 0);
		RegStaffListActivity list = next(info, RegStaffListActivity.class);
		AdapterView<?> doctors = list.findViewById(R.id.regstafflist_stafflistview);
		// Doctors start in the default order 王明, 李芳, and the heading shows the chosen department.
		waitFor(() -> rows(doctors, R.id.regstafflist_staffname).equals(List.of("王明", "李芳")));
		assertEquals("心内科", text(list, R.id.regstafflist_heading));

		// Sorting by booking count puts 李芳 first, with 560 bookings against 320.
		click(list, R.id.regstafflist_sortlayout);
		tap(list.m_eventactivity.popupwindowsort.getContentView(), R.id.sortregnum);
		waitFor(() -> rows(doctors, R.id.regstafflist_staffname).equals(List.of("李芳", "王明")));
		assertEquals(List.of("预约量:560", "预约量:320"), rows(doctors, R.id.regstafflist_regnum));

		click(list, R.id.regstafflist_datelayout);
		View popup = list.m_eventactivity.popupwindowdate.getContentView();
		// Confirming the calendar before a later day is picked is refused with a toast saying the
		// date must be after today, and the popup stays open.
		tap(popup, R.id.popupwindow_calendar_bt_enter);
		waitForToast("预约时间不能小于等于当天");
		assertTrue(list.m_eventactivity.popupwindowdate.isShowing());
		KCalendar calendar = popup.findViewById(R.id.popupwindow_calendar);
		// Characters 5 and 6 of the day text are compared with the calendar's shown month; when
		// tomorrow falls in the next month, the popup moves on one month first, or no cell for
		// that day would exist.
		if (Integer.parseInt(day(1).substring(5, 7)) != calendar.getCalendarMonth()) {
			tap(popup, R.id.popupwindow_calendar_next_month);
		}
		// Calendar cells are found by their tag, which is the day text in the same form day(1)
		// gives.
		calendar.findViewWithTag(day(1)).performClick();
		tap(popup, R.id.popupwindow_calendar_bt_enter);
		// Filtering to tomorrow leaves only 王明, and the date field then shows the picked day.
		waitFor(() -> rows(doctors, R.id.regstafflist_staffname).equals(List.of("王明")));
		assertEquals(day(1), text(list, R.id.regstafflist_date));

		doctors.performItemClick(null, 0, 0);
		StaffActivity page = next(list, StaffActivity.class);
		// The doctor page counts as loaded once its loading dialog has closed.
		waitFor(() -> !page.m_dataloaddialog.isShowing());
		// The page shows 有号 for open slots; its booking entry hands staff 1 and org 1 to the duty
		// list's InitActivity.
		assertEquals("有号", text(page, R.id.staff_reg));
		click(page, R.id.staff_reglayout);
		assertEquals(DutyListActivity.class, opened(page));
		assertEquals(1, com.garvevo.kz.service.reg.dutylist.InitActivity.m_staff.opt("STAFF_ID"));
		assertEquals(1, com.garvevo.kz.service.reg.dutylist.InitActivity.m_org.opt("ORG_ID"));
	}

	@Test
	public void dutyListShowsTheDaysAndAPickedPeriodOpensTheBookingForm() throws Exception {
		login();
		// Staff 1 at org 1 has two duty days.
		DutyListActivity duties = dutyList(1, 1, 2);
		AdapterView<?> days = duties.findViewById(R.id.dutylist_listview);
		// Each day row joins the date, the weekday from week(), the half-day and the status; day 3
		// carries the paused suffix, so tapping it only shows a toast and opens no periods.
		assertEquals(List.of(day(1) + "  " + week(1) + "  上午  可约", day(3) + "  " + week(3) + "  下午  可约  (暂停预约)"),
				rows(days, R.id.dutylist_dutyinfo));
		days.performItemClick(null, 1, 1);
		waitForToast("该时段暂停预约");

		// Tapping an open day shows the period layout, one row per period with its remaining slot
		// count.
		days.performItemClick(null, 0, 0);
		AdapterView<?> periods = duties.findViewById(R.id.dutylist_dutyperiodlist);
		waitFor(() -> duties.findViewById(R.id.dutylist_dutyperiodlayout).getVisibility() == View.VISIBLE);
		assertEquals(List.of(" 08:00 ~  09:00", " 11:00 ~  12:00"), rows(periods, R.id.dutyperiodlist_time));
		assertEquals(List.of("剩余1号", "剩余2号"), rows(periods, R.id.dutyperiodlist_regnum));
		// Picking the second period hands its record (periodUniqueID P14) and the duty to the
		// form's InitActivity.
		periods.performItemClick(null, 1, 1);
		assertEquals(UserInfoActivity.class, opened(duties));
		assertEquals("P14", com.garvevo.kz.service.reg.userinfo.InitActivity.dutyperiod.opt("periodUniqueID"));
		assertEquals(1, com.garvevo.kz.service.reg.userinfo.InitActivity.duty.opt("DUTY_ID"));
	}

	@Test
	public void freeBookingForAFriendIsPlacedAndShowsInTheRecords() throws Exception {
		login();
		// Period 0 of staff 1's first day is the 08:00~09:00 period shown in the last form field.
		UserInfoActivity form = bookingForm(1, 1, 0);
		assertEquals(List.of("市第一人民医院", "心内科", "王明", "主任医师", day(1) + "  " + week(1) + "  上午   08:00~ 09:00"),
				List.of(text(form, R.id.userinfo_regorg), text(form, R.id.userinfo_regdep), text(form, R.id.userinfo_regdoc),
						text(form, R.id.userinfo_reglevel), text(form, R.id.userinfo_reggettime)));
		// The 10.00 hospital fee is paid at the hospital and the online fee is 0.00, so the button
		// reads 确认预约 rather than 去支付 and the booking skips the payment screen.
		assertEquals(List.of("10.00元(到院支付)", "0.00元", "0.00元", "确认预约"), List.of(text(form, R.id.userinfo_feehs),
				text(form, R.id.userinfo_feead), text(form, R.id.userinfo_feetotal), text(form, R.id.userinfo_gopay)));
		// The person spinner lists the user first, then saved friends, then the add-new entry
		// last.
		Spinner who = form.findViewById(R.id.userinfo_chooseperson);
		assertEquals(List.of("本人", "李四", "新增亲友"), rows(who, R.id.choosename));

		// Choosing 李四 fills the name and ID card from that friend's data.
		who.setSelection(1);
		waitFor(() -> text(form, R.id.userinfo_name).equals("李四"));
		assertEquals("330106199007084560", text(form, R.id.userinfo_idcard));
		type(form, R.id.userinfo_address, "成都市武侯区");
		click(form, R.id.userinfo_gopay);
		waitOpened(form, RegSuccessActivity.class);
		// The newest regs row books for the patient 李四, while OP_USER_NAME keeps the logged-in 张三
		// who placed it.
		JSONObject reg = last("regs");
		assertEquals(List.of("李四", "张三", "王明", day(1) + " 08:00:00", "免费预约"), List.of(reg.opt("USER_NAME"),
				reg.opt("OP_USER_NAME"), reg.opt("STAFF_NAME"), reg.opt("PERIOD_START_TIME"), reg.opt("PAY_WAY_NAME")));

		RegSuccessActivity done = open(RegSuccessActivity.class);
		assertEquals(View.VISIBLE, done.findViewById(R.id.regsuccess_prompttext).getVisibility());
		assertEquals("恭喜！您已成功完成预约操作\n请等待医院的确认短信，谢谢！", text(done, R.id.regsuccess_prompttext));
		click(done, R.id.regsuccess_goregrecord);
		assertEquals(RegRecordActivity.class, opened(done));
	}

	@Test
	public void payingPlacesTheBookingOnlyWhenPaid() throws Exception {
		login();
		// Staff 2 charges a 2.00 online fee, so the button reads 去支付 and leads to the payment
		// screen instead of straight to success.
		UserInfoActivity form = bookingForm(2, 1, 0);
		assertEquals(List.of("20.00元(到院支付)", "2.00元", "去支付"),
				List.of(text(form, R.id.userinfo_feehs), text(form, R.id.userinfo_feetotal), text(form, R.id.userinfo_gopay)));
		click(form, R.id.userinfo_gopay);
		PayWayActivity pay = next(form, PayWayActivity.class);
		assertEquals("2.00元", text(pay, R.id.payway_pricetotal));
		click(pay, R.id.payway_weixinlayout);
		assertTrue(((RadioButton) pay.findViewById(R.id.payway_weixin)).isChecked());
		// The regs count is taken before paying, so the failed payment can be shown to add no
		// booking.
		int booked = BackendServer.rows("regs").length();

		// Without Billing.setPaid(true), payment is reported unfinished and no booking is placed.
		click(pay, R.id.payway_gopay);
		waitForToast("支付未完成,请重新支付！");
		assertEquals(booked, BackendServer.rows("regs").length());
		Billing.setPaid(true);
		click(pay, R.id.payway_gopay);
		waitOpened(pay, RegSuccessActivity.class);
		// The paid booking records 李芳, the WeChat payment name chosen above and the amount 2.0.
		assertEquals(List.of("李芳", "微信支付", 2.0), List.of(last("regs").opt("STAFF_NAME"), last("regs").opt("PAY_WAY_NAME"), last("regs").optDouble("AMOUNT")));
		// A consume-record row is matched by its serial number and total text joined together, for
		// example "交易号:<PAY_NUM> 2.00"; its index in the list then gives the row whose icon is
		// checked.
		String paid = "交易号:" + last("regs").opt("PAY_NUM") + " 2.00";
		ListView recs = open(ConsumeRecordActivity.class).findViewById(R.id.consumerecord_recordlist);
		waitFor(() -> rows(recs, R.id.feedetailsserialnumber, R.id.feedetailstotal).contains(paid));
		View row = recs.getAdapter().getView(rows(recs, R.id.feedetailsserialnumber, R.id.feedetailstotal).indexOf(paid), null, recs);
		assertEquals(R.drawable.weixin_payimg, shadowOf(((ImageView) row.findViewById(R.id.feedetailsimg)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void dutyFiltersKeepOpenSlotsOnlyAndWholeDayBookingsCarryNoPeriod() throws Exception {
		login();
		// Staff 4 at org 2 has one day, booked by slot number rather than by period.
		DutyListActivity points = dutyList(4, 2, 1);
		((AdapterView<?>) points.findViewById(R.id.dutylist_listview)).performItemClick(null, 0, 0);
		AdapterView<?> grid = points.findViewById(R.id.dutylist_dutypointlist);
		waitFor(() -> points.findViewById(R.id.dutylist_dutypointlayout).getVisibility() == View.VISIBLE);
		// The grid lists only the numbers still open, 1 and 4.
		assertEquals(List.of(" 1", " 4"), rows(grid, R.id.regnum));
		// Number 4 is handed to the form as dutyperiod, with regTime 08:30.
		grid.performItemClick(null, 1, 1);
		assertEquals(UserInfoActivity.class, opened(points));
		assertEquals("08:30", com.garvevo.kz.service.reg.userinfo.InitActivity.dutyperiod.opt("regTime"));

		// Staff 5's day is booked as a whole: tapping it opens the form straight away, and
		// dutyperiod stays null.
		DutyListActivity wholeDay = dutyList(5, 3, 2);
		((AdapterView<?>) wholeDay.findViewById(R.id.dutylist_listview)).performItemClick(null, 0, 0);
		assertEquals(UserInfoActivity.class, opened(wholeDay));
		assertNull(com.garvevo.kz.service.reg.userinfo.InitActivity.dutyperiod);

		// Staff 2's second day is full: its row ends in 已满, a tap only shows a toast and nothing
		// opens.
		DutyListActivity full = dutyList(2, 1, 2);
		AdapterView<?> fullDays = full.findViewById(R.id.dutylist_listview);
		assertTrue(rows(fullDays, R.id.dutylist_dutyinfo).get(1).endsWith("已满"));
		fullDays.performItemClick(null, 1, 1);
		waitForToast("该时段号源已满");
		assertNull(opened(full));
	}

	@Test
	public void bookingFormRefusesBadIdCardAndMobileThenAFullPeriod() throws Exception {
		login();
		UserInfoActivity form = bookingForm(1, 1, 0);
		// The two ID numbers differ only in the last digit; the first is refused and the second
		// passes.
		type(form, R.id.userinfo_idcard, "330102198503121234");
		click(form, R.id.userinfo_gopay);
		waitForToast("身份证号码有误,请修改信息！");
		type(form, R.id.userinfo_idcard, "330102198503121236");
		// A mobile number starting 128 is refused and one starting 138 passes.
		type(form, R.id.userinfo_mobile, "12800000001");
		click(form, R.id.userinfo_gopay);
		waitForToast("电话号码输入有误,请修改信息！");
		type(form, R.id.userinfo_mobile, "13800000001");
		click(form, R.id.userinfo_gopay);
		waitOpened(form, RegSuccessActivity.class);
		assertEquals("张三", last("regs").opt("USER_NAME"));

		// The booked period had one slot left (剩余1号 in the duty list test), so booking it again
		// fails with a timeout toast and opens nothing.
		click(form, R.id.userinfo_gopay);
		waitForToast("预约超时,请稍后再试！！");
		assertNull(opened(form));
		DutyListActivity duties = dutyList(1, 1, 2); // the booked period is full and no longer offered
		((AdapterView<?>) duties.findViewById(R.id.dutylist_listview)).performItemClick(null, 0, 0);
		// Only the 11:00 period is still offered.
		waitFor(() -> rows(duties.findViewById(R.id.dutylist_dutyperiodlist), R.id.dutyperiodlist_time).equals(List.of(" 11:00 ~  12:00")));
	}

	/** The hospital list, then the named hospital's info page. */
	private static OrgInfoActivity orgInfo(String name) throws Exception {
		RegOrgListActivity list = open(RegOrgListActivity.class);
		AdapterView<?> orgs = list.findViewById(R.id.regorglist_orglistview);
		// The hospital is tapped at its row's index, after the named hospital has shown up in the
		// list.
		waitFor(() -> rows(orgs, R.id.regorglist_orgname).contains(name));
		orgs.performItemClick(null, rows(orgs, R.id.regorglist_orgname).indexOf(name), 0);
		return next(list, OrgInfoActivity.class);
	}

	/** The duty list of a doctor, as the doctor page opens it, once its days have loaded. */
	private static DutyListActivity dutyList(int staffId, int orgId, int days) throws Exception {
		// These two static fields are what the doctor page fills before opening the duty list;
		// days is the number of day rows to wait for.
		com.garvevo.kz.service.reg.dutylist.InitActivity.m_staff = row("staff", "STAFF_ID", staffId);
		com.garvevo.kz.service.reg.dutylist.InitActivity.m_org = row("orgs", "ORG_ID", orgId);
		DutyListActivity duties = open(DutyListActivity.class);
		waitFor(() -> rows(duties.findViewById(R.id.dutylist_listview), R.id.dutylist_dutyinfo).size() == days);
		return duties;
	}

	/** The booking form for the doctor's first day and its period at the given row, loaded for the user. */
	private static UserInfoActivity bookingForm(int staffId, int orgId, int period) throws Exception {
		// Day row 0 is tapped, then the period at the given row, once the period layout is
		// visible.
		DutyListActivity duties = dutyList(staffId, orgId, 2);
		((AdapterView<?>) duties.findViewById(R.id.dutylist_listview)).performItemClick(null, 0, 0);
		waitFor(() -> duties.findViewById(R.id.dutylist_dutyperiodlayout).getVisibility() == View.VISIBLE);
		((AdapterView<?>) duties.findViewById(R.id.dutylist_dutyperiodlist)).performItemClick(null, period, period);
		UserInfoActivity form = next(duties, UserInfoActivity.class);
		// The form is ready once it shows the user's name 张三 and a non-empty fee total.
		waitFor(() -> text(form, R.id.userinfo_name).equals("张三") && text(form, R.id.userinfo_feetotal).length() > 0);
		return form;
	}

	private static String week(int days) {
		// getDayOfWeek runs from Monday 1 to Sunday 7, so % 7 maps Sunday to index 0 (日) and
		// Wednesday, 3, to 三.
		return "周" + "日一二三四五六".charAt(LocalDate.now().plusDays(days).getDayOfWeek().getValue() % 7);
	}
}
