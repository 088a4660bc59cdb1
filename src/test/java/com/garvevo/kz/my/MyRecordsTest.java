/*
 * Robolectric tests that drive the "my" area screens against BackendServer, whose tables the tests
 * read and edit directly. Each test opens a screen with open(), fills fields with type(), taps
 * with click(), then polls with waitFor or waitForToast until the screen's background load has
 * answered. Checks cover both the views and the backend rows. Most tests call login() before
 * opening a screen. The friend helpers at the top build on one another: addFriend sends the form,
 * waitForPopup waits for the look-up's answer, and linked checks the resulting relation row.
 */
package com.garvevo.kz.my;

import static com.garvevo.kz.my.MyAreaTest.opensEach;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import backend.BackendServer;

import com.garvevo.kz.AppTest;
import com.garvevo.kz.R;
import com.garvevo.kz.my.attentionorg.AttentionOrgActivity;
import com.garvevo.kz.my.attentionstaff.AttentionStaffActivity;
import com.garvevo.kz.my.consultrecord.free.consultlist.FreeConsultRecordActivity;
import com.garvevo.kz.my.consultrecord.main.ConsultRecordActivity;
import com.garvevo.kz.my.consultrecord.phonecall.main.PhoneCallConsultRecordActivity;
import com.garvevo.kz.my.consultrecord.picture.PictureConsultRecordActivity;
import com.garvevo.kz.my.consumerecord.ConsumeRecordActivity;
import com.garvevo.kz.my.myfriends.addfrineds.AddFriendsActivity;
import com.garvevo.kz.my.myfriends.main.MyFriendsActivity;
import com.garvevo.kz.my.myfriends.updatefriend.UpdateFriendActivity;
import com.garvevo.kz.my.regrecord.detaillist.RegDetailActivity;
import com.garvevo.kz.my.regrecord.recordlist.RegRecordActivity;
import com.garvevo.kz.service.reg.orginfo.main.OrgInfoActivity;
import com.garvevo.kz.staff.StaffActivity;
import com.garvevo.kz.util.RegUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The "my" tab's friends, follows, registration, consult and payment records. */
public class MyRecordsTest extends AppTest {

	/**
	 * Opens the friends screen and waits until the name column lists exactly these names in this
	 * order, so the call also checks the list; the screen is returned for further taps.
	 */
	private static MyFriendsActivity friends(List<String> names) throws Exception {
		MyFriendsActivity screen = open(MyFriendsActivity.class);
		waitFor(() -> rows(screen.findViewById(R.id.myfriends_friendslistiew), R.id.myfriendsitem_name).equals(names));
		return screen;
	}

	/** The add-friend form filled in and sent; the screen once the look-up has answered. */
	private static AddFriendsActivity addFriend(String name, String idcard, String mobile, String address) throws Exception {
		AddFriendsActivity add = open(AddFriendsActivity.class);
		type(add, R.id.addmyfriends_name, name);
		type(add, R.id.addmyfriends_idcard, idcard);
		type(add, R.id.addmyfriends_mobile, mobile);
		type(add, R.id.addmyfriends_address, address);
		// Only sends the form and returns at once; each caller then waits for the popup or a
		// toast, because the look-up answers later.
		click(add, R.id.addmyfriends_goaddlayout);
		return add;
	}

	/**
	 * Waits for the confirm popup, then checks that the name it shows is the one the look-up
	 * answered with.
	 */
	private static void waitForPopup(AddFriendsActivity add, String name) throws Exception {
		waitFor(() -> add.findViewById(R.id.addmyfriends_addinfopoplayout).getVisibility() == View.VISIBLE);
		assertEquals(name, text(add, R.id.addmyfriends_friendname));
	}

	private static boolean linked(int userId, int relUserId) throws Exception {
		// Matches the serialized relUsers table as text, so it relies on each row's JSON putting
		// USER_ID and REL_USER_ID side by side in that order. The leading quote keeps
		// "REL_USER_ID" from matching as USER_ID, and the trailing comma stops linked(1, 3) from
		// matching a row with REL_USER_ID 31.
		return BackendServer.rows("relUsers").toString().contains("\"USER_ID\":" + userId + ",\"REL_USER_ID\":" + relUserId + ",");
	}

	@Test
	public void friendsAreListedAddedByIdCardEditedAndDeleted() throws Exception {
		login();
		// The logged-in user starts with one friend, 李四.
		ListView list = friends(List.of("李四")).findViewById(R.id.myfriends_friendslistiew);
		assertEquals(List.of("女"), rows(list, R.id.myfriendsitem_sex));
		assertEquals(List.of("330106199007084560"), rows(list, R.id.myfriendsitem_idcardcontent));

		// Mobile and address are left empty: this ID card belongs to an existing account, so the
		// popup fills in that account's mobile, 13800000004.
		AddFriendsActivity add = addFriend("赵六", "330105197002031237", "", "");
		waitForPopup(add, "赵六");
		assertEquals("13800000004", text(add, R.id.addmyfriends_friendmobile));
		click(add, R.id.addmyfriends_add);
		waitForToast("添加成功");
		// A successful add closes the add screen.
		assertTrue(add.isFinishing());
		MyFriendsActivity both = friends(List.of("李四", "赵六"));
		((ListView) both.findViewById(R.id.myfriends_friendslistiew)).performItemClick(null, 0, 0);
		UpdateFriendActivity edit = next(both, UpdateFriendActivity.class);
		assertTrue(((RadioButton) edit.findViewById(R.id.updatefriend_sexwoman)).isChecked());
		assertFalse(edit.findViewById(R.id.updatefriend_idcard).isEnabled());
		type(edit, R.id.updatefriend_mobile, "13900000002");
		type(edit, R.id.updatefriend_address, "成都市锦江区");
		click(edit, R.id.updatefriend_goupdatelayout);
		waitForToast("亲友信息修改成功");
		// Row 1 of users is the edited friend; SEX "2" is the woman choice kept from the form.
		JSONObject friend = BackendServer.rows("users").getJSONObject(1);
		assertEquals(List.of("13900000002", "成都市锦江区", "2"), List.of(friend.opt("MOBILE"), friend.opt("HOME_ADDR"), friend.opt("SEX")));

		// Opened fresh, the screen still acts on the friend chosen above, as the remaining list of
		// only 赵六 shows.
		UpdateFriendActivity delete = open(UpdateFriendActivity.class);
		click(delete, R.id.updatefriend_delete);
		confirm();
		waitForToast("删除亲友成功");
		friends(List.of("赵六"));
	}

	@Test
	public void aFriendIsFoundByMobileElseRegisteredButNeverOneself() throws Exception {
		login();
		// This card differs from the valid one used below only in its last digit, so it is refused
		// before any look-up.
		AddFriendsActivity bad = addFriend("孙七", "510107198808087899", "13900000007", "成都市");
		waitForToast("身份证号输入有误！");

		// With the server unreachable the look-up fails with its own toast instead of showing the
		// popup.
		offline(() -> {
			addFriend("王五", "500103199501013218", "13800000003", "");
			waitForToast("查找失败");
		});
		AddFriendsActivity byMobile = addFriend("王五", "500103199501013218", "13800000003", "");
		// The popup confirms the match; adding it links user 1 to user 3.
		waitForPopup(byMobile, "王五"); // no account on that ID card: found by the mobile
		click(byMobile, R.id.addmyfriends_add);
		waitForToast("添加成功");
		assertTrue(linked(1, 3));

		// The logged-in user's own card is found and shown, but adding it is refused.
		AddFriendsActivity self = addFriend("张三", "510107198808087898", "13800000001", "");
		waitForPopup(self, "张三");
		click(self, R.id.addmyfriends_add);
		waitForToast("不能添加自己为好友！");

		// No account has this card, so a new user is registered, and that needs an address.
		AddFriendsActivity noAddress = addFriend("孙七", "510107198808087898", "13900000007", "");
		waitForToast("请填写联系地址！");
		AddFriendsActivity unknown = addFriend("孙七", "510107198808087898", "13900000007", "成都市");
		waitForToast("添加成功");
		// The new users row takes the ID card as LOGON_ACCT, SEX "1" and IS_ACTIVE "0", and is
		// linked to user 1 by its new USER_ID.
		JSONObject made = last("users");
		assertEquals(List.of("孙七", "1", "510107198808087898", "13900000007", "0"), List.of(made.opt("NAME_CN"),
				made.opt("SEX"), made.opt("LOGON_ACCT"), made.opt("MOBILE"), made.opt("IS_ACTIVE")));
		assertTrue(linked(1, made.getInt("USER_ID")));
		loginScreen("510107198808087898", "087898"); // the ID card's last six are not the password
		waitForToast("用户名或密码错误");
	}

	@Test
	public void followedHospitalsAndDoctorsOpenTheirPages() throws Exception {
		login();
		AttentionOrgActivity orgs = open(AttentionOrgActivity.class);
		ListView orgList = orgs.findViewById(R.id.attentionorg_orglistview);
		waitFor(() -> rows(orgList, R.id.attentionorglist_orgname).equals(List.of("江北中医院")));
		assertEquals(List.of("江北区建新路8号"), rows(orgList, R.id.attentionorglist_orgaddr));
		// Tapping a followed hospital opens its page and hands it the row with ORG_ID 2 through
		// the static InitActivity.org.
		orgList.performItemClick(null, 0, 0);
		assertEquals(OrgInfoActivity.class, opened(orgs));
		assertEquals(2, com.garvevo.kz.service.reg.orginfo.main.InitActivity.org.opt("ORG_ID"));

		AttentionStaffActivity staff = open(AttentionStaffActivity.class);
		ListView staffList = staff.findViewById(R.id.attentionstaff_stafflistview);
		waitFor(() -> rows(staffList, R.id.attentionstafflist_staffname).equals(List.of("李芳")));
		assertEquals(List.of("擅长：心律失常"), rows(staffList, R.id.attentionstafflist_goodat));
		// Tapping a followed doctor hands the staff screen both the doctor, STAFF_ID 2, and that
		// doctor's hospital, ORG_ID 1.
		staffList.performItemClick(null, 0, 0);
		waitOpened(staff, StaffActivity.class);
		assertEquals(2, com.garvevo.kz.staff.InitActivity.m_staff.opt("STAFF_ID"));
		assertEquals(1, com.garvevo.kz.staff.InitActivity.m_org.opt("ORG_ID"));
	}

	private static ListView records(RegRecordActivity screen) {
		return screen.findViewById(R.id.regrecord_regrecordlistview);
	}

	/** Taps a tab; the doctors of the records then shown (none: the list makes way for its empty image). */
	private static void showsAfter(RegRecordActivity screen, List<String> doctors, int tab) throws Exception {
		click(screen, tab);
		// Passes only when the doctor column equals the list and the empty image is visible
		// exactly when that list is empty, so a stale or half-switched screen keeps the wait
		// going.
		waitFor(() -> rows(records(screen), R.id.doc).equals(doctors)
				&& doctors.isEmpty() == (screen.findViewById(R.id.regrecord_regrecordlistviewimglayout).getVisibility() == View.VISIBLE));
	}

	@Test
	public void registrationRecordsFilterOpenTheDetailAndCancelWithAnSms() throws Exception {
		login();
		RegRecordActivity list = open(RegRecordActivity.class);
		waitFor(() -> rows(records(list), R.id.doc).equals(List.of("陈静"))); // booked by me for me, not taken yet
		assertEquals(List.of("上午 08:00 ~ 08:10"), rows(records(list), R.id.period));
		// Each call taps one tab and waits for its doctors. The expected lists depend on the tabs
		// tapped before, so these steps must stay in this order.
		showsAfter(list, List.of("王明"), R.id.regrecord_regtaketitlelayout);
		showsAfter(list, List.of(), R.id.regrecord_friendformetitlelayout);
		showsAfter(list, List.of("刘洋"), R.id.regrecord_regmisstitlelayout);
		showsAfter(list, List.of(), R.id.regrecord_meforfriendtitlelayout);
		showsAfter(list, List.of("刘洋"), R.id.regrecord_regbacktitlelayout);
		assertEquals(List.of("李四"), rows(records(list), R.id.name));
		showsAfter(list, List.of("陈静"), R.id.regrecord_alltitlelayout);
		showsAfter(list, List.of("王明", "刘洋", "陈静", "刘洋"), R.id.regrecord_regalltitlelayout);

		showsAfter(list, List.of("陈静"), R.id.regrecord_meformetitlelayout);
		records(list).performItemClick(null, 0, 0);
		RegDetailActivity detail = next(list, RegDetailActivity.class);
		// The detail shows the hospital, the date joined with the period, the status 可取号 and a fee
		// of 16.50元.
		assertEquals(List.of("江北中医院", "2030-06-10 上午 08:00 ~ 08:10", "可取号", "16.50元"), List.of(text(detail, R.id.regdetail_orgcontent),
				text(detail, R.id.regdetail_ordercontent), text(detail, R.id.regdetail_regstatuscontent), text(detail, R.id.regdetail_totalfeecontent)));
		// Cancelling needs the confirm dialog. It closes the detail screen and sends an SMS naming
		// hospital, department, doctor, date and half-day.
		click(detail, R.id.regdetail_refund);
		confirm();
		waitFor(detail::isFinishing);
		assertEquals("您预约的江北中医院呼吸内科陈静2030-06-10上午的号已退号成功。", BackendServer.lastSms());

		// Reopened, the cancelled record lists under the cancelled tab, shows 已退号 and its cancel
		// time, and no longer offers the refund button.
		RegRecordActivity again = open(RegRecordActivity.class);
		showsAfter(again, List.of("陈静"), R.id.regrecord_regbacktitlelayout);
		records(again).performItemClick(null, 0, 0);
		RegDetailActivity cancelled = open(RegDetailActivity.class);
		assertEquals("已退号", text(cancelled, R.id.regdetail_regstatuscontent));
		assertEquals(View.VISIBLE, cancelled.findViewById(R.id.regdetail_regcanceltimelayout).getVisibility());
		assertEquals(View.GONE, cancelled.findViewById(R.id.regdetail_refundlayout).getVisibility());
	}

	@Test
	public void aRecordMissingItsEndTimeRankOrDayOrWithNullFieldsStillOpens() throws Exception {
		// The round trip through toString copies the row, so removing keys below leaves the
		// backend table untouched; HS_FEE is set to JSON null.
		JSONObject reg = new JSONObject(BackendServer.rows("regs").getJSONObject(2).toString()).put("HS_FEE", JSONObject.NULL);
		reg.remove("PERIOD_END_TIME");
		reg.remove("REG_WAY_RANK");
		com.garvevo.kz.my.regrecord.detaillist.InitActivity.m_regrecord = reg; // as the record list hands it on
		RegDetailActivity detail = open(RegDetailActivity.class);
		// Without an end time the period shows only the date and half-day. The fee still reads
		// 1.50元 with HS_FEE null, and the refund button stays.
		assertEquals(List.of("2030-06-10 上午", "1.50元"), List.of(text(detail, R.id.regdetail_ordercontent), text(detail, R.id.regdetail_totalfeecontent)));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.regdetail_refundlayout).getVisibility());
		// The detail screen reads the same shared object on each open, so editing reg and
		// reopening tests the next case: a null start time also drops the clock range.
		reg.put("PERIOD_END_TIME", "2030-06-10 08:10:00").put("PERIOD_START_TIME", JSONObject.NULL);
		assertEquals("2030-06-10 上午", text(open(RegDetailActivity.class), R.id.regdetail_ordercontent));
		// With ORDER_TIME removed, the date falls back to today as RegUtil.formatDate writes it.
		reg.put("PERIOD_START_TIME", "2030-06-10 08:00:00").remove("ORDER_TIME");
		assertEquals(RegUtil.formatDate(new Date()) + " 上午 08:00 ~ 08:10", text(open(RegDetailActivity.class), R.id.regdetail_ordercontent));
	}

	@Test
	public void recordsPageByTenAndAFailedPageAddsNothing() throws Exception {
		login();
		JSONArray regs = BackendServer.rows("regs");
		// Adds 22 copies of row 2 with distinct ids R101 to R1022, making 23 records in all: pages
		// of 10, 10 and then 3.
		for (int i = 1; i <= 22; i++) {
			regs.put(new JSONObject(regs.getJSONObject(2).toString()).put("REG_UNIQUE_ID", "R10" + i));
		}
		RegRecordActivity screen = open(RegRecordActivity.class);
		ListView list = records(screen);
		waitFor(() -> list.getCount() == 10);
		scrollToEnd(list);
		waitForToast("新加载10条数据...");
		assertEquals(20, list.getCount());

		// A page that fails while offline adds no rows; the next scroll loads the last 3.
		scrollToEndOffline(screen, list);
		assertEquals(20, list.getCount());
		scrollToEnd(list);
		waitFor(() -> list.getCount() == 23);
		assertEquals("新加载3条数据,已经是全部数据了...", ShadowToast.getTextOfLatestToast());
		// Once all 23 are loaded, a further scroll loads nothing and only toasts that every record
		// is shown.
		scrollToEnd(list);
		assertEquals("已经加载了所有挂号记录...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theConsultRecordMenuOpensEachKind() throws Exception {
		// opensEach pairs each layout id with the activity class at the same position and checks
		// that tapping it opens that screen.
		opensEach(open(ConsultRecordActivity.class), new int[] { R.id.consultrecord_freerecordlayout, R.id.consultrecord_picturerecordlayout,
				R.id.consultrecord_phonecallrecordlayout }, FreeConsultRecordActivity.class, PictureConsultRecordActivity.class, PhoneCallConsultRecordActivity.class);
	}

	@Test
	public void theConsumeRecordListsTheUsersPayments() throws Exception {
		login();
		ListView recs = open(ConsumeRecordActivity.class).findViewById(R.id.consumerecord_recordlist);
		// The three payments are listed newest first, by the dates checked below, each with serial
		// number, direction, status and source.
		waitFor(() -> rows(recs, R.id.feedetailstotal).equals(List.of("1.50", "96.00", "320.00")));
		assertEquals(List.of("交易号:PAY0003", "交易号:DZ0001", "交易号:TJ0001"), rows(recs, R.id.feedetailsserialnumber));
		assertEquals(List.of("2026-12-01", "2026-10-08", "2026-09-15"), rows(recs, R.id.feedetailstime));
		assertEquals(List.of("支付", "退费", "支付"), rows(recs, R.id.feedetailsstate));
		assertEquals(List.of("交易状态:支付成功", "交易状态:已退", "交易状态:下单未支付"), rows(recs, R.id.feedetailstransstatus));
		assertEquals(List.of("预约挂号", "定制服务", "预约体检"), rows(recs, R.id.feedetailstranssrctype));
	}
}
