/*
 * Binds the payment screen's views and holds, in static fields, the order details the setting
 * screen's pay click fills in. The constructor finds the total-price label, both payment radio
 * buttons and the pay button, shows totelprice, then hands the back, pay and payment-row clicks to
 * the owning activity.
 */
package com.garvevo.kz.service.pregnancyr.payway;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvevo.kz.R;

public class InitActivity {

	/**
	 * All six static fields are set before the pay screen is opened, because the constructor reads
	 * totelprice at once.
	 */
	public static String productId = null;
	public static String userName = null;
	public static String callPhone = null;
	public static String startTime = null;
	public static String endtime = null;
	public static String pregnanttime = null;
	// 总价
	public static String totelprice = null;

	public PregnancyrPayWayActivity m_context = null;
	// 动态的数据：
	// 总价
	public TextView m_totalprice = null;
	// 支付宝
	public RadioButton m_zfbcheck = null;
	// 微信
	public RadioButton m_weixincheck = null;
	// 立即支付按钮
	public Button m_gopay = null;

	public InitActivity(PregnancyrPayWayActivity context) {
		this.m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData() {
		// After these lookups totelprice must parse with Double.parseDouble, so a string such as
		// "59.70" is shown as "59.70元".
		m_totalprice = (TextView) m_context
				.findViewById(R.id.pregnancyrpayway_pricetotal);
		m_zfbcheck = (RadioButton) m_context
				.findViewById(R.id.pregnancyrpayway_zfb);
		m_weixincheck = (RadioButton) m_context
				.findViewById(R.id.pregnancyrpayway_weixin);
		m_gopay = (Button) m_context
				.findViewById(R.id.pregnancyrpayway_gopay);
		/**
		 * 设置总价
		 */
		m_totalprice.setText(String.format("%.2f",Double.parseDouble(totelprice)) + "元");
	}

	private void InitListener() {
		SetOnClickListener(R.id.pregnancyrpayway_back);
		SetOnClickListener(R.id.pregnancyrpayway_gopay);
		SetOnClickListener(R.id.pregnancyrpayway_zfblayout);
		SetOnClickListener(R.id.pregnancyrpayway_weixinlayout);
	}

	private void InitAdapter() {

	}

	private void SetOnClickListener(int id) {
		View currview = m_context.findViewById(id);
		// Only a view that the layout provides and marks clickable gets the activity as its
		// listener; any other view is left without one.
		if (currview != null && currview.isClickable()) {
			currview.setOnClickListener(m_context);
		}
	}
}
