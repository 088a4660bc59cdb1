/*
 * Sets up the payment-method screen: it finds the total-price label, both payment radio buttons
 * and the pay button, shows the total and registers the activity as click listener for back, pay
 * and both payment rows. The static order fields are filled by the setting screen's EventActivity
 * just before it opens this screen, so they must be set before this object is created.
 */
package com.garvevo.kz.service.regreminder.payway;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvevo.kz.R;

public class InitActivity {

	public RegReminderPayWayActivity m_context = null;
	
	public TextView m_totalprice = null;
	public RadioButton m_zfbcheck = null;
	public RadioButton m_weixincheck = null;
	public Button m_gopay = null;
	
	/**
	 * Static so the setting screen can write them without a reference to this object; each holds
	 * the text of one order field.
	 */
	public static String productId = null;
	public static String userName = null;
	public static String callPhone = null;
	public static String startTime = null;
	public static String times = null;
	public static String orgId = null;
	public static String orgName = null;
	public static String depId = null;
	public static String depName = null;
	public static String staffId = null;
	public static String staffName = null;
	public static String totalprice = null;
	
	
	
	public InitActivity(RegReminderPayWayActivity context){
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	// 初始化Data数据
		private void InitData() {
			m_totalprice = (TextView) m_context.findViewById(R.id.regreminderpayway_pricetotal);
			m_zfbcheck = (RadioButton) m_context.findViewById(R.id.regreminderpayway_zfb);
			m_weixincheck = (RadioButton) m_context.findViewById(R.id.regreminderpayway_weixin);
			m_gopay = (Button) m_context.findViewById(R.id.regreminderpayway_gopay);
			// totalprice is null if the process was recreated without the settings screen
			// setting it; the order data is gone, so the screen is closed.
			if (totalprice == null) {
				m_context.finish();
				return;
			}
			// totalprice is written with a '.' decimal separator, e.g. "50.97", which parseDouble
			// reads back before showing it with two decimals.
			m_totalprice.setText(String.format("%.2f", Double.parseDouble(totalprice)) + "元");
		}

		// 初始化Listener事件
		private void InitListener() {
			SetOnClickListener(R.id.regreminderpayway_back);
			SetOnClickListener(R.id.regreminderpayway_gopay);
			SetOnClickListener(R.id.regreminderpayway_zfblayout);
			SetOnClickListener(R.id.regreminderpayway_weixinlayout);
		}

		// 初始化Adapter
		private void InitAdapter() {

		}
		
		// 设置事件监听
		private void SetOnClickListener(int id) {
			View view = m_context.findViewById(id);
			if (view != null && view.isClickable()) {
				view.setOnClickListener(m_context);
			}

		}
}
