/*
 * Tests for the consult records of user 1. In the picture test, two paid packages are added to the
 * "mcDz" rows; the list must show both, and tapping one opens the chat kit on that doctor. The two
 * phone tests share the detail helper: it logs in, checks the phone package list, taps a row and
 * waits until the detail screen has loaded its call records. Row 0 has minutes left, so it can
 * call back and buy more. Row 1 has none, and its doctor sells no phone consultation, so both
 * actions are refused.
 */
package com.garvevo.kz.my.consultrecord;

import static org.junit.Assert.assertEquals;

import android.widget.AdapterView;

import backend.BackendServer;

import com.garvevo.kz.AppTest;
import com.garvevo.kz.R;
import com.garvevo.kz.my.consultrecord.phonecall.detail.PhoneCallDetailRecordActivity;
import com.garvevo.kz.my.consultrecord.phonecall.main.PhoneCallConsultRecordActivity;
import com.garvevo.kz.my.consultrecord.picture.PictureConsultRecordActivity;
import com.garvevo.kz.staff.phonecallpay.PhoneCallPayActivity;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.IMKitManager;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** The picture and phone consult records of the "my" area, against the backend stand-in. */
public class ConsultRecordTest extends AppTest {

	@Test
	public void pictureRecordsListThePackagesAndOpenTheChat() throws Exception {
		login();
		// Doctor 2 has three consultations with one used. Doctor 5 has one consultation, already
		// used.
		order(2, 3, 1, "2026-03-01 10:00:00");
		order(5, 1, 1, "2026-02-01 09:00:00");
		PictureConsultRecordActivity records = open(PictureConsultRecordActivity.class);
		AdapterView<?> list = records.findViewById(R.id.pictureconsultrecord_listview);
		waitFor(() -> rows(list, R.id.staffname).size() == 2);
		// Each expected string holds one row's fields, in the order of the ids passed to rows.
		assertEquals(List.of("李芳 心内科 市第一人民医院 开始时间:2026-03-01 10:00:00", "刘洋 全科门诊 武侯社区诊所 开始时间:2026-02-01 09:00:00"),
				rows(list, R.id.staffname, R.id.staffdep, R.id.stafforg, R.id.starttime));
		IMKitManager kit = ECDeviceKit.getIMKitManager();
		// peer is cleared first so that waitFor sees the value set by this tap, not one left from
		// before.
		kit.peer = null;
		// Position 1 is the second row, the package of doctor 5.
		list.performItemClick(null, 1, 1);
		waitFor(() -> kit.peer != null);
		// The chat opens for user 80010001 with the doctor's peer id 80010105 and name. canConsult
		// is "N", and that package has TIMES 1 with USED_TIMES 1.
		assertEquals("80010001 80010105 刘洋 N", ECDeviceKit.userId + " " + kit.peer + " " + kit.title + " " + kit.canConsult);
	}

	@Test
	public void phoneRecordsListThePackagesAndTheDetailCallsBackAndBuysMore() throws Exception {
		// Row 0 is the package with 10 minutes left; the detail shows its doctor, remaining time
		// and calling hours.
		PhoneCallDetailRecordActivity detail = detail(0);
		assertEquals("王明 市第一人民医院 心内科 剩余时间:10分钟 00:00~23:59", texts(detail, R.id.phonecalldetailrecord_name,
				R.id.phonecalldetailrecord_org, R.id.phonecalldetailrecord_dep, R.id.phonecalldetailrecord_secremain, R.id.phonecalldetailrecord_monday));
		AdapterView<?> calls = detail.findViewById(R.id.phonecalldetailrecord_callreclisteview);
		// The call records load after the screen opens, so the test waits for both rows before
		// reading them.
		waitFor(() -> rows(calls, R.id.calltime).size() == 2);
		assertEquals(List.of("2026-03-02 10:00:00 通话3分钟", "2026-03-05 15:30:00 通话1分钟"), rows(calls, R.id.callbegintime, R.id.calltime));
		click(detail, R.id.phonecalldetailrecord_phonecallimg);
		// The call-back asks for confirmation before it reports that the call is being placed.
		confirm();
		waitForToast("电话回拨中，请稍后...");
		click(detail, R.id.phonecalldetailrecord_pay);
		// Buying more opens the phone payment screen for doctor 1, whose row InitActivity.m_staff
		// holds.
		waitOpened(detail, PhoneCallPayActivity.class);
		assertEquals(1, com.garvevo.kz.staff.phonecallpay.InitActivity.m_staff.opt("STAFF_ID"));
	}

	@Test
	public void aPackageWithNoTimeLeftCannotCallAndItsClosedDoctorSellsNoMore() throws Exception {
		// Row 1 has 0 minutes, so calling is refused, and buying more is refused because the
		// doctor's phone consultation isn't open.
		PhoneCallDetailRecordActivity detail = detail(1);
		assertEquals("李芳 剩余时间:0分钟", texts(detail, R.id.phonecalldetailrecord_name, R.id.phonecalldetailrecord_secremain));
		click(detail, R.id.phonecalldetailrecord_phonecallimg);
		waitForToast("您的剩余分钟数不足或者不在拨打时段！");
		click(detail, R.id.phonecalldetailrecord_pay);
		waitForToast("医生电话咨询暂未开通！");
	}

	/** A paid picture consultation of user 1 with the doctor, used for some of its consultations. */
	private static void order(int staffId, int times, int used, String start) throws Exception {
		// TIMES and USED_TIMES are given separately, so each caller sets how many consultations
		// remain.
		BackendServer.rows("mcDz").put(new JSONObject().put("PRODUCT_CODE", "DZ_ZX_TXT").put("USER_ID", 1).put("STAFF_ID", staffId)
				.put("TIMES", times).put("USED_TIMES", used).put("START_TIME", start).put("STATUS", "C").put("TRANS_STATUS", "S"));
	}

	/** User 1's phone records, then the detail of the package in the given row. */
	private static PhoneCallDetailRecordActivity detail(int row) throws Exception {
		// The helper logs in itself, so both phone tests start from the same user.
		login();
		PhoneCallConsultRecordActivity records = open(PhoneCallConsultRecordActivity.class);
		AdapterView<?> list = records.findViewById(R.id.phonecallconsultrecord_listview);
		waitFor(() -> rows(list, R.id.staffname).size() == 2);
		assertEquals(List.of("王明 市第一人民医院 心内科 剩余时间:10分钟", "李芳 市第一人民医院 心内科 剩余时间:0分钟"),
				rows(list, R.id.staffname, R.id.stafforg, R.id.staffdep, R.id.staffsecremain));
		// The row is passed as both position and id, so the click reaches the row's package.
		list.performItemClick(null, row, row);
		waitOpened(records, PhoneCallDetailRecordActivity.class);
		PhoneCallDetailRecordActivity detail = open(PhoneCallDetailRecordActivity.class);
		// The helper returns only once callrecresult is set, so callers can assert on the loaded
		// fields straight away.
		waitFor(() -> detail.m_initactivity.callrecresult != null);
		return detail;
	}
}
