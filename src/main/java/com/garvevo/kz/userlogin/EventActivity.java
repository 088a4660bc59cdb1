/*
 * Runs the login screen's button clicks and hardware keys for UserLoginActivity, which forwards
 * its onClick and onKeyDown here. Pressing login reads the account and password fields and trims
 * them. If either is empty, a short toast appears; otherwise the activity's loading dialog is
 * shown and the request runs on a new thread. That thread calls the InitActivity's UpdateLogUser
 * and then sends message 6000 to its handler, which reads the stored outcome on the main thread.
 */
package com.garvevo.kz.userlogin;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.forgetpassword.main.ForgetPasswordActivity;
import com.garvevo.kz.userregistration.UserRegistrationActivity;

public class EventActivity {
	public UserLoginActivity m_context = null;

	public EventActivity(UserLoginActivity context) {
		super();
		this.m_context = context;
	}

	/**
	 * Dispatches on the view id; register and forget-password open their own screens through the
	 * activity's go, and ids not listed do nothing.
	 */
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case (R.id.userlogin_back):
			m_context.finish();
			break;
		case (R.id.userlogin_loginbutton):
			CommonMethod.SystemOutLog("-----------------立即登录-----------------",
					null);
			checkLogin();
			break;
		case (R.id.userlogin_register):
			CommonMethod.SystemOutLog("-----------------立即注册-----------------",
					null);
			m_context.go(UserRegistrationActivity.class);
			break;
		case (R.id.userlogin_forgetpassword):
			CommonMethod.SystemOutLog("-----------------忘记密码-----------------",
					null);
			m_context.go(ForgetPasswordActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Back and menu are reported as consumed; other keys reach the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bln = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			bln = true;
			break;
		case KeyEvent.KEYCODE_MENU:
			bln = true;
			break;
		default:
			break;
		}
		return bln;
	}

	private void checkLogin() {
		EditText et_acct = (EditText) m_context
				.findViewById(R.id.userlogin_account);
		EditText et_pwd = (EditText) m_context
				.findViewById(R.id.userlogin_password);
		final String acct = et_acct.getText().toString().trim();
		final String pwd = et_pwd.getText().toString().trim();
		// Trimming first makes an all-spaces entry count as empty; the account is checked before
		// the password, so at most one toast shows.
		if (acct.length() < 1) {
			Toast.makeText(m_context, "用户名不能为空", Toast.LENGTH_SHORT).show();
		} else if (pwd.length() < 1) {
			Toast.makeText(m_context, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			CommonMethod.SystemOutLog("acct", acct);
			m_context.m_dataloaddialog.show();
			// The web call blocks, so it runs off the main thread; 6000 is sent only after
			// UpdateLogUser returns, so the handler sees the fields that call set.
			new Thread() {
				public void run() {
					m_context.m_initactivity.UpdateLogUser(acct, pwd);
					m_context.m_initactivity.handler
							.sendEmptyMessage(6000);
				}
			}.start();
		}
	}
}
