/*
 * Tests for login, registration, account activation and password reset. Verification codes are
 * read back from the last SMS that BackendServer recorded. Success is checked through toasts, the
 * screen that opens next, ApplicationConfig.loginUser and the saved login file. Several tests end
 * by logging in with the new or changed credentials, which confirms the backend kept the change.
 */
package com.garvevo.kz.userlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import com.garvevo.kz.AppTest;
import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.forgetpassword.main.ForgetPasswordActivity;
import com.garvevo.kz.forgetpassword.reset.ResetPasswordActivity;
import com.garvevo.kz.forgetpassword.verify.ForgetPasswordVerifyActivity;
import com.garvevo.kz.useractive.UserActiveActivity;
import com.garvevo.kz.userprotocol.UserProtocolActivity;
import com.garvevo.kz.userregistration.UserRegistrationActivity;
import com.garvevo.kz.util.SerializeUtil;

import java.util.Map;

import org.junit.Test;

/** Login, registration, activation and the forgotten password, against the backend stand-in. */
public class AccountTest extends AppTest {

	private static String smsCode() throws Exception {
		// The greedy pattern drops everything up to the last colon, so a message ending ":123456"
		// yields "123456".
		return BackendServer.lastSms().replaceAll(".*:", "");
	}

	@Test
	public void loginWithTheRightPasswordSavesTheUser() throws Exception {
		// A successful login closes the screen, sets the current user, and writes it to
		// loginUser.obj under filedir, read back here.
		UserLoginActivity screen = loginScreen("13800000001", "123456");
		waitForToast("登录成功");
		assertTrue(screen.isFinishing());
		assertEquals(1, ApplicationConfig.loginUser.get("USER_ID"));
		Map<?, ?> saved = (Map<?, ?>) SerializeUtil.readObject(UserLoginActivity.filedir + "loginUser.obj");
		assertEquals("张三", saved.get("NAME_CN"));
	}

	@Test
	public void loginRefusesWrongPasswordsAndBlockedAccounts() throws Exception {
		// A wrong password leaves no current user. An inactive account opens activation, and a
		// frozen one only toasts a contact number.
		loginScreen("13800000001", "654321");
		waitForToast("用户名或密码错误");
		assertNull(ApplicationConfig.loginUser);

		UserLoginActivity inactive = loginScreen("13800000002", "123456");
		waitForToast("账号未激活，请激活！！");
		assertEquals(UserActiveActivity.class, opened(inactive));

		loginScreen("13800000003", "123456");
		waitForToast("账号已被冻结，请联系客服！电话:4000-000-000");
		assertNull(ApplicationConfig.loginUser);
	}

	@Test
	public void loginWithoutTheServerSaysSoAndGoesOn() throws Exception {
		// Without the server the login shows the wrong-password toast and still dismisses its
		// loading dialog.
		offline(() -> {
			UserLoginActivity screen = loginScreen("13800000001", "123456");
			waitForToast("用户名或密码错误");
			assertFalse(screen.m_dataloaddialog.isShowing());
		});
	}

	@Test
	public void registrationMakesAnAccountThatCanLogIn() throws Exception {
		UserRegistrationActivity screen = open(UserRegistrationActivity.class);
		// The protocol button opens the agreement text; the form must also have its checkbox
		// ticked before registering.
		click(screen, R.id.userregistration_protocolbutton);
		assertEquals(UserProtocolActivity.class, opened(screen));
		type(screen, R.id.userregistration_mobilecontent, "13900000009");
		click(screen, R.id.userregistration_verification);
		waitForToast("验证码已发送到您的手机，请注意查收!");
		type(screen, R.id.userregistration_verificationcodecontent, smsCode());
		type(screen, R.id.userregistration_pwdcontent, "abc123");
		type(screen, R.id.userregistration_pwd2content, "abc123");
		screen.findViewById(R.id.userregistration_protocol).performClick();
		click(screen, R.id.userregistration_reginfobutton);
		waitForToast("注册用户成功了！");
		loginScreen("13900000009", "abc123");
		waitForToast("登录成功");
	}

	@Test
	public void registrationSaysWhatIsWrong() throws Exception {
		UserRegistrationActivity screen = open(UserRegistrationActivity.class);
		type(screen, R.id.userregistration_mobilecontent, "1380000");
		// Checks run in this order: mobile format, mobile already registered, then whether the SMS
		// could be sent.
		click(screen, R.id.userregistration_verification);
		waitForToast("用户手机号码输入有误!");
		type(screen, R.id.userregistration_mobilecontent, "13800000001");
		click(screen, R.id.userregistration_verification);
		waitForToast("用户名已被注册，请直接登录或找回密码!");
		type(screen, R.id.userregistration_mobilecontent, "13900000008");
		offline(() -> {
			click(screen, R.id.userregistration_verification);
			waitForToast("验证码短信发送失败了，请重试!");
		});
		click(screen, R.id.userregistration_verification);
		waitForToast("验证码已发送到您的手机，请注意查收!");
		// The "x" prefix makes the code wrong, so registration is refused.
		type(screen, R.id.userregistration_verificationcodecontent, "x" + smsCode());
		click(screen, R.id.userregistration_reginfobutton);
		waitForToast("验证码错误！");
		type(screen, R.id.userregistration_verificationcodecontent, smsCode());
		type(screen, R.id.userregistration_pwdcontent, "abc12");
		click(screen, R.id.userregistration_reginfobutton);
		waitForToast("密码长度应为6-16个字符！");
		type(screen, R.id.userregistration_mobilecontent, "13900000009"); // not the number the code went to
		click(screen, R.id.userregistration_reginfobutton);
		waitForToast("验证码错误！");
		type(screen, R.id.userregistration_mobilecontent, "13900000008");
		type(screen, R.id.userregistration_pwdcontent, "abc123");
		type(screen, R.id.userregistration_pwd2content, "abc124");
		click(screen, R.id.userregistration_reginfobutton);
		waitForToast("两次输入的密码不一致！");
		type(screen, R.id.userregistration_pwd2content, "abc123");
		click(screen, R.id.userregistration_reginfobutton);
		// Every other field is now valid, so the unticked agreement is the last check left.
		waitForToast("请认真阅读用户协议之后并同意该协议！以便完成注册");
	}

	@Test
	public void protocolShowsItsText() {
		UserProtocolActivity screen = open(UserProtocolActivity.class);
		assertTrue(text(screen, R.id.userprotocol_content).startsWith("用户协议"));
	}

	@Test
	public void activationLetsTheAccountLogIn() throws Exception {
		loginScreen("13800000002", "123456");
		waitForToast("账号未激活，请激活！！");
		UserActiveActivity screen = open(UserActiveActivity.class);
		// Activation uses the account from the login attempt just made, and after it the same
		// credentials log in.
		click(screen, R.id.useractive_verification);
		waitForToast("验证码已发送到您的手机，请注意查收!");
		type(screen, R.id.useractive_verificationcodecontent, smsCode());
		click(screen, R.id.useractive_nextbutton);
		waitForToast("激活成功！请登录！");
		loginScreen("13800000002", "123456");
		waitForToast("登录成功");
	}

	@Test
	public void forgottenPasswordIsResetBySms() throws Exception {
		ForgetPasswordActivity first = open(ForgetPasswordActivity.class);
		type(first, R.id.forgetpassword_choosenum, "13800000001");
		click(first, R.id.forgetpassword_ok);
		// Waits for the verify screen's static user to be set by the look-up before checking which
		// screen opened.
		waitFor(() -> com.garvevo.kz.forgetpassword.verify.InitActivity.user != null);
		assertEquals(ForgetPasswordVerifyActivity.class, opened(first));
		type(first, R.id.forgetpassword_choosenum, "13800000077");
		// An unknown mobile only toasts that the user does not exist.
		click(first, R.id.forgetpassword_ok);
		waitForToast("该用户不存在");

		ForgetPasswordVerifyActivity verify = open(ForgetPasswordVerifyActivity.class);
		click(verify, R.id.forgetpasswordverify_verification);
		waitForToast("验证码已发送到您的手机，请注意查收!");
		type(verify, R.id.forgetpasswordverify_verificationcodecontent, smsCode());
		click(verify, R.id.forgetpasswordverify_next);
		assertEquals(ResetPasswordActivity.class, opened(verify));

		ResetPasswordActivity reset = open(ResetPasswordActivity.class);
		type(reset, R.id.resetpassword_pwdcontent, "newpass1");
		type(reset, R.id.resetpassword_pwd2content, "newpass1");
		click(reset, R.id.resetpassword_finishbutton);
		waitForToast("密码重置成功!");
		// Logging in with the new password proves the reset reached the backend.
		loginScreen("13800000001", "newpass1");
		waitForToast("登录成功");
	}
}
