/*
 * Robolectric tests for the "my" tab. Each test opens screens, drives their views, and then checks
 * four things: the toasts, whether screens are finishing, the rows BackendServer holds, and the
 * login kept both in ApplicationConfig.loginUser and in the serialized loginUser.obj file. Most
 * tests start from login(), and the values they expect belong to the first "users" row: mobile
 * 13800000001 and password 123456. Every action is followed by waitForToast or waitFor before any
 * state is read, because the screens reach the backend asynchronously and reading earlier would
 * see the old values.
 */
package com.garvevo.kz.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import backend.BackendServer;

import com.garvevo.kz.AppTest;
import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.my.attentionorg.AttentionOrgActivity;
import com.garvevo.kz.my.attentionstaff.AttentionStaffActivity;
import com.garvevo.kz.my.changepassword.ChangePasswordActivity;
import com.garvevo.kz.my.consultrecord.main.ConsultRecordActivity;
import com.garvevo.kz.my.consumerecord.ConsumeRecordActivity;
import com.garvevo.kz.my.main.MyMainActivity;
import com.garvevo.kz.my.myfriends.main.MyFriendsActivity;
import com.garvevo.kz.my.personalinfo.PersonalInfoActivity;
import com.garvevo.kz.my.regrecord.recordlist.RegRecordActivity;
import com.garvevo.kz.my.systemset.aboutours.AboutOursActivity;
import com.garvevo.kz.my.systemset.main.SystemSetActivity;
import com.garvevo.kz.my.systemset.opinion.OpinionActivity;
import com.garvevo.kz.service.main.ServiceMain;
import com.garvevo.kz.userlogin.UserLoginActivity;
import com.garvevo.kz.util.SerializeUtil;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;

/** The "my" tab: its home, personal info, password and settings, against the backend stand-in. */
public class MyAreaTest extends AppTest {

	@Test
	public void myHomeShowsTheUserAndOpensEachEntry() throws Exception {
		// The header expects the name and the mobile of the logged-in user row, and the account
		// line shows that mobile after its label.
		login();
		MyMainActivity my = open(MyMainActivity.class);
		assertEquals("张三", text(my, R.id.mymain_username));
		assertEquals("账户:13800000001", text(my, R.id.mymain_userid));
		// icon() is compared with a drawable resource id, so the avatar must still show the
		// bundled default image, not a downloaded one.
		assertEquals(R.drawable.common_userimg, icon(my, R.id.mymain_userimg));
		// The nine entry ids and the nine screen classes are paired by position, so the two lists
		// must stay in the same order.
		opensEach(my, new int[] { R.id.mymain_usersign, R.id.mymain_consultrecordlayout, R.id.mymain_regrecordlayout, R.id.mymain_consumerecordlayout,
				R.id.mymain_myfriendslayout, R.id.mymain_attentionorglayout, R.id.mymain_attentionstafflayout, R.id.mymain_changepasswordlayout,
				R.id.mymain_systemsetlayout }, PersonalInfoActivity.class, ConsultRecordActivity.class, RegRecordActivity.class, ConsumeRecordActivity.class,
				MyFriendsActivity.class, AttentionOrgActivity.class, AttentionStaffActivity.class, ChangePasswordActivity.class, SystemSetActivity.class);
	}

	/** Each entry, tapped, opens its screen. */
	static void opensEach(Activity menu, int[] entries, Class<?>... screens) throws Exception {
		// entries[i] is matched with screens[i]. If there are fewer classes than entries,
		// screens[i] throws ArrayIndexOutOfBoundsException; extra classes are ignored.
		for (int i = 0; i < entries.length; i++) {
			click(menu, entries[i]);
			// Each tap is checked before the next one, so a wrong pairing fails at the first entry
			// that doesn't match.
			assertEquals(screens[i], opened(menu));
		}
	}

	@Test
	public void personalInfoChecksIdCardAndMobileThenSavesIntoTheSavedLogin() throws Exception {
		login();
		PersonalInfoActivity info = open(PersonalInfoActivity.class);
		// The form must open filled from the logged-in user row, in the order nickname, name, ID
		// card, mobile, email, address.
		assertEquals(List.of("小张", "张三", "330102198503121236", "13800000001", "zhangsan@mail.example", "杭州市西湖区"),
				List.of(text(info, R.id.personalinfo_nickname), text(info, R.id.personalinfo_username), text(info, R.id.personalinfo_idcard),
						text(info, R.id.personalinfo_mobile), text(info, R.id.personalinfo_email), text(info, R.id.personalinfo_address)));
		// This number has the same length and form as the stored one and differs only in its last
		// digit, yet the save must be refused with the ID-number toast.
		type(info, R.id.personalinfo_idcard, "330102198503121235");
		click(info, R.id.personalinfo_save);
		waitForToast("身份证号有误！");
		// The ID card is set to a valid number first, so the next refusal can only come from the
		// mobile. 12800000001 has eleven digits but starts with 12.
		type(info, R.id.personalinfo_idcard, "330106199211114560");
		type(info, R.id.personalinfo_mobile, "12800000001");
		click(info, R.id.personalinfo_save);
		waitForToast("电话号码输入有误！");

		// With a valid ID card and mobile, the save goes through and carries the new nickname and
		// address along.
		type(info, R.id.personalinfo_mobile, "13900000001");
		type(info, R.id.personalinfo_nickname, "阿三");
		type(info, R.id.personalinfo_address, "杭州市滨江区");
		click(info, R.id.personalinfo_save);
		waitForToast("修改信息成功");
		// A successful save must also close the screen.
		assertTrue(info.isFinishing());
		// The first "users" row is the logged-in user, and all four edited columns must have
		// reached it.
		JSONObject user = BackendServer.rows("users").getJSONObject(0);
		assertEquals(List.of("阿三", "330106199211114560", "13900000001", "杭州市滨江区"),
				List.of(user.opt("NICK_NAME"), user.opt("ID_CARD"), user.opt("MOBILE"), user.opt("HOME_ADDR")));
		// The serialized login file and the in-memory loginUser must both hold the new values, so
		// the next start and the current session agree.
		Map<?, ?> saved = (Map<?, ?>) SerializeUtil.readObject(PersonalInfoActivity.filedir + "loginUser.obj");
		assertEquals("13900000001", saved.get("MOBILE"));
		assertEquals("阿三", ApplicationConfig.loginUser.get("NICK_NAME"));
	}

	@Test
	public void anAvatarPickedFromTheAlbumIsUploadedAndShown() throws Exception {
		login();
		PersonalInfoActivity info = open(PersonalInfoActivity.class);
		// The bytes of this PNG play the part of the image the user picks.
		byte[] picked = Files.readAllBytes(Paths.get("stubs/backend/files/ystresource/org/org1.png"));

		click(info, R.id.personalinfo_userinfolayout);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 相册: the gallery writes its crop to the file it was given
		// The album request carries an "output" Uri. The picked bytes are written to that file and
		// the result comes back with an empty Intent, so the screen must read the image from the
		// output file, not from the result data.
		Intent album = shadowOf(info).getNextStartedActivity();
		Files.write(new File(((Uri) album.getParcelableExtra("output")).getPath()).toPath(), picked);
		shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent());
		// The upload has finished once loginUser holds the new server path.
		waitFor(() -> "/ystresource/upload/user/1.jpg".equals(ApplicationConfig.loginUser.get("ICON_URL")));

		assertEquals("/ystresource/upload/user/1.jpg", BackendServer.rows("users").getJSONObject(0).opt("ICON_URL"));
		// The server must serve back exactly the picked bytes at that path, so the upload sends
		// the file unchanged.
		assertArrayEquals(picked, new URL("http://www.healthsite.example/ystresource/upload/user/1.jpg").openStream().readAllBytes());
		ImageView avatar = open(MyMainActivity.class).findViewById(R.id.mymain_userimg);
		BitmapFactory.Options rgb565 = new BitmapFactory.Options(); // as the avatar's image options decode
		rgb565.inPreferredConfig = Bitmap.Config.RGB_565;
		// The file is decoded with the same RGB_565 options, because RGB_565 drops low colour bits
		// and an ARGB_8888 decode could give a different pixel value.
		int colour = BitmapFactory.decodeByteArray(picked, 0, picked.length, rgb565).getPixel(0, 0);
		// The home screen loads the avatar asynchronously; the test waits until it shows a bitmap
		// whose first pixel matches the picked image.
		waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(0, 0) == colour);
	}

	@Test
	public void aNewPasswordLogsTheUserOutAndLogsInAfterwards() throws Exception {
		login();
		// The home screen is opened first so the test can check that a password change closes it
		// too.
		MyMainActivity my = open(MyMainActivity.class);
		ChangePasswordActivity change = open(ChangePasswordActivity.class);
		type(change, R.id.changepassword_oldcontent, "123456");
		type(change, R.id.changepassword_newcontent, "abc1234");
		type(change, R.id.changepassword_repeatecontent, "abc1234");
		click(change, R.id.changepassword_savechange);
		waitForToast("密码修改成功！请重新登录");
		// After the change the login is cleared, both screens finish, and the login screen is
		// started.
		assertNull(ApplicationConfig.loginUser);
		assertTrue(my.isFinishing() && change.isFinishing());
		assertEquals(UserLoginActivity.class, opened(change));
		// The old password must now be refused and the new one accepted, which shows that the
		// backend stored the change.
		loginScreen("13800000001", "123456");
		waitForToast("用户名或密码错误");
		loginScreen("13800000001", "abc1234");
		waitForToast("登录成功");
	}

	@Test
	public void theNewPasswordNeedsTheOldOneSixToSixteenCharactersChangedAndRepeated() throws Exception {
		login();
		ChangePasswordActivity change = open(ChangePasswordActivity.class);
		// Each row is old password, new password, repeat, expected toast. The cases are: a wrong
		// old password, 5 characters, 17 characters (a to q), a new password equal to the old one,
		// and a repeat that doesn't match.
		String[][] tries = { { "654321", "abc1234", "abc1234", "原密码输入错误！" }, { "123456", "abc12", "abc12", "密码长度应为6-16个字符！" },
				{ "123456", "abcdefghijklmnopq", "abcdefghijklmnopq", "密码长度应为6-16个字符！" }, { "123456", "123456", "123456", "新密码和原密码相同！" },
				{ "123456", "abc1234", "abc1235", "两次密码输入不一致！" } };
		// All five tries use the same screen, so every refusal has to leave it open and accept new
		// input.
		for (String[] t : tries) {
			type(change, R.id.changepassword_oldcontent, t[0]);
			type(change, R.id.changepassword_newcontent, t[1]);
			type(change, R.id.changepassword_repeatecontent, t[2]);
			click(change, R.id.changepassword_savechange);
			waitForToast(t[3]);
		}
		// None of the tries may have reached the backend: the stored password is still 123456 and
		// the screen is still open.
		assertEquals("123456", BackendServer.rows("users").getJSONObject(0).opt("LOGON_PWD"));
		assertFalse(change.isFinishing());
	}

	@Test
	public void settingsCallTheHotlineShowAboutCheckForUpdatesAndFeedbackShows() throws Exception {
		// The home screen is opened first so the test can check that the update check leaves it
		// running.
		ServiceMain home = open(ServiceMain.class);
		SystemSetActivity set = open(SystemSetActivity.class);
		click(set, R.id.systemset_hotlinelayout);
		// The hotline asks for confirmation before it dials, and only then is an ACTION_CALL with
		// a tel: Uri started.
		confirm();
		Intent call = shadowOf(set).getNextStartedActivity();
		assertEquals(List.of(Intent.ACTION_CALL, "tel:4000123456"), List.of(call.getAction(), call.getDataString()));
		click(set, R.id.systemset_aboutourslayout);
		assertTrue(text(next(set, AboutOursActivity.class), R.id.aboutours_ourinfo).startsWith("关于我们\n"));
		// The update check closes the settings screen and then reports that the app is up to date.
		click(set, R.id.systemset_updatesoftlayout);
		assertTrue(set.isFinishing());
		waitForToast("您使用的已经是最新版本.");
		assertFalse(home.isFinishing());

		OpinionActivity opinion = open(OpinionActivity.class);
		click(opinion, R.id.opinion_back);
		assertTrue(opinion.isFinishing());
	}

	@Test
	public void logoutClearsTheLoginAndTheMyTabAsksForItAgain() throws Exception {
		// This test logs in through the login screen itself, so the serialized login file is
		// written before logout clears it.
		loginScreen("13800000001", "123456");
		waitForToast("登录成功");
		MyMainActivity my = open(MyMainActivity.class);
		SystemSetActivity set = open(SystemSetActivity.class);
		click(set, R.id.systemset_loginout);
		confirm();
		assertEquals("用户登出成功！", ShadowToast.getTextOfLatestToast());
		assertNull(ApplicationConfig.loginUser);
		// After logout the saved login file must read back as null, not as the old user.
		assertNull(SerializeUtil.readObject(SystemSetActivity.filedir + "loginUser.obj"));
		assertTrue(my.isFinishing()); // not resumed with no one logged in
		// Logout sends the user to the home screen, where the "my" tab now leads to the login
		// screen.
		assertEquals(ServiceMain.class, opened(set));
		ServiceMain home = open(ServiceMain.class);
		click(home, R.id.common_mylayout);
		assertEquals(UserLoginActivity.class, opened(home));
	}

	@Test
	public void closingTheAppFinishesEveryScreen() throws Exception {
		login();
		ServiceMain home = open(ServiceMain.class);
		MyMainActivity my = open(MyMainActivity.class);
		SystemSetActivity set = open(SystemSetActivity.class);
		// Quitting after confirmation must finish all three screens opened in this test, not only
		// the settings screen.
		click(set, R.id.systemset_softout);
		confirm();
		assertTrue(home.isFinishing() && my.isFinishing() && set.isFinishing());
	}
}
