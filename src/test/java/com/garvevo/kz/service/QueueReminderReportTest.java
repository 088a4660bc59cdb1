/*
 * Tests for the queue look-up, the paid registration reminder, and lab and exam report queries,
 * using helpers from ListSteps and BackendServer's editable tables. query drives both the queue
 * form and the report form, picking the matching view ids by the form's class. It returns the
 * screen that opened once the loading dialog has closed, or null if none did. Spinners are
 * switched to real selection before each test and back after it, so each choice reaches its
 * listener once. Several tests edit backend rows between queries to steer what the next refresh or
 * query returns.
 */
package com.garvevo.kz.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Spinner;

import backend.BackendServer;
import billing.Billing;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.service.reg.orginfo.main.OrgInfoActivity;
import com.garvevo.kz.service.regcall.detail.RegCallDetailActivity;
import com.garvevo.kz.service.regcall.main.RegCallMainActivity;
import com.garvevo.kz.service.regreminder.main.RegReminderMainActivity;
import com.garvevo.kz.service.regreminder.payway.RegReminderPayWayActivity;
import com.garvevo.kz.service.regreminder.setting.RegReminderSettingActivity;
import com.garvevo.kz.service.regreminder.success.RegReminderSuccessActivity;
import com.garvevo.kz.service.reportcheck.creport.CReportActivity;
import com.garvevo.kz.service.reportcheck.creport.detail.CReportDetailActivity;
import com.garvevo.kz.service.reportcheck.main.ReportCheckMainActivity;
import com.garvevo.kz.service.reportcheck.report.ReportActivity;
import com.garvevo.kz.userlogin.UserLoginActivity;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Queue look-up, registration reminders and lab/exam reports against the backend stand-in. */
public class QueueReminderReportTest extends ListSteps {

	/** A spinner tells its listener of a choice once, as on a device (not also from Robolectric's shadow). */
	@Before
	public void realSpinners() {
		// Set before every test in this class, because select() relies on one listener call per
		// choice to load the next spinner.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@After
	public void shadowSpinners() {
		// Cleared afterwards so later test classes get Robolectric's default spinner behaviour.
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	/** Each row of the list, shown or not, as the texts of the given views, joined by "|". */
	private static List<String> piped(AdapterView<?> list, int... ids) {
		// Builds every row through the adapter with no recycled view, so rows scrolled off screen
		// count too. Each row joins the texts of the given ids with "|", so ids for department and
		// doctor give "心内科|王明". With no adapter yet the result is empty.
		List<String> rows = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			List<String> cells = new ArrayList<String>();
			for (int id : ids) {
				cells.add(text(row, id));
			}
			rows.add(String.join("|", cells));
		}
		return rows;
	}

	private static int count(Activity screen, int id) {
		// Zero while the view has no adapter, so waitFor can poll a count before the data has
		// loaded.
		Adapter adapter = ((AdapterView<?>) screen.findViewById(id)).getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	private static void select(Activity screen, int id, int position) {
		((Spinner) screen.findViewById(id)).setSelection(position);
		// Runs the queued listener work before the next step reads the spinner or its dependent
		// list.
		idle();
	}

	/** The query form filled in and sent; the screen it opened once the query came back. */
	private static Class<?> query(Activity form, int type, int idType, String number, String name) throws Exception {
		// Only the report form has a check-type spinner, and the two forms use different view ids
		// for the same fields.
		boolean report = form instanceof ReportCheckMainActivity;
		if (report) {
			select(form, R.id.reportcheckmain_checktypecontent, type);
		}
		select(form, report ? R.id.reportcheckmain_choose : R.id.regcallmain_choose, idType);
		type(form, report ? R.id.reportcheckmain_choosenum : R.id.regcallmain_choosenum, number);
		type(form, report ? R.id.reportcheckmain_namecontent : R.id.regcallmain_namecontent, name);
		click(form, report ? R.id.reportcheckmain_ok : R.id.regcallmain_ok);
		// Waits for the loading dialog to close. opened() is then null when validation stopped the
		// query or the query failed.
		waitFor(() -> !((BaseActivity) form).m_dataloaddialog.isShowing());
		return opened(form);
	}

	@Test
	public void queueLookUpListsThePatientsRecordsAndRefreshes() throws Exception {
		// idType 1 is the visit card number and idType 0 the patient ID, as the prompts in the
		// next test show.
		assertEquals(RegCallDetailActivity.class, query(open(RegCallMainActivity.class), 0, 1, "C2001", "张三"));
		RegCallDetailActivity detail = open(RegCallDetailActivity.class);
		AdapterView<?> list = detail.findViewById(R.id.regcalldetail_calllistview);
		int[] cells = {R.id.RegCallDepContent, R.id.RegCallDocContent, R.id.RegCallPatientNameContent, R.id.RegCallRegNumContent, R.id.RegCallReMark};
		waitFor(() -> piped(list, cells).size() == 2);
		assertEquals(List.of("心内科|王明|张三|12|您的号为12号，当前就诊9号，前面还有3人\n（请在门诊楼2层候诊）",
				"普外科|赵强|张三|3|您的号为3号，当前就诊3号，请进诊室"), piped(list, cells));

		// Removing a backend row and refreshing shrinks the list, so each refresh queries the
		// server again.
		BackendServer.rows("queueRecs").remove(1);
		click(detail, R.id.regcalldetail_flash);
		waitFor(() -> piped(list, cells).size() == 1);
		offline(() -> {
			click(detail, R.id.regcalldetail_flash);
			waitForToast("查找失败"); // a failed refresh is no empty queue
		});
		// With no rows left, the refresh toasts that there is no queue and empties the list.
		BackendServer.rows("queueRecs").remove(0);
		click(detail, R.id.regcalldetail_flash);
		waitForToast("您暂无排队信息!");
		assertEquals(0, piped(list, cells).size());
	}

	@Test
	public void queueLookUpNeedsNumberAndNameAndSaysWhenThereIsNoRecord() throws Exception {
		RegCallMainActivity form = open(RegCallMainActivity.class);
		// The number is checked before the name, and the prompt depends on the chosen ID type.
		assertEquals(null, query(form, 0, 0, "", "张三"));
		waitForToast("请输入病人ID号");
		assertEquals(null, query(form, 0, 1, "", "张三"));
		waitForToast("请输入就诊卡号");
		assertEquals(null, query(form, 0, 0, "P1001", ""));
		waitForToast("请输入就诊人名字");

		// A valid query with no queue records still opens the detail screen, which then says so
		// and shows no rows.
		assertEquals(RegCallDetailActivity.class, query(form, 0, 0, "P1001", "李四"));
		RegCallDetailActivity detail = open(RegCallDetailActivity.class);
		waitForToast("您暂无排队信息!");
		assertEquals(0, count(detail, R.id.regcalldetail_calllistview));
	}

	/** Hospital, division, department and doctor chosen on the reminder setting screen. */
	private static void chooseDoctor(RegReminderSettingActivity setting) throws Exception {
		// Each spinner loads only after the one before it has a choice, so its count is awaited
		// before selecting; the staff choice is position 2.
		waitFor(() -> count(setting, R.id.regremindersetting_orgcontent) == 4);
		select(setting, R.id.regremindersetting_orgcontent, 1);
		waitFor(() -> count(setting, R.id.regremindersetting_divisioncontent) == 3);
		select(setting, R.id.regremindersetting_divisioncontent, 1);
		waitFor(() -> count(setting, R.id.regremindersetting_depcontent) == 2);
		select(setting, R.id.regremindersetting_depcontent, 1);
		waitFor(() -> count(setting, R.id.regremindersetting_staffcontent) == 3);
		select(setting, R.id.regremindersetting_staffcontent, 2);
	}

	@Test
	public void registrationReminderIsOrderedAndPaid() throws Exception {
		login();
		RegReminderMainActivity main = fromHome(R.id.servicemain_regreminderlayout, RegReminderMainActivity.class);
		// The sale price is awaited because it loads after the screen opens.
		waitFor(() -> texts(main, R.id.regremindermain_saleprice).equals("4.00元"));
		assertEquals("5.00元", texts(main, R.id.regremindermain_commonprice));
		click(main, R.id.regremindermain_orderbutton);

		RegReminderSettingActivity setting = next(main, RegReminderSettingActivity.class);
		chooseDoctor(setting);
		// Position 2 means three reminders: 3 × 4.00 = 12.00, as the fee line shows.
		select(setting, R.id.regremindersetting_timescontent, 2);
		assertEquals("每次提醒收费4.00元,共计：12.00元", texts(setting, R.id.regremindersetting_saleprice));
		type(setting, R.id.regremindersetting_usercontent, "张三");
		type(setting, R.id.regremindersetting_mobilecontent, "13900000001");
		pick(setting, R.id.regremindersetting_starttimecontent, LocalDate.of(2030, 1, 8));
		click(setting, R.id.regremindersetting_orderbutton);
		// The confirm popup repeats every choice, ending with the count and the total fee.
		assertEquals("市第一人民医院 内科 心内科 李芳 张三 13900000001 2030-01-08 3次 12.00元", texts(setting,
				R.id.regremindersetting_poporg, R.id.regremindersetting_popdiv, R.id.regremindersetting_popdep, R.id.regremindersetting_popstaff,
				R.id.regremindersetting_popuser, R.id.regremindersetting_popmobile, R.id.regremindersetting_popstarttime,
				R.id.regremindersetting_poptimes, R.id.regremindersetting_popfee));
		// Under a German locale the total is written with a decimal comma, 12,00元. The device
		// locale is saved here and restored once the price is checked.
		Locale device = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		click(setting, R.id.regremindersetting_order);

		RegReminderPayWayActivity pay = next(setting, RegReminderPayWayActivity.class);
		assertEquals("12,00元", texts(pay, R.id.regreminderpayway_pricetotal));
		Locale.setDefault(device);
		click(pay, R.id.regreminderpayway_gopay);
		// While Billing reports unpaid, the attempt toasts and no mcDz row is written.
		waitForToast("支付未完成,请重新支付！");
		assertEquals(0, BackendServer.rows("mcDz").length());
		Billing.setPaid(true);
		click(pay, R.id.regreminderpayway_gopay);
		waitFor(() -> !pay.m_payloaddialog.isShowing());
		assertEquals(RegReminderSuccessActivity.class, opened(pay));
		// The stored order carries product, user, contact, start date, count, hospital,
		// department, doctor, amount and pay way, matched in the order of the keys listed.
		assertEquals("DZ_TS_TX 3 1 张三 13900000001 2030-01-08 3 1 市第一人民医院 11 心内科 2 李芳 12.00 zfb", lastOrder(
				"PRODUCT_CODE PRODUCT_ID USER_ID USER_NAME CALL_PHONE START_TIME TIMES ORG_ID ORG_NAME DEP_ID DEP_NAME STAFF_ID STAFF_NAME AMOUNT PAY_WAY_CODE".split(" ")));

		RegReminderSuccessActivity done = open(RegReminderSuccessActivity.class);
		click(done, R.id.regremindersuccess_goback);
		// Leaving the success screen closes the whole chain of four reminder screens.
		assertTrue(done.isFinishing() && pay.isFinishing() && setting.isFinishing() && main.isFinishing());
	}

	@Test
	public void reminderNeedsLoginAndEveryChoiceAndAGoodMobile() throws Exception {
		RegReminderMainActivity main = open(RegReminderMainActivity.class);
		// Without a login, ordering opens the login screen instead.
		click(main, R.id.regremindermain_orderbutton);
		assertEquals(UserLoginActivity.class, opened(main));

		RegReminderSettingActivity setting = open(RegReminderSettingActivity.class);
		View popup = setting.findViewById(R.id.regremindersetting_payinfopoplayout);
		waitFor(() -> count(setting, R.id.regremindersetting_orgcontent) == 4);
		click(setting, R.id.regremindersetting_orderbutton);
		waitForToast("请选择所在医院！");
		chooseDoctor(setting);
		// Each row gives a name, a mobile and the toast expected. A five-character name exceeds
		// the four allowed, and a seven-digit mobile is refused. The popup stays hidden after
		// every failed check.
		String[][] steps = {{"", "", "请输入姓名！"}, {"欧阳小明明", "", "中文姓名不能超过4个字符长度,请修改信息！"},
				{"张三", "", "请输入接收手机！"}, {"张三", "1390000", "请输入正确的接收手机！"}, {"张三", "13900000001", "请选择开始时间"}};
		for (String[] step : steps) {
			type(setting, R.id.regremindersetting_usercontent, step[0]);
			type(setting, R.id.regremindersetting_mobilecontent, step[1]);
			click(setting, R.id.regremindersetting_orderbutton);
			waitForToast(step[2]);
			assertEquals(View.GONE, popup.getVisibility());
		}
		pick(setting, R.id.regremindersetting_starttimecontent, LocalDate.of(2030, 1, 8));
		click(setting, R.id.regremindersetting_orderbutton);
		// With every field valid the popup appears, and tapping its layout dismisses it.
		assertEquals(View.VISIBLE, popup.getVisibility());
		click(setting, R.id.regremindersetting_payinfopoplayout);
		assertEquals(View.GONE, popup.getVisibility());
	}

	@Test
	public void labReportsOfTheLastThreeMonthsShowTheirResults() throws Exception {
		login();
		// Type 0 is lab reports; the hospital page is reached from the home screen after login.
		assertEquals(ReportActivity.class, query(fromHome(R.id.servicemain_reportchecklayout, ReportCheckMainActivity.class), 0, 1, "C2001", "张三"));

		ReportActivity report = open(ReportActivity.class);
		AdapterView<?> list = report.findViewById(R.id.report_list);
		waitFor(() -> count(report, R.id.report_list) == 2);
		assertEquals("病人姓名:张三", texts(report, R.id.report_patientname));
		// day(n) gives the date n days from today, so reports 5 and 85 days old fall inside the
		// three-month window.
		assertEquals(List.of(day(-5) + "|心内科|常规报告|血常规", day(-85) + "|消化内科|微生物|粪便培养"),
				piped(list, R.id.reportitemtime, R.id.report_dep, R.id.report_docidea, R.id.report_sample));
		// Tapping a report swaps the main layout for the detail layout on the same screen and
		// changes the heading. Each item row shows name, unit, value, range and an arrow or "-".
		list.performItemClick(null, 0, 0);
		waitFor(() -> report.findViewById(R.id.report_detaillayout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, report.findViewById(R.id.report_mainlayout).getVisibility());
		assertEquals(day(-5) + " 心内科 " + report.getString(R.string.report_itemheading),
				texts(report, R.id.report_timecontent, R.id.report_depcontent, R.id.report_heading));
		assertEquals(List.of("白细胞|10^9/L|11.2|3.5-9.5|↑", "血红蛋白|g/L|135|130-175|-", "血小板|10^9/L|98|125-350|↓"),
				piped(report.findViewById(R.id.report_itemlist), R.id.time, R.id.name, R.id.dep, R.id.docidea, R.id.sample));
		// Back restores the list layout and its own heading.
		click(report, R.id.report_back);
		assertEquals(View.VISIBLE, report.findViewById(R.id.report_mainlayout).getVisibility());
		assertEquals(report.getString(R.string.report_heading), texts(report, R.id.report_heading));
	}

	@Test
	public void examReportsOpenTheirDescriptionAndImpression() throws Exception {
		assertEquals(CReportActivity.class, query(open(ReportCheckMainActivity.class), 1, 0, "P1001", "张三"));
		CReportActivity exams = open(CReportActivity.class);
		AdapterView<?> list = exams.findViewById(R.id.creport_list);
		waitFor(() -> count(exams, R.id.creport_list) == 2);
		assertEquals(List.of(day(-20) + "|胸部CT平扫", day(-60) + "|腹部B超"), piped(list, R.id.creportitemtime, R.id.creportitem));
		// Position 1 is the abdominal ultrasound. Its detail loads with a dialog before the next
		// screen opens, and shows description and impression.
		list.performItemClick(null, 1, 1);
		waitFor(() -> !exams.m_dataloaddialog.isShowing());
		CReportDetailActivity detail = next(exams, CReportDetailActivity.class);
		assertEquals("肝脏大小形态正常，回声均匀。 肝胆胰脾未见异常。", texts(detail, R.id.creportdetail_description, R.id.creportdetail_impression));
	}

	@Test
	public void reportQueryCoversThreeMonthsToTodayForTheChosenHospitalAndNumber() throws Exception {
		ReportCheckMainActivity form = open(ReportCheckMainActivity.class);
		String[] prompts = {"请输入病人ID号", "请输入就诊卡号", "请输入检查单号"};
		// Each of the three ID types has its own prompt for a missing number; the name is checked
		// after the number.
		for (int idType = 0; idType < 3; idType++) {
			assertEquals(null, query(form, 0, idType, "", "张三"));
			waitForToast(prompts[idType]);
		}
		assertEquals(null, query(form, 0, 0, "P1001", ""));
		waitForToast("请输入就诊人名字");

		// the oldest report moved to the first day of the window, then to the day before it
		JSONObject oldest = BackendServer.rows("hisReports").getJSONObject(2);
		// The day offset of the date three months back, as a negative count. On 2030-05-31 that
		// date is 2030-02-28 and first is -92. A report on that day is listed (3 rows); one a day
		// earlier is not (2 rows).
		int first = (int) ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.now().minusMonths(3));
		oldest.put("DAY", first);
		assertEquals(ReportActivity.class, query(form, 0, 0, "P1001", "张三"));
		ReportActivity report = open(ReportActivity.class);
		waitFor(() -> count(report, R.id.report_list) == 3);
		oldest.put("DAY", first - 1);
		assertEquals(ReportActivity.class, query(form, 0, 0, "P1001", "张三"));
		ReportActivity again = open(ReportActivity.class);
		waitFor(() -> count(again, R.id.report_list) == 2);

		// idType 2 queries by slip number, returning only that slip's report.
		assertEquals(ReportActivity.class, query(form, 0, 2, "L1002", "张三"));
		ReportActivity slip = open(ReportActivity.class);
		waitFor(() -> rows(slip.findViewById(R.id.report_list), R.id.report_sample).equals(List.of("粪便培养")));
		// The hospital spinner changes which reports come back: position 1 gives another
		// hospital's report, and position 2 fails the query so no screen opens.
		select(form, R.id.reportcheckmain_orgcontent, 1);
		assertEquals(ReportActivity.class, query(form, 0, 0, "P1001", "张三"));
		ReportActivity other = open(ReportActivity.class);
		waitFor(() -> rows(other.findViewById(R.id.report_list), R.id.report_sample).equals(List.of("血糖")));
		select(form, R.id.reportcheckmain_orgcontent, 2);
		assertEquals(null, query(form, 0, 0, "P1001", "张三"));
		waitForToast("查找失败");
	}

	@Test
	public void hospitalInfoOpensTheReportQueryOnlyForHospitalsWithReports() throws Exception {
		// Row 0 of orgs offers report queries and opens the query form. Row 1 only toasts that its
		// hospital has none.
		for (int org = 0; org < 2; org++) {
			com.garvevo.kz.service.reg.orginfo.main.InitActivity.org = BackendServer.rows("orgs").getJSONObject(org);
			OrgInfoActivity info = open(OrgInfoActivity.class);
			click(info, R.id.regorginfo_maincheckreportlayout);
			if (org == 0) {
				assertEquals(ReportCheckMainActivity.class, opened(info));
			} else {
				waitForToast("该医院暂未开通报告查询");
			}
		}
	}
}
