/*
 * Walks the vaccination and pregnancy reminder orders from the home screen through the product
 * page, the settings form and its confirm popup, and the pay-way screen to the success screen. It
 * then checks the order row stored in mcDz. Both flows need a login. Payment only succeeds after
 * Billing.setPaid(true), and the success screen's back button finishes the whole chain of screens.
 * The last test checks the month-difference helper and the rule that the chosen reminder months
 * must fit inside the ten months that follow the pregnancy date.
 */
package com.garvevo.kz.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import backend.BackendServer;
import billing.Billing;

import com.garvevo.kz.R;
import com.garvevo.kz.service.inoculation.main.InoculationMainActivity;
import com.garvevo.kz.service.inoculation.payway.InoculationPayWayActivity;
import com.garvevo.kz.service.inoculation.setting.InoculationSettingActivity;
import com.garvevo.kz.service.inoculation.success.InoculationSuccessActivity;
import com.garvevo.kz.service.pregnancyr.main.PregnancyrMainActivity;
import com.garvevo.kz.service.pregnancyr.payway.PregnancyrPayWayActivity;
import com.garvevo.kz.service.pregnancyr.setting.PregnancyrSettingActivity;
import com.garvevo.kz.service.pregnancyr.success.PregnancyrSuccessActivity;

import java.time.LocalDate;

import org.junit.Test;

/** Vaccination and pregnancy reminders: product, settings, confirm popup, payment, order, success. */
public class InoculationPregnancyTest extends ListSteps {

	@Test
	public void vaccinationReminderIsOrderedAndPaid() throws Exception {
		login();
		InoculationMainActivity main = fromHome(R.id.servicemain_inoculationlayout, InoculationMainActivity.class);
		// The prices load asynchronously, so the test waits on the sale price before reading the
		// common price.
		waitFor(() -> texts(main, R.id.inoculationmain_saleprice).equals("96.00元"));
		assertEquals("120.00元", texts(main, R.id.inoculationmain_commonprice));
		click(main, R.id.inoculationmain_orderbutton);

		InoculationSettingActivity setting = next(main, InoculationSettingActivity.class);
		// The birthday is set before the nickname, so the first order click fails only because the
		// nickname is missing.
		pick(setting, R.id.inoculationsetting_birthday, LocalDate.of(2024, 3, 5));
		click(setting, R.id.inoculationsetting_orderbutton);
		waitForToast("请输入宝宝昵称");
		type(setting, R.id.inoculationsetting_nickname, "豆豆");
		click(setting, R.id.inoculationsetting_orderbutton);
		// The popup shows the birthday, the nickname, the login user's mobile and the total. For
		// one product the total equals the 96.00 sale price.
		assertEquals("2024-03-05 豆豆 13800000001 96.00元", texts(setting, R.id.inoculationsetting_borntime,
				R.id.inoculationsetting_nicknamepop, R.id.inoculationsetting_mobile, R.id.inoculationsetting_totelprice));
		click(setting, R.id.inoculationsetting_order);

		InoculationPayWayActivity pay = next(setting, InoculationPayWayActivity.class);
		assertEquals("96.00元", texts(pay, R.id.inoculationpayway_pricetotal));
		// The first pay attempt runs while billing is unpaid, so it only shows a toast and stores
		// no order in mcDz.
		click(pay, R.id.inoculationpayway_gopay);
		waitForToast("支付未完成,请重新支付！");
		assertEquals(0, BackendServer.rows("mcDz").length());
		Billing.setPaid(true);
		// Tapping weixinlayout switches the pay way, and the stored order records it as weixin.
		click(pay, R.id.inoculationpayway_weixinlayout);
		click(pay, R.id.inoculationpayway_gopay);
		waitFor(() -> !pay.m_payloaddialog.isShowing());
		assertEquals(InoculationSuccessActivity.class, opened(pay));
		assertEquals("DZ_TS_YM 1 1 豆豆 13800000001 2024-03-05 2024-03-05 96.00 weixin S", lastOrder("PRODUCT_CODE",
				"PRODUCT_ID", "USER_ID", "USER_NAME", "CALL_PHONE", "START_TIME", "BORN_TIME", "AMOUNT", "PAY_WAY_CODE", "TRANS_STATUS"));

		InoculationSuccessActivity done = open(InoculationSuccessActivity.class);
		click(done, R.id.inoculationsuccess_goback);
		// The success screen's goback finishes every screen of the flow, not only itself.
		assertTrue(done.isFinishing() && pay.isFinishing() && setting.isFinishing() && main.isFinishing());
	}

	@Test
	public void pregnancyReminderIsOrderedAndPaid() throws Exception {
		login();
		PregnancyrMainActivity main = fromHome(R.id.servicemain_pregnancyrlayout, PregnancyrMainActivity.class);
		waitFor(() -> texts(main, R.id.pregnancyrmain_saleprice).equals("39.90元"));
		assertEquals("57.00元", texts(main, R.id.pregnancyrmain_commonprice));
		click(main, R.id.pregnancyrmain_orderbutton);

		PregnancyrSettingActivity setting = next(main, PregnancyrSettingActivity.class);
		// The phone field starts with the login user's mobile. It is overwritten below, so the
		// stored order must show the edited number.
		assertEquals("13800000001", texts(setting, R.id.pregnancyrsetting_callphone));
		// Dates are taken relative to today, so the pregnancy date stays inside the reminder
		// window whenever the test runs.
		LocalDate today = LocalDate.now(), pregnant = today.minusMonths(2);
		pick(setting, R.id.pregnancyrsetting_pregnanttime, pregnant);
		type(setting, R.id.pregnancyrsetting_nickname, "小美");
		type(setting, R.id.pregnancyrsetting_callphone, "13900000001");
		pick(setting, R.id.pregnancyrsetting_effectivetime, today);
		((Spinner) setting.findViewById(R.id.pregnancyrsetting_cycle)).setSelection(2);
		click(setting, R.id.pregnancyrsetting_orderbutton);
		// Spinner position 2 is the 3-month cycle, so the total is 3 × 39.90 = 119.70.
		assertEquals(pregnant + " 小美 13900000001 " + today + " 3月 119.70元", texts(setting,
				R.id.pregnancyrsetting_poppregnancrytime, R.id.pregnancyrsetting_popnickname, R.id.pregnancyrsetting_popcallphone,
				R.id.pregnancyrsetting_popeffectivetime, R.id.pregnancyrsetting_poptimes, R.id.pregnancyrsetting_poptotelprice));
		click(setting, R.id.pregnancyrsetting_order);

		PregnancyrPayWayActivity pay = next(setting, PregnancyrPayWayActivity.class);
		assertEquals("119.70元", texts(pay, R.id.pregnancyrpayway_pricetotal));
		// No pay way is picked here, so the order is stored with the default zfb.
		Billing.setPaid(true);
		click(pay, R.id.pregnancyrpayway_gopay);
		waitFor(() -> !pay.m_payloaddialog.isShowing());
		assertEquals(PregnancyrSuccessActivity.class, opened(pay));
		// END_TIME is the start date plus the three chosen months.
		assertEquals("DZ_TS_YQ 2 1 小美 13900000001 " + today + " " + today.plusMonths(3) + " " + pregnant + " 119.70 zfb",
				lastOrder("PRODUCT_CODE", "PRODUCT_ID", "USER_ID", "USER_NAME", "CALL_PHONE", "START_TIME", "END_TIME",
						"PREGNANT_TIME", "AMOUNT", "PAY_WAY_CODE"));

		PregnancyrSuccessActivity done = open(PregnancyrSuccessActivity.class);
		click(done, R.id.pregnancyrsuccess_goback);
		assertTrue(done.isFinishing() && pay.isFinishing() && setting.isFinishing() && main.isFinishing());
	}

	/**
	 * getMonthSpace counts months from the first date to the second and turns negative when the
	 * second date is earlier. From 2025-11 to 2026-01 gives 2, and from 2026-02 to 2025-12 gives
	 * -2.
	 */
	@Test
	public void pregnancyStartMustLeaveTheMonthsBeforeTheTenMonthsEnd() throws Exception {
		PregnancyrSettingActivity setting = open(PregnancyrSettingActivity.class);
		assertEquals(2, setting.m_eventactivity.getMonthSpace("2025-11-01", "2026-01-05"));
		assertEquals(-2, setting.m_eventactivity.getMonthSpace("2026-02-05", "2025-12-05"));
		LocalDate today = LocalDate.now();
		type(setting, R.id.pregnancyrsetting_nickname, "小美");
		type(setting, R.id.pregnancyrsetting_callphone, "13900000001");
		pick(setting, R.id.pregnancyrsetting_effectivetime, today);
		Spinner months = (Spinner) setting.findViewById(R.id.pregnancyrsetting_cycle);
		View popup = setting.findViewById(R.id.pregnancyrsetting_payinfopoplayout);

		// A pregnancy eight months ago with a start date of today leaves room for the cycle at
		// position 1. The 3 months at position 2 do not fit, so that choice is refused with a
		// toast.
		pick(setting, R.id.pregnancyrsetting_pregnanttime, today.minusMonths(8));
		months.setSelection(1);
		click(setting, R.id.pregnancyrsetting_orderbutton);
		assertEquals(View.VISIBLE, popup.getVisibility());
		// Clicking the popup layout itself closes it, so the next order click starts with the
		// popup hidden.
		click(setting, R.id.pregnancyrsetting_payinfopoplayout);
		assertEquals(View.GONE, popup.getVisibility());
		months.setSelection(2);
		click(setting, R.id.pregnancyrsetting_orderbutton);
		waitForToast("亲，您的的选择已超过提醒范围，请重新选择怀孕日期");
		assertEquals(View.GONE, popup.getVisibility());

		// the month count fits, but the last month would end after the ten months' end day
		LocalDate start = today.plusMonths(1).withDayOfMonth(15);
		// The start is the 15th of next month and the pregnancy is on the 10th, eight months
		// before that. The ten months then end on the 10th two months after the start, five days
		// before the second reminder month ends, so no popup opens.
		pick(setting, R.id.pregnancyrsetting_effectivetime, start);
		pick(setting, R.id.pregnancyrsetting_pregnanttime, start.minusMonths(8).withDayOfMonth(10));
		months.setSelection(1);
		click(setting, R.id.pregnancyrsetting_orderbutton);
		assertEquals(View.GONE, popup.getVisibility());

		// the ten months ended in an earlier year than the start date
		pick(setting, R.id.pregnancyrsetting_pregnanttime, today.minusMonths(23));
		// A pregnancy 23 months ago puts the ten months' end about 13 months back, in an earlier
		// year than the start, so even the cycle at position 0 is refused.
		months.setSelection(0);
		click(setting, R.id.pregnancyrsetting_orderbutton);
		assertEquals(View.GONE, popup.getVisibility());
	}
}
