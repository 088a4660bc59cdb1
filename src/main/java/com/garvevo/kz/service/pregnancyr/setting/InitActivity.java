/*
 * Binds the pregnancy setting screen's views and keeps the state EventActivity reads: static
 * prices and product, the chosen month count, and references to form and popup fields. The
 * constructor finds every view, shows the market and sale prices, pre-fills the phone from the
 * logged-in user, attaches click and spinner listeners, then fills the cycle spinner. Because the
 * prices are formatted in the constructor, the static fields must hold their values before the
 * screen is created.
 */
package com.garvevo.kz.service.pregnancyr.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class InitActivity {
	// 市场价格与优惠价格
	public static double marketprice = 0;
	/**
	 * The per-month price; EventActivity multiplies it by monthnum for both the popup total and
	 * the pay total.
	 */
	public static double favorableprice = 0;
	// 数据
	public static JSONObject product = null;

	public PregnancyrSettingActivity m_context = null;

	public TextView pregnanttime = null;
	public EditText nickname = null;
	public EditText callphone = null;
	public TextView effectivetime = null;
	// 市场价格
	public TextView commonprice = null;
	// 优惠价格
	public TextView saleprice = null;
	// 周期
	public Spinner cycle = null;

	// 弹出层
	public TextView poppregnanttime = null;
	public TextView popnickname = null;
	public TextView popcallphone = null;
	public TextView popeffectivetime = null;
	public TextView poptimes = null;
	public TextView poptotelprice = null;

	// 订购月份
	public int[] arraycycle = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
	// 选择的周期的月份数
	public int monthnum = 0;

	public InitActivity(PregnancyrSettingActivity context) {
		this.m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData() {

		pregnanttime = (TextView) m_context
				.findViewById(R.id.pregnancyrsetting_pregnanttime);
		commonprice = (TextView) m_context
				.findViewById(R.id.pregnancyrsetting_commonprice);
		saleprice = (TextView) m_context
				.findViewById(R.id.pregnancyrsetting_saleprice);

		nickname = (EditText) m_context
				.findViewById(R.id.pregnancyrsetting_nickname);
		callphone = (EditText) m_context
				.findViewById(R.id.pregnancyrsetting_callphone);
		effectivetime = (TextView) m_context
				.findViewById(R.id.pregnancyrsetting_effectivetime);
		cycle = (Spinner) m_context.findViewById(R.id.pregnancyrsetting_cycle);
		// 弹出对象
		poppregnanttime = (TextView) m_context
				.findViewById(R.id.pregnancyrsetting_poppregnancrytime);
		popnickname = (TextView) m_context
				.findViewById(R.id.pregnancyrsetting_popnickname);
		popcallphone = (TextView) m_context
				.findViewById(R.id.pregnancyrsetting_popcallphone);
		popeffectivetime = (TextView) m_context
				.findViewById(R.id.pregnancyrsetting_popeffectivetime);
		poptimes = (TextView) m_context
				.findViewById(R.id.pregnancyrsetting_poptimes);
		poptotelprice = (TextView) m_context
				.findViewById(R.id.pregnancyrsetting_poptotelprice);
		// 设置市场价与优惠价
		commonprice.setText(String.format("%.2f", marketprice) + "元");
		saleprice.setText(String.format("%.2f", favorableprice) + "元");

		// 设置默认手机号码
		if (ApplicationConfig.loginUser != null
				&& ApplicationConfig.loginUser.get("MOBILE") != null) {
			// Only a default: the field stays editable, and SubmitOrder checks whatever text it
			// holds.
			callphone.setText(ApplicationConfig.loginUser
					.get("MOBILE") + "");
		}

	}

	private void InitListener() {
		SetOnClickListener(R.id.pregnancyrsetting_back);
		SetOnClickListener(R.id.pregnancyrsetting_pregnanttime);
		SetOnClickListener(R.id.pregnancyrsetting_effectivetime);
		SetOnClickListener(R.id.pregnancyrsetting_orderbutton);
		SetOnClickListener(R.id.pregnancyrsetting_order);
		SetOnClickListener(R.id.pregnancyrsetting_cencal);
		SetOnClickListener(R.id.pregnancyrsetting_payinfopoplayout);

		// m_context is the spinner's selection listener; monthnum stays 0 until a selection sets
		// it.
		cycle.setOnItemSelectedListener(m_context);
	}

	private void InitAdapter() {
		InitCycleAdapter();
	}

	private void InitCycleAdapter() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < arraycycle.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Each map holds one month count under "typeitem", which SimpleAdapter shows in
			// R.id.typeitem, so position i shows arraycycle[i]; the position + 1 mapping in
			// EventActivity relies on this array staying 1 to 10 in order.
			map.put("typeitem", arraycycle[i]);
			listItem.add(map);
		}
		SimpleAdapter AlistItemAdapter = new SimpleAdapter(m_context, listItem,
				R.layout.list_pregnancyrspinneritem, // 显示资源
				new String[] { "typeitem" }, // 显示资源
				new int[] { R.id.typeitem }); // 显示资源
		cycle.setAdapter(AlistItemAdapter);
	}

	private void SetOnClickListener(int id) {
		View currview = m_context.findViewById(id);
		// A view that is missing from the layout or not marked clickable gets no listener.
		if (currview != null && currview.isClickable()) {
			currview.setOnClickListener(m_context);
		}
	}
}
