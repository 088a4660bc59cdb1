/*
 * Runs a payment screen. Tapping a payment row checks its box and unchecks the other. The pay
 * button starts a worker thread that charges through billing.Billing.pay and calls AddOrder only
 * when that returns true. The thread then sends message 1021 to handler, which either opens
 * InoculationSuccessActivity or re-enables the button and shows a toast. The thread and the
 * handler share paid, orderresult and orderinfo, and isclick blocks a second attempt while one is
 * running.
 */
package com.garvevo.kz.service.inoculation.payway;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.service.inoculation.success.InoculationSuccessActivity;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 疫苗提醒支付方式界面的事件：选择支付宝或微信，支付完成后下单
 */
public class EventActivity {

	public InoculationPayWayActivity m_context = null;

	public boolean isclick = true;// "立即支付"是否可点击
	public boolean paid = false;// 支付结果
	public String orderresult = null;// 下单结果
	/**
	 * Filled from the server's info only when the order result is not "success"; the failure toast
	 * shows it.
	 */
	public String orderinfo = null;

	public EventActivity(InoculationPayWayActivity context) {
		m_context = context;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.inoculationpayway_back:// 返回
			m_context.finish();
			break;
		case R.id.inoculationpayway_zfblayout:// 支付宝
			m_context.m_initactivity.m_zfbcheck.setChecked(true);
			m_context.m_initactivity.m_weixincheck.setChecked(false);
			break;
		case R.id.inoculationpayway_weixinlayout:// 微信
			m_context.m_initactivity.m_zfbcheck.setChecked(false);
			m_context.m_initactivity.m_weixincheck.setChecked(true);
			break;
		case R.id.inoculationpayway_gopay:// 立即支付
			// Only the handler's failure branch sets isclick back to true. The button therefore
			// stays grey and inert while the dialog is up, and also after a success.
			if (isclick) {
				isclick = false;
				m_context.m_initactivity.m_gopay.setBackgroundColor(Color.rgb(123, 123, 123));
				m_context.m_payloaddialog.show();
				// Any state other than the Alipay box being checked sends "weixin", including the
				// case where neither box is checked.
				final String payway = m_context.m_initactivity.m_zfbcheck.isChecked() ? "zfb" : "weixin";
				new Thread() {
					@Override
					public void run() {
						// This blocking call runs off the main thread. totelprice must parse as a
						// double (for example "12.50" gives 12.5); otherwise parseDouble throws
						// and the message below is never sent.
						paid = billing.Billing.pay(payway, InitActivity.productId, Double.parseDouble(InitActivity.totelprice));
						// 支付成功才下单
						if (paid) {
							AddOrder(payway);
						}
						// Sent after every finished attempt, whether paid or not, so the handler
						// always decides the outcome.
						handler.sendEmptyMessage(1021);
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
			case 1021:// 支付下单
				// Both the payment and the order must succeed. A paid attempt whose order came
				// back without "success" shows orderinfo and lets the user try again.
				if (paid && "success".equals(orderresult)) {
					m_context.go(InoculationSuccessActivity.class);
				} else {
					isclick = true;
					m_context.m_initactivity.m_gopay.setBackgroundColor(Color.rgb(53, 138, 228));
					if (!paid) {
						Toast.makeText(m_context, "支付未完成,请重新支付！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(m_context, orderinfo, Toast.LENGTH_SHORT).show();
					}
				}
				if (m_context.m_payloaddialog.isShowing()) {
					m_context.m_payloaddialog.dismiss();
				}
				break;
			}
		}
	};

	// 下单(疫苗提醒)
	public void AddOrder(String paywaycode) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "dzService");
		param.put("method", "addMcDz");
		param.put("productCode", "DZ_TS_YM");
		param.put("productId", InitActivity.productId);
		// Concatenating with "" turns a missing USER_ID into the text "null" rather than a null
		// value.
		param.put("userId", ApplicationConfig.loginUser.get("USER_ID") + "");
		param.put("userName", InitActivity.userName);
		param.put("callPhone", InitActivity.callPhone);
		param.put("startTime", InitActivity.startTime);
		param.put("bornTime", InitActivity.bornTime);
		param.put("amount", InitActivity.totelprice);
		param.put("payWayCode", paywaycode);
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			try {
				JSONObject jsonresult = new JSONObject(resultMap);
				// opt returns null when "result" is absent, and the handler treats that as a
				// failed order. A null resultMap or malformed JSON leaves the previous value in
				// place.
				orderresult = (String) jsonresult.opt("result");
				if (!"success".equals(orderresult)) {
					orderinfo = jsonresult.opt("info") + "";
					CommonMethod.SystemOutLog("orderinfo", orderinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Every path returns true, so every key is consumed. Only back has an effect: it finishes the
	 * screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 返回键
			m_context.finish();
			return true;
		case KeyEvent.KEYCODE_MENU:// 菜单键
			return true;
		}
		return true;
	}
}
