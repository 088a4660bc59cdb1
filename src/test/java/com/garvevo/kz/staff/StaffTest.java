/*
 * Exercises the doctor page and the consultations it sells: following, evaluating and booking from
 * the page, picture consultation paid for and then opened in the chat kit, and phone consultation
 * either called back or paid for by the minute. The page helper seeds the page's static
 * InitActivity with a staff row and waits for loading, then each test follows the flow to the next
 * screen and checks the server rows it wrote. Paying succeeds only after Billing.setPaid(true);
 * before that the pay screen reports an unfinished payment.
 */
package com.garvevo.kz.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import billing.Billing;

import com.garvevo.kz.AppTest;
import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.my.consultrecord.phonecall.main.PhoneCallConsultRecordActivity;
import com.garvevo.kz.my.consultrecord.picture.PictureConsultRecordActivity;
import com.garvevo.kz.service.reg.dutylist.DutyListActivity;
import com.garvevo.kz.staff.agreement.YstAgreementActivity;
import com.garvevo.kz.staff.phonecalldetail.PhoneCallDetailActivity;
import com.garvevo.kz.staff.phonecallpay.PhoneCallPayActivity;
import com.garvevo.kz.staff.phonecallsuccess.PhoneCallSuccessActivity;
import com.garvevo.kz.staff.picturepay.PicturePayActivity;
import com.garvevo.kz.staff.picturesuccess.PictureSuccessActivity;
import com.garvevo.kz.userlogin.UserLoginActivity;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.IMKitManager;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The doctor page, picture and phone consultation, against the backend stand-in. */
public class StaffTest extends AppTest {

	/** The doctor page of a doctor as a doctor list hands it over, once it has loaded. */
	private static StaffActivity page(int staffId) throws Exception {
		// m_org is cleared so the page works from the staff row alone; the duty list still gets
		// org 1 later.
		InitActivity.m_staff = row("staff", "STAFF_ID", staffId);
		InitActivity.m_org = null;
		StaffActivity page = open(StaffActivity.class);
		waitFor(() -> !page.m_dataloaddialog.isShowing());
		return page;
	}

	@Test
	public void doctorPageShowsTheDoctorFollowsEvaluatesAndBooks() throws Exception {
		login();
		StaffActivity page = page(1);
		// texts joins the shown texts with spaces, so one string checks all nine fields.
		assertEquals("王明 主任医师 市第一人民医院 心内科 从事心内科临床工作二十年 冠心病、高血压 有号 10.00元/次 2.00元/分钟",
				texts(page, R.id.staff_name, R.id.staff_level, R.id.staff_org, R.id.staff_dep, R.id.staff_remarkcontent,
						R.id.staff_goodatcontent, R.id.staff_reg, R.id.staff_picture, R.id.staff_phonecall));
		assertEquals(5, ((RatingBar) page.findViewById(R.id.staff_evaluationrating)).getRating(), 0);
		// The evaluation section is hidden until its title is tapped, which hides the remark
		// section instead.
		View evaluations = page.findViewById(R.id.staff_evaluatelayout);
		assertEquals(View.GONE, evaluations.getVisibility());
		click(page, R.id.staff_evaluatetitlelayout);
		assertEquals(View.VISIBLE, evaluations.getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.staff_remarklayout).getVisibility());
		AdapterView<?> list = page.findViewById(R.id.staff_evaluatelist);
		// Each evaluation shows as two rows, one for 态度 and one for 疗效, with the user name masked.
		assertEquals(List.of("李* 态度 王医生很耐心", "李* 疗效 王医生很耐心"), rows(list, R.id.username, R.id.evaluationtype, R.id.evaluationcontent));

		assertEquals(R.drawable.staff_unconcern, icon(page, R.id.staff_concern));
		click(page, R.id.staff_concern);
		waitForToast("关注成功！");
		// A freshly opened page reads the followed state back from the server.
		StaffActivity again = page(1);
		assertEquals(R.drawable.staff_concern, icon(again, R.id.staff_concern));
		click(again, R.id.staff_concern);
		waitForToast("取消关注成功！");
		assertEquals(R.drawable.staff_unconcern, icon(again, R.id.staff_concern));

		// One submission adds two rows, taking the list from 2 to 4: the first rating bar's 4 goes
		// to the 态度 row and the second bar's 3 to the 疗效 row at index 3.
		click(page, R.id.staff_evaluatebuttonlayout);
		View popup = page.m_eventactivity.popupwindowcomment.getContentView();
		((RatingBar) popup.findViewById(R.id.evaluatepop_ratingbar)).setRating(4);
		((RatingBar) popup.findViewById(R.id.evaluatepop_ratingbar2)).setRating(3);
		((TextView) popup.findViewById(R.id.evaluatepop_content)).setText("解释得很清楚");
		popup.findViewById(R.id.evaluatepop_evaluatebutton).performClick();
		waitForToast("添加成功，等待审核中！！");
		waitFor(() -> rows(list, R.id.username).size() == 4);
		assertEquals(List.of("张* 态度 解释得很清楚", "张* 疗效 解释得很清楚"),
				rows(list, R.id.username, R.id.evaluationtype, R.id.evaluationcontent).subList(2, 4));
		assertEquals(3, ((RatingBar) list.getAdapter().getView(3, null, list).findViewById(R.id.userserve)).getRating(), 0);

		click(page, R.id.staff_reglayout);
		waitOpened(page, DutyListActivity.class);
		assertEquals(1, com.garvevo.kz.service.reg.dutylist.InitActivity.m_org.opt("ORG_ID"));
		assertEquals("王明", com.garvevo.kz.service.reg.dutylist.InitActivity.m_staff.opt("STAFF_NAME"));
	}

	@Test
	public void pictureConsultIsPaidForRecordedThenOpensTheChat() throws Exception {
		login();
		StaffActivity wang = page(1);
		// Price 10.00 per consultation times count 1 gives 10.00; one add makes it 2 and 20.00.
		PicturePayActivity pay = next(wang, R.id.staff_picturelayout, PicturePayActivity.class);
		assertEquals("王明 10.00元/次 1 10.00元",
				texts(pay, R.id.picturepay_staffname, R.id.picturepay_price, R.id.picturepay_number, R.id.picturepay_totalprice));
		click(pay, R.id.picturepay_add);
		assertEquals("2 20.00元", texts(pay, R.id.picturepay_number, R.id.picturepay_totalprice));
		click(pay, R.id.picturepay_gopaylayout);
		waitForToast("支付未完成,请重新支付！");
		Billing.setPaid(true);
		click(pay, R.id.picturepay_weixinlayout);
		click(pay, R.id.picturepay_gopaylayout);
		waitOpened(pay, PictureSuccessActivity.class);
		// The newest mcDz row is the order: product DZ_ZX_TXT, user 1, staff 1, 2 consultations
		// for 20.0, paid by weixin.
		JSONObject order = last("mcDz");
		assertEquals("DZ_ZX_TXT 1 1 2 20.0 weixin", order.opt("PRODUCT_CODE") + " " + order.opt("USER_ID") + " " + order.opt("STAFF_ID")
				+ " " + order.opt("TIMES") + " " + order.opt("AMOUNT") + " " + order.opt("PAY_WAY_CODE"));

		PictureSuccessActivity success = open(PictureSuccessActivity.class);
		// After a picture consultation no user-info section is shown; going on to consult opens
		// the record list and finishes both the doctor page and the pay screen.
		assertEquals(View.GONE, success.findViewById(R.id.picturesuccess_userinfolayout).getVisibility());
		click(success, R.id.picturesuccess_goconsult);
		assertEquals(PictureConsultRecordActivity.class, opened(success));
		assertTrue(wang.isFinishing() && pay.isFinishing());
		AdapterView<?> records = open(PictureConsultRecordActivity.class).findViewById(R.id.pictureconsultrecord_listview);
		waitFor(() -> rows(records, R.id.staffname, R.id.starttime).equals(List.of("王明 开始时间:" + order.opt("START_TIME"))));

		// Once paid, the page's picture button reads 去咨询 and opens the chat through the IM kit;
		// peer is cleared first so the wait sees the value this click sets.
		StaffActivity again = page(1);
		assertEquals("去咨询", texts(again, R.id.staff_picture));
		IMKitManager kit = ECDeviceKit.getIMKitManager();
		kit.peer = null;
		click(again, R.id.staff_picturelayout);
		waitFor(() -> kit.peer != null);
		assertEquals("80010001 80010101 王明 Y", ECDeviceKit.userId + " " + kit.peer + " " + kit.title + " " + kit.canConsult);
	}

	@Test
	public void phoneConsultCallsBackOrIsPaidForAndRecorded() throws Exception {
		login();
		StaffActivity wang = page(1);
		PhoneCallDetailActivity detail = next(wang, R.id.staff_phonecalllayout, PhoneCallDetailActivity.class);
		// The call image's tag becomes "1" once the consultation details have loaded.
		waitFor(() -> "1".equals(detail.m_initactivity.m_callimg.getTag()));
		assertEquals("王明 市第一人民医院 心内科 剩余时间:10分钟 00:00~23:59 00:00~23:59", texts(detail, R.id.phonecalldetail_name,
				R.id.phonecalldetail_org, R.id.phonecalldetail_dep, R.id.phonecalldetail_secremain, R.id.phonecalldetail_monday, R.id.phonecalldetail_sunday));
		// A doctor with minutes left is called back after a confirm dialog, without paying.
		click(detail, R.id.phonecalldetail_phonecallimg);
		confirm();
		waitForToast("电话回拨中，请稍后...");

		// Removing the ID card makes the phone success screen ask for one.
		ApplicationConfig.loginUser.remove("ID_CARD");
		StaffActivity chen = page(4);
		PhoneCallPayActivity pay = next(chen, R.id.staff_phonecalllayout, PhoneCallPayActivity.class);
		// At 3.00 per minute, 5 minutes cost 15.00; the Friday row is hidden because this doctor
		// lists no Friday hours.
		waitFor(() -> !pay.m_initactivity.mondaystr.isEmpty());
		assertEquals("陈静 3.00元/分钟 5 15.00元 09:00~11:00 14:00~16:00", texts(pay, R.id.phonecallpay_staffname, R.id.phonecallpay_price,
				R.id.phonecallpay_number, R.id.phonecallpay_totalprice, R.id.phonecallpay_monday, R.id.phonecallpay_wednesday));
		assertEquals(View.GONE, pay.findViewById(R.id.phonecallpay_fridaylayout).getVisibility());
		click(pay, R.id.phonecallpay_protocolcontent);
		assertTrue(texts(next(pay, YstAgreementActivity.class), R.id.ystagreement_info).startsWith("图文及电话咨询服务协议"));
		// One reduce leaves 4 minutes at 12.00.
		click(pay, R.id.phonecallpay_reduce);
		assertEquals("4 12.00元", texts(pay, R.id.phonecallpay_number, R.id.phonecallpay_totalprice));
		Billing.setPaid(true);
		click(pay, R.id.phonecallpay_gopaylayout);
		waitOpened(pay, PhoneCallSuccessActivity.class);
		JSONObject rel = last("expertUserRels");
		// The paid relation gives 4 minutes as 240 seconds, 4 × 60, of remaining call time.
		assertEquals("1 4 4 240", rel.opt("USER_ID") + " " + rel.opt("STAFF_ID") + " " + rel.opt("STATUS") + " " + rel.opt("CALL_SEC_REMAIN"));

		PhoneCallSuccessActivity success = open(PhoneCallSuccessActivity.class);
		assertEquals("张三", texts(success, R.id.phonecallsuccess_userinfoname));
		// The ID card typed on the success screen is saved both to the logged-in user and to the
		// users row.
		type(success, R.id.phonecallsuccess_userinfoidcard, "110105199003071239");
		click(success, R.id.phonecallsuccess_gocall);
		waitOpened(success, PhoneCallConsultRecordActivity.class);
		assertEquals("110105199003071239", ApplicationConfig.loginUser.get("ID_CARD"));
		assertEquals("110105199003071239", row("users", "USER_ID", 1).opt("ID_CARD"));
		assertTrue(chen.isFinishing() && pay.isFinishing());
	}

	@Test
	public void doctorPageNeedsALoginShowsClosedServicesAndSurvivesAFailedNetwork() throws Exception {
		// Doctor 3 is full and offers neither consultation, so taps on those entries open nothing;
		// following without a login only shows a toast and opens the login screen.
		StaffActivity zhao = page(3);
		assertEquals("已满 暂未开通 暂未开通", texts(zhao, R.id.staff_reg, R.id.staff_picture, R.id.staff_phonecall));
		click(zhao, R.id.staff_reglayout);
		click(zhao, R.id.staff_picturelayout);
		assertNull(opened(zhao));
		click(zhao, R.id.staff_concern);
		assertEquals("请登录后再关注！", ShadowToast.getTextOfLatestToast());
		assertEquals(UserLoginActivity.class, opened(zhao));

		// EV_NUM given as the text 4.5 still shows as a 4.5 rating.
		InitActivity.m_staff = row("staff", "STAFF_ID", 2).put("EV_NUM", "4.5");
		assertEquals(4.5, ((RatingBar) open(StaffActivity.class).findViewById(R.id.staff_evaluationrating)).getRating(), 0);

		StaffActivity page = page(1);
		login();
		click(page, R.id.staff_evaluatebuttonlayout);
		View popup = page.m_eventactivity.popupwindowcomment.getContentView();
		// Submitting an evaluation with no rating is refused with a toast.
		popup.findViewById(R.id.evaluatepop_evaluatebutton).performClick();
		assertEquals("请选择医生态度评价分数！！", ShadowToast.getTextOfLatestToast());

		// With the network down, following fails with a toast and the icon stays unfollowed.
		offline(() -> {
			click(page, R.id.staff_concern);
			waitForToast("关注失败了！");
			assertEquals(R.drawable.staff_unconcern, icon(page, R.id.staff_concern));
		});
	}
}
