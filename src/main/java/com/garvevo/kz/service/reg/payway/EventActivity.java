/*
 * Runs the paid registration screen. The payment rows toggle the two check boxes. The pay thread
 * charges billing.Billing.pay with the duty id and totalprice, and only on success submits the
 * booking through AddFreeRegRecord on UserInfoActivity.instance's event helper. Message 1016 then
 * reaches the handler. It reads addregresult and addreginfo from that same helper, and either
 * hands org to the success screen and opens RegSuccessActivity, or re-enables the button and shows
 * a toast.
 */
package com.garvevo.kz.service.reg.payway;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.service.reg.regsuccess.RegSuccessActivity;
import com.garvevo.kz.service.reg.userinfo.UserInfoActivity;

/**
 * 支付方式界面的事件：选择支付宝或微信，支付完成后提交预约
 */
public class EventActivity {

	public PayWayActivity m_context = null;

	public boolean isclick = true;// "立即支付"是否可点击
	public boolean paid = false;// 支付结果

	public EventActivity(PayWayActivity m_context) {
		this.m_context = m_context;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.payway_back:// 返回
			m_context.finish();
			break;
		case R.id.payway_zfblayout:// 支付宝
			m_context.m_initactivity.m_zfbcheck.setChecked(true);
			m_context.m_initactivity.m_weixincheck.setChecked(false);
			break;
		case R.id.payway_weixinlayout:// 微信
			m_context.m_initactivity.m_zfbcheck.setChecked(false);
			m_context.m_initactivity.m_weixincheck.setChecked(true);
			break;
		case R.id.payway_gopay:// 立即支付
			if (isclick) {
				isclick = false;
				m_context.m_initactivity.m_gopay.setBackgroundColor(Color.rgb(123, 123, 123));
				m_context.m_payloaddialog.show();
				// Any state other than Alipay checked, including neither box checked, pays with
				// "weixin".
				final String payway = m_context.m_initactivity.m_zfbcheck.isChecked() ? "zfb" : "weixin";
				new Thread() {
					@Override
					public void run() {
						// "" + opt turns a missing DUTY_ID into the text "null". totalprice is
						// passed as it is, without any parsing.
						paid = billing.Billing.pay(payway, "" + InitActivity.duty.opt("DUTY_ID"), InitActivity.totalprice);
						// 支付成功才预约，预约接口与免费预约相同，只是支付方式不同
						if (paid) {
							// This needs UserInfoActivity.instance to be set. A null there throws
							// on this thread, and then message 1016 is never sent.
							UserInfoActivity.instance.m_eventactivity.AddFreeRegRecord(payway, InitActivity.cardNum);
						}
						// Sent after every attempt that runs to here, paid or not.
						handler.sendEmptyMessage(1016);
					}
				}.start();
			}
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1016:// 支付预约
				com.garvevo.kz.service.reg.userinfo.EventActivity regevent = UserInfoActivity.instance.m_eventactivity;
				if (paid && "success".equals(regevent.addregresult)) {
					// Copied before go, so the value is already set by the time the success screen
					// is launched.
					com.garvevo.kz.service.reg.regsuccess.InitActivity.org = InitActivity.org;
					m_context.go(RegSuccessActivity.class);
				} else {
					isclick = true;
					m_context.m_initactivity.m_gopay.setBackgroundColor(Color.rgb(53, 138, 228));
					if (!paid) {
						Toast.makeText(m_context, "支付未完成,请重新支付！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(m_context, regevent.addreginfo, Toast.LENGTH_SHORT).show();
					}
				}
				if (m_context.m_payloaddialog.isShowing()) {
					m_context.m_payloaddialog.dismiss();
				}
				break;
			}
		}
	};

	/**
	 * Menu and back are both consumed, and so is every other key. Only back closes the screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:// 点击menu键
			return true;
		case KeyEvent.KEYCODE_BACK:// 按下返回键
			m_context.finish();
			return true;
		}
		return true;
	}
}
