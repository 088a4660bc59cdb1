/*
 * Handles input for the triage screen on behalf of TriageActivity, whose clicks, list item clicks
 * and key presses arrive here. Clicks switch between the picture and text tabs, flip the body
 * figure by sex and side, or look up a tapped body region by its PART_NAME in m_bodyList. A found
 * region and the current m_org are stored in static fields of subbodychoose.InitActivity, and
 * SubBodyChooseActivity is then opened with go. Figure state lives in m_initactivity as m_bodysex
 * and m_bodypage.
 */
package com.garvevo.kz.service.triage.bodychoose;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.service.triage.subbodychoose.SubBodyChooseActivity;

import org.json.JSONObject;

/**
 * 分诊页面
 */
public class EventActivity {
	/**
	 * 保存父类对象
	 * 
	 */
	public TriageActivity m_context = null;

	/**
	 * 初始化构造方法
	 * 
	 * @param context
	 */
	public EventActivity(TriageActivity context) {
		this.m_context = context;
	}

	/**
	 * 
	 * 点击事件分发
	 * 
	 * @param v
	 */
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.triage_back:
			m_context.finish();
			break;

		case R.id.triage_bodypictitlelayout: // 身体部位

			CommonMethod.SystemOutLog("-----身体部位-----", null);
			TextView check_text = (TextView) m_context
					.findViewById(R.id.triage_bodypictitle);

			// The tag is "0" while the tab is unselected, so clicking the tab already selected
			// (tag "1") does nothing; the title must carry a tag before its first click for this
			// test to work.
			if (check_text.getTag().equals("0")) {
				SetTabChangeShow(R.id.triage_bodypictitle);
				// The two content layouts are shown one at a time, matching the tab just marked
				// selected.
				m_context.LayoutShowOrHide(R.id.triage_bodypiclayout, true);
				m_context.LayoutShowOrHide(R.id.triage_bodytxtlayout, false);
			}

			break;

		case R.id.triage_bodytxttitlelayout: // 部位列表

			CommonMethod.SystemOutLog("-----部位列表-----", null);
			TextView check_text2 = (TextView) m_context
					.findViewById(R.id.triage_bodytxttitle);

			if (check_text2.getTag().equals("0")) {
				SetTabChangeShow(R.id.triage_bodytxttitle);
				m_context.LayoutShowOrHide(R.id.triage_bodypiclayout, false);
				m_context.LayoutShowOrHide(R.id.triage_bodytxtlayout, true);
			}

			break;

		case R.id.triage_bodymanicon:

			CommonMethod.SystemOutLog("-----男性按钮-----", null);

			// Choosing the sex already shown does nothing; otherwise the figure resets to the
			// front side (m_bodypage 0) in triage_bodyimgzlayout, whichever side was showing.
			// m_bodysex 0 pairs with the triage_bodyman* drawables and 1 with triage_bodywoman*.
			if (m_context.m_initactivity.m_bodysex == 0)
				break;

			m_context.LayoutShowOrHide(R.id.triage_bodyimgflayout, false);
			m_context.LayoutShowOrHide(R.id.triage_bodyimgzlayout, true);

			((RelativeLayout) m_context.findViewById(R.id.triage_bodyimgzlayout))
					.setBackgroundResource(R.drawable.triage_bodymanz);

			m_context.m_initactivity.m_bodypage = 0;
			m_context.m_initactivity.m_bodysex = 0;

			break;

		case R.id.triage_bodywomanicon:

			CommonMethod.SystemOutLog("-----女性按钮-----", null);

			// Mirror of the male branch, using m_bodysex 1 and the woman front drawable.
			if (m_context.m_initactivity.m_bodysex == 1)
				break;

			m_context.LayoutShowOrHide(R.id.triage_bodyimgflayout, false);
			m_context.LayoutShowOrHide(R.id.triage_bodyimgzlayout, true);

			((RelativeLayout) m_context.findViewById(R.id.triage_bodyimgzlayout))
					.setBackgroundResource(R.drawable.triage_bodywomanz);

			m_context.m_initactivity.m_bodypage = 0;
			m_context.m_initactivity.m_bodysex = 1;

			break;

		case R.id.triage_bodytranlayout:

			CommonMethod.SystemOutLog("-----翻转按钮-----", null);

			// m_bodypage 0 means triage_bodyimgzlayout is visible and 1 means
			// triage_bodyimgflayout; each tap swaps the visible layout, picks its background from
			// m_bodysex and flips the page. For example, from page 0 with m_bodysex 1 the f layout
			// is shown with triage_bodywomanf and the page becomes 1.
			if (m_context.m_initactivity.m_bodypage == 0) {
				m_context.LayoutShowOrHide(R.id.triage_bodyimgflayout, true);
				m_context.LayoutShowOrHide(R.id.triage_bodyimgzlayout, false);

				if (m_context.m_initactivity.m_bodysex == 0) {
					((RelativeLayout) m_context
							.findViewById(R.id.triage_bodyimgflayout))
							.setBackgroundResource(R.drawable.triage_bodymanf);
				} else {
					((RelativeLayout) m_context
							.findViewById(R.id.triage_bodyimgflayout))
							.setBackgroundResource(R.drawable.triage_bodywomanf);
				}

				m_context.m_initactivity.m_bodypage = 1;

			} else { // 正面

				m_context.LayoutShowOrHide(R.id.triage_bodyimgflayout, false);
				m_context.LayoutShowOrHide(R.id.triage_bodyimgzlayout, true);

				if (m_context.m_initactivity.m_bodysex == 0) {
					((RelativeLayout) m_context
							.findViewById(R.id.triage_bodyimgzlayout))
							.setBackgroundResource(R.drawable.triage_bodymanz);
				} else {
					((RelativeLayout) m_context
							.findViewById(R.id.triage_bodyimgzlayout))
							.setBackgroundResource(R.drawable.triage_bodywomanz);
				}

				m_context.m_initactivity.m_bodypage = 0;
			}

			break;

		// Face, mouth and head share one target, so all three open the head entry.
		case R.id.triage_bodyface:
		case R.id.triage_bodymouth:
		case R.id.triage_bodyhead: // 头部

			CommonMethod.SystemOutLog("-----头部-----", null);

			// Linear search of m_bodyList for the first entry whose PART_NAME equals the region
			// label; ""+ makes a missing PART_NAME compare as "null" instead of throwing. If no
			// entry matches, nothing opens.
			for (int i = 0; i < m_context.m_initactivity.m_bodyList.length(); i++) {

				JSONObject app_item = (JSONObject) (m_context.m_initactivity.m_bodyList
						.opt(i));

				if (("" + app_item.opt("PART_NAME")).equals("头部")) {

					// The region is passed through static fields rather than through go's
					// arguments, so both are assigned before go is called, and a later click
					// overwrites them.
					com.garvevo.kz.service.triage.subbodychoose.InitActivity.m_org = m_context.m_initactivity.m_org;

					com.garvevo.kz.service.triage.subbodychoose.InitActivity.m_bodypart = app_item;

					m_context.go(SubBodyChooseActivity.class);

					// This break leaves only the search loop; the break after the loop ends the
					// switch case.
					break;
				}
			}

			break;

		case R.id.triage_bodyneck: // 颈部

			CommonMethod.SystemOutLog("-----颈部-----", null);

			// Same lookup as the head case with the neck label; the chest, abdomen, leg, waist and
			// pelvis cases below repeat it with their own labels.
			for (int i = 0; i < m_context.m_initactivity.m_bodyList.length(); i++) {

				JSONObject app_item = (JSONObject) (m_context.m_initactivity.m_bodyList
						.opt(i));

				if (("" + app_item.opt("PART_NAME")).equals("颈部")) {

					com.garvevo.kz.service.triage.subbodychoose.InitActivity.m_org = m_context.m_initactivity.m_org;

					com.garvevo.kz.service.triage.subbodychoose.InitActivity.m_bodypart = app_item;

					m_context.go(SubBodyChooseActivity.class);

					break;
				}
			}

			break;

		case R.id.triage_bodychest: // 胸部

			CommonMethod.SystemOutLog("-----胸部-----", null);

			for (int i = 0; i < m_context.m_initactivity.m_bodyList.length(); i++) {

				JSONObject app_item = (JSONObject) (m_context.m_initactivity.m_bodyList
						.opt(i));

				if (("" + app_item.opt("PART_NAME")).equals("胸部")) {

					com.garvevo.kz.service.triage.subbodychoose.InitActivity.m_org = m_context.m_initactivity.m_org;

					com.garvevo.kz.service.triage.subbodychoose.InitActivity.m_bodypart = app_item;

					m_context.go(SubBodyChooseActivity.class);

					break;
				}
			}

			break;

		case R.id.triage_bodyabdomen: // 腹部

			CommonMethod.SystemOutLog("-----腹部-----", null);

			for (int i = 0; i < m_context.m_initactivity.m_bodyList.length(); i++) {

				JSONObject app_item = (JSONObject) (m_context.m_initactivity.m_bodyList
						.opt(i));

				if (("" + app_item.opt("PART_NAME")).equals("腹部")) {

					com.garvevo.kz.service.triage.subbodychoose.InitActivity.m_org = m_context.m_initactivity.m_org;

					com.garvevo.kz.service.triage.subbodychoose.InitActivity.m_bodypart = app_item;

					m_context.go(SubBodyChooseActivity.class);

					break;
				}
			}

			break;

		case R.id.triage_bodyprocreation: // 生殖

			CommonMethod.SystemOutLog("-----生殖-----", null);

			for (int i = 0; i < m_context.m_initactivity.m_bodyList.length(); i++) {

				JSONObject app_item = (JSONObject) (m_context.m_initactivity.m_bodyList
						.opt(i));

				// A match needs both the label and the current sex: the male label counts only
				// with m_bodysex 0 and the female label only with m_bodysex 1.
				if ((("" + app_item.opt("PART_NAME")).equals("男性生殖") && (m_context.m_initactivity.m_bodysex == 0))) {

					com.garvevo.kz.service.triage.subbodychoose.InitActivity.m_org = m_context.m_initactivity.m_org;

					com.garvevo.kz.service.triage.subbodychoose.InitActivity.m_bodypart = app_item;

					m_context.go(SubBodyChooseActivity.class);

				} else if ((("" + app_item.opt("PART_NAME")).equals("女性生殖") && (m_context.m_initactivity.m_bodysex == 1))) {

					com.garvevo.kz.service.triage.subbodychoose.InitActivity.m_org = m_context.m_initactivity.m_org;

					com.garvevo.kz.service.triage.subbodychoose.InitActivity.m_bodypart = app_item;

					m_context.go(SubBodyChooseActivity.class);
				}
			}

			break;

		case R.id.triage_bodyleg: // 下肢

			CommonMethod.SystemOutLog("-----下肢-----", null);

			for (int i = 0; i < m_context.m_initactivity.m_bodyList.length(); i++) {

				JSONObject app_item = (JSONObject) (m_context.m_initactivity.m_bodyList
						.opt(i));

				if (("" + app_item.opt("PART_NAME")).equals("下肢")) {

					com.garvevo.kz.service.triage.subbodychoose.InitActivity.m_org = m_context.m_initactivity.m_org;

					com.garvevo.kz.service.triage.subbodychoose.InitActivity.m_bodypart = app_item;

					m_context.go(SubBodyChooseActivity.class);

					break;
				}
			}

			break;

		// Left and right limb share one target, the upper-limb entry.
		case R.id.triage_bodyrightlimb: // 上肢
		case R.id.triage_bodyleftlimb:

			CommonMethod.SystemOutLog("-----上肢-----", null);

			for (int i = 0; i < m_context.m_initactivity.m_bodyList.length(); i++) {

				JSONObject app_item = (JSONObject) (m_context.m_initactivity.m_bodyList
						.opt(i));

				if (("" + app_item.opt("PART_NAME")).equals("上肢")) {

					com.garvevo.kz.service.triage.subbodychoose.InitActivity.m_org = m_context.m_initactivity.m_org;

					com.garvevo.kz.service.triage.subbodychoose.InitActivity.m_bodypart = app_item;

					m_context.go(SubBodyChooseActivity.class);

					break;
				}
			}

			break;

		case R.id.triage_bodywaist: // 腰部

			CommonMethod.SystemOutLog("-----腰部-----", null);

			for (int i = 0; i < m_context.m_initactivity.m_bodyList.length(); i++) {

				JSONObject app_item = (JSONObject) (m_context.m_initactivity.m_bodyList
						.opt(i));

				if (("" + app_item.opt("PART_NAME")).equals("腰部")) {

					com.garvevo.kz.service.triage.subbodychoose.InitActivity.m_org = m_context.m_initactivity.m_org;

					com.garvevo.kz.service.triage.subbodychoose.InitActivity.m_bodypart = app_item;

					m_context.go(SubBodyChooseActivity.class);

					break;
				}
			}

			break;

		case R.id.triage_bodyanus: // 盆腔

			CommonMethod.SystemOutLog("-----盆腔-----", null);

			for (int i = 0; i < m_context.m_initactivity.m_bodyList.length(); i++) {

				JSONObject app_item = (JSONObject) (m_context.m_initactivity.m_bodyList
						.opt(i));

				if (("" + app_item.opt("PART_NAME")).equals("盆腔")) {

					com.garvevo.kz.service.triage.subbodychoose.InitActivity.m_org = m_context.m_initactivity.m_org;

					com.garvevo.kz.service.triage.subbodychoose.InitActivity.m_bodypart = app_item;

					m_context.go(SubBodyChooseActivity.class);

					break;
				}
			}

			break;
		}
	}

	/**
	 * 
	 * item点击事件分发
	 * 
	 * @param adapter
	 * @param view
	 * @param position
	 * @param id
	 */
	@SuppressWarnings("unused")
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {

		// The position indexes m_bodyList directly, so triage_bodytxtlist must show its rows in
		// m_bodyList order for the tapped row to match the part opened.
		int adapterid = adapter.getId();
		switch (adapterid) {

		case R.id.triage_bodytxtlist:

			JSONObject app_item = (JSONObject) (m_context.m_initactivity.m_bodyList
					.opt(position));

			com.garvevo.kz.service.triage.subbodychoose.InitActivity.m_org = m_context.m_initactivity.m_org;

			com.garvevo.kz.service.triage.subbodychoose.InitActivity.m_bodypart = app_item;

			m_context.go(SubBodyChooseActivity.class);

			break;

		}

	}

	/**
	 * 
	 * 手机键事件处理
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Every key code ends in true, so all keys are reported as handled; menu does nothing and
		// back finishes the activity.
		switch (keyCode) {

		case KeyEvent.KEYCODE_MENU: // 设置
			break;
		case KeyEvent.KEYCODE_BACK: // 返回

			m_context.finish();

			return true;
		}

		return true;

	}

	/**
	 * 互斥显示处理
	 * 
	 * @param checkid
	 */
	public void SetTabChangeShow(int checkid) {

		// partid and lineid are parallel arrays in which index i pairs a tab title with its
		// underline, so both must keep the same length and order.
		int partid[] = new int[] { R.id.triage_bodypictitle,
				R.id.triage_bodytxttitle };

		int lineid[] = new int[] { R.id.triage_bodypictitleline,
				R.id.triage_bodytxttitleline };

		for (int i = 0; i < partid.length; i++) {

			// The chosen tab gets the highlight color on its text and underline and tag "1"; every
			// other tab gets dark text, a light line and tag "0", which lets onClick select it
			// again. A checkid not in partid leaves both tabs unselected.
			if (partid[i] == checkid) {

				TextView check_text = (TextView) m_context
						.findViewById(partid[i]);
				check_text.setTextColor(Color.rgb(53, 138, 229));
				check_text.setTag("1");

				View line_line = m_context.findViewById(lineid[i]);
				line_line.setBackgroundColor(Color.rgb(53, 138, 229));

			} else {

				TextView check_text = (TextView) m_context
						.findViewById(partid[i]);
				check_text.setTextColor(Color.rgb(51, 51, 51));
				check_text.setTag("0");

				View line_line = m_context.findViewById(lineid[i]);
				line_line.setBackgroundColor(Color.rgb(227, 227, 227));
			}
		}
	}
}
