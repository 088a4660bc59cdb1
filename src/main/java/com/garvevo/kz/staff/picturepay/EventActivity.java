/*
 * Event handling for the picture-and-text consultation pay screen. Clicks choose Alipay or WeChat
 * and change the count of consultations kept in the screen's InitActivity, and the total is
 * redrawn each time. The pay button starts a worker that charges through billing.Billing.pay and
 * buys the product from the web service only after a successful charge. The worker leaves paid,
 * buyresult and buyinfo behind and posts message 4016. The handler uses those fields on the UI
 * thread to open the success screen or re-enable the button with a toast.
 */
package com.garvevo.kz.staff.picturepay;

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
import com.garvevo.kz.staff.agreement.YstAgreementActivity;
import com.garvevo.kz.staff.picturesuccess.PictureSuccessActivity;
import com.garvevo.kz.webservice.service.RegAction;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文咨询支付界面的事件：选择次数、支付方式，支付完成后购买图文咨询
 */
public class EventActivity {

	public PicturePayActivity m_context = null;

	/**
	 * This flag stops a second payment from starting while one is in progress. It is reset only
	 * when the handler sees a failure.
	 */
	public boolean isclick = true;// "立即支付"是否可点击
	public boolean paid = false;// 支付结果
	public String buyresult = null;// 购买结果
	public String buyinfo = null;

	public EventActivity(PicturePayActivity context) {
		m_context = context;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.picturepay_back:// 返回
			m_context.finish();
			break;
		case R.id.picturepay_zfblayout:// 支付宝
			// The checkboxes are switched together. At pay time only m_zfbcheck is consulted, and
			// weixin is chosen whenever it is unchecked.
			m_context.m_initactivity.m_zfbcheck.setChecked(true);
			m_context.m_initactivity.m_weixincheck.setChecked(false);
			break;
		case R.id.picturepay_weixinlayout:// 微信
			m_context.m_initactivity.m_zfbcheck.setChecked(false);
			m_context.m_initactivity.m_weixincheck.setChecked(true);
			break;
		case R.id.picturepay_reduce:// 减少次数
			// The count stays at 1 or more, so a tap at 1 is ignored. Adding has no upper bound.
			if (m_context.m_initactivity.times > 1) {
				m_context.m_initactivity.times--;
				UpdateTotalPrice();
			}
			break;
		case R.id.picturepay_add:// 增加次数
			m_context.m_initactivity.times++;
			UpdateTotalPrice();
			break;
		case R.id.picturepay_protocolcontent:// 服务协议
			m_context.go(YstAgreementActivity.class);
			break;
		case R.id.picturepay_gopaylayout:// 立即支付
			if (isclick) {
				isclick = false;
				// The grey background shows that the button is busy. The blue one comes back in
				// the handler after a failure.
				m_context.m_initactivity.m_gopay.setBackgroundColor(Color.rgb(123, 123, 123));
				m_context.m_payloaddialog.show();
				// The channel, count and total are fixed before the thread starts, so later taps
				// cannot change the amount charged.
				final String payway = m_context.m_initactivity.m_zfbcheck.isChecked() ? "zfb" : "weixin";
				final int times = m_context.m_initactivity.times;
				final double totalprice = GetTotalPrice();
				new Thread() {
					@Override
					public void run() {
						// paid is set on the worker thread and read by the handler once message
						// 4016 is delivered.
						paid = billing.Billing.pay(payway, "" + InitActivity.m_staff.opt("STAFF_ID"), totalprice);
						// 支付成功才购买
						if (paid) {
							BuyPictureConsult(payway, times, totalprice);
						}
						// The message is posted in every outcome, so the loading dialog is always
						// dismissed.
						handler.sendEmptyMessage(4016);
					}
				}.start();
			}
			break;
		}
	}

	// 单价×次数
	private double GetTotalPrice() {
		// The staff record's RATES_PRICE_2 is parsed and multiplied by the count. For example, a
		// price of 20 and 2 consultations gives 40.0, shown as 40.00元. A missing or non-numeric
		// price throws NumberFormatException.
		return Double.parseDouble(InitActivity.m_staff.opt("RATES_PRICE_2") + "") * m_context.m_initactivity.times;
	}

	// 更新次数和总价
	private void UpdateTotalPrice() {
		m_context.m_initactivity.m_number.setText(m_context.m_initactivity.times + "");
		m_context.m_initactivity.m_totalprice.setText(String.format("%.2f", GetTotalPrice()) + "元");
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4016:// 支付购买图文咨询
				// The success screen opens only when the payment went through and the service
				// answered "success". Otherwise the button is re-enabled, and the toast tells a
				// failed payment apart from a failed purchase.
				if (paid && "success".equals(buyresult)) {
					m_context.go(PictureSuccessActivity.class);
				} else {
					isclick = true;
					m_context.m_initactivity.m_gopay.setBackgroundColor(Color.rgb(53, 138, 228));
					if (!paid) {
						Toast.makeText(m_context, "支付未完成,请重新支付！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(m_context, buyinfo, Toast.LENGTH_SHORT).show();
					}
				}
				if (m_context.m_payloaddialog.isShowing()) {
					m_context.m_payloaddialog.dismiss();
				}
				break;
			}
		}
	};

	// 购买图文咨询
	public void BuyPictureConsult(String paywaycode, int times, double totalprice) {
		// This is called on the worker thread, since RegAction.callMethod waits for the network.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "dzService");
		param.put("method", "addMcDz");
		param.put("productCode", "DZ_ZX_TXT");
		param.put("userId", ApplicationConfig.loginUser.get("USER_ID") + "");
		param.put("staffId", InitActivity.m_staff.opt("STAFF_ID") + "");
		param.put("times", times + "");
		// The start time is the device's local clock at the moment of the call, formatted as
		// yyyy-MM-dd HH:mm:ss.
		param.put("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));// 购买即开始
		param.put("amount", totalprice + "");
		param.put("payWayCode", paywaycode);
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			try {
				JSONObject jsonresult = new JSONObject(resultMap);
				// buyresult comes from the reply's result field. info is kept only when the result
				// is not success, for the handler to show.
				buyresult = (String) jsonresult.opt("result");
				if (!"success".equals(buyresult)) {
					buyinfo = jsonresult.opt("info") + "";
					CommonMethod.SystemOutLog("buyinfo", buyinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back finishes the screen. All keys, menu included, return true, so none falls through to
		// default handling.
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			return true;
		case KeyEvent.KEYCODE_MENU:
			return true;
		}
		return true;
	}
}
