/*
 * Handles input for the detail screen through the activity passed in. Each of seven tabs maps one
 * JSON key of InitActivity.illness to the shared content view. A click restyles the tabs through
 * SetTabChangeShow and then shows that key's HTML, or a fallback message. The back button and the
 * back key close the screen.
 */
package com.garvevo.kz.service.encyclopedia.detail;

import android.graphics.Color;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvevo.kz.R;

public class EventActivity {
	public EncyclopediaDetailActivity m_context = null;

	public EventActivity(EncyclopediaDetailActivity context) {
		m_context = context;
	}

	/**
	 * Dispatches on the clicked view's id. The back button finishes the activity; each tab layout
	 * case repeats one pattern with its own text view id and JSON key.
	 */
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.encyclopediadetail_back:
			m_context.finish();
			break;
		case R.id.encyclopediadetail_illtxtlayout: {
			TextView checktext = (TextView) m_context
					.findViewById(R.id.encyclopediadetail_illtxt);
			// SetTabChangeShow tags the selected tab's text "1" and every other tab's text "0".
			// Clicking the tab already shown therefore does nothing, which avoids restyling and
			// reparsing the same content.
			if (checktext.getTag().equals("0")) {
				SetTabChangeShow(R.id.encyclopediadetail_illtxt);
				// opt returns null when the key is absent, and then the fallback text is shown.
				// Otherwise the value is turned into a string by concatenation and rendered as
				// HTML by Html.fromHtml. For example, a value of "<b>x</b>" is shown as bold x.
				if (m_context.m_initactivity.illness.opt("ILL_TXT") != null) {
					m_context.m_initactivity.m_showcontent.setText(Html
							.fromHtml(""
									+ m_context.m_initactivity.illness
											.opt("ILL_TXT")));
				} else {
					m_context.m_initactivity.m_showcontent.setText("暂无相关信息");
				}
			}
		}
			break;
		case R.id.encyclopediadetail_illpathogenylayout: {
			TextView checktext = (TextView) m_context
					.findViewById(R.id.encyclopediadetail_illpathogeny);
			if (checktext.getTag().equals("0")) {
				SetTabChangeShow(R.id.encyclopediadetail_illpathogeny);
				if (m_context.m_initactivity.illness.opt("ILL_PATHOGENY_TXT") != null) {
					m_context.m_initactivity.m_showcontent
							.setText(Html
									.fromHtml(""
											+ m_context.m_initactivity.illness
													.opt("ILL_PATHOGENY_TXT")));

				} else {
					m_context.m_initactivity.m_showcontent.setText("暂无相关信息");
				}
			}
		}
			break;
		case R.id.encyclopediadetail_illchecklayout: {
			TextView checktext = (TextView) m_context
					.findViewById(R.id.encyclopediadetail_illcheck);
			if (checktext.getTag().equals("0")) {
				SetTabChangeShow(R.id.encyclopediadetail_illcheck);
				if (m_context.m_initactivity.illness.opt("ILL_CHECK_TXT") != null) {
					m_context.m_initactivity.m_showcontent.setText(Html
							.fromHtml(""
									+ m_context.m_initactivity.illness
											.opt("ILL_CHECK_TXT")));

				} else {
					m_context.m_initactivity.m_showcontent.setText("暂无相关信息");
				}
			}
		}
			break;
		case R.id.encyclopediadetail_illfoodtherapylayout: {
			TextView checktext = (TextView) m_context
					.findViewById(R.id.encyclopediadetail_illfoodtherapy);
			if (checktext.getTag().equals("0")) {
				SetTabChangeShow(R.id.encyclopediadetail_illfoodtherapy);
				if (m_context.m_initactivity.illness.opt("ILL_FOOD_THERAPY_TXT") != null) {
					m_context.m_initactivity.m_showcontent
							.setText(Html
									.fromHtml(""
											+ m_context.m_initactivity.illness
													.opt("ILL_FOOD_THERAPY_TXT")));

				} else {
					m_context.m_initactivity.m_showcontent.setText("暂无相关信息");
				}
			}
		}
			break;
		case R.id.encyclopediadetail_illconcurrentlayout: {
			TextView checktext = (TextView) m_context
					.findViewById(R.id.encyclopediadetail_illconcurrent);
			if (checktext.getTag().equals("0")) {
				SetTabChangeShow(R.id.encyclopediadetail_illconcurrent);
				if (m_context.m_initactivity.illness.opt("ILL_CONCURRENT_TXT") != null) {
					m_context.m_initactivity.m_showcontent.setText(Html
							.fromHtml(""
									+ m_context.m_initactivity.illness
											.opt("ILL_CONCURRENT_TXT")));

				} else {
					m_context.m_initactivity.m_showcontent.setText("暂无相关信息");
				}
			}
		}
			break;
		case R.id.encyclopediadetail_illpremunitionlayout: {
			TextView checktext = (TextView) m_context
					.findViewById(R.id.encyclopediadetail_illpremunition);
			if (checktext.getTag().equals("0")) {
				SetTabChangeShow(R.id.encyclopediadetail_illpremunition);
				if (m_context.m_initactivity.illness.opt("ILL_PREMUNITION_TXT") != null) {
					m_context.m_initactivity.m_showcontent
							.setText(Html
									.fromHtml(""
											+ m_context.m_initactivity.illness
													.opt("ILL_PREMUNITION_TXT")));

				} else {
					m_context.m_initactivity.m_showcontent.setText("暂无相关信息");
				}
			}
		}
			break;
		case R.id.encyclopediadetail_illnursinglayout: {
			TextView checktext = (TextView) m_context
					.findViewById(R.id.encyclopediadetail_illnursing);
			if (checktext.getTag().equals("0")) {
				SetTabChangeShow(R.id.encyclopediadetail_illnursing);
				if (m_context.m_initactivity.illness.opt("ILL_NURSING_TXT") != null) {
					m_context.m_initactivity.m_showcontent.setText(Html
							.fromHtml(""
									+ m_context.m_initactivity.illness
											.opt("ILL_NURSING_TXT")));

				} else {
					m_context.m_initactivity.m_showcontent.setText("暂无相关信息");
				}
			}
		}
			break;
		}
	}

	/**
	 * Returns true for the menu key, which does nothing, and for the back key, which finishes the
	 * activity. Any other key returns false. The activity returns this value without calling
	 * super, so those keys are simply reported as unhandled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	/**
	 * Restyles all seven tabs in one pass. The three arrays are parallel, so index i names a tab's
	 * layout, text and check image. For example, checkid = illcheck matches i = 2: that tab gets a
	 * white background, blue text, tag "1" and a visible image, and the other six are reset. An id
	 * matching no entry resets every tab.
	 */
	public void SetTabChangeShow(int checkid) {
		// 高亮选中的标签，其余标签恢复未选中样式
		int[] arraylayout = { R.id.encyclopediadetail_illtxtlayout,
				R.id.encyclopediadetail_illpathogenylayout,
				R.id.encyclopediadetail_illchecklayout,
				R.id.encyclopediadetail_illfoodtherapylayout,
				R.id.encyclopediadetail_illconcurrentlayout,
				R.id.encyclopediadetail_illpremunitionlayout,
				R.id.encyclopediadetail_illnursinglayout };
		// Must stay in the same order as arraylayout and arrayimg, or the wrong layout and image
		// are styled for a tab.
		int[] arrayid = { R.id.encyclopediadetail_illtxt,
				R.id.encyclopediadetail_illpathogeny,
				R.id.encyclopediadetail_illcheck,
				R.id.encyclopediadetail_illfoodtherapy,
				R.id.encyclopediadetail_illconcurrent,
				R.id.encyclopediadetail_illpremunition,
				R.id.encyclopediadetail_illnursing };
		int[] arrayimg = { R.id.encyclopediadetail_illtxtcheckimg,
				R.id.encyclopediadetail_illpathogenycheckimg,
				R.id.encyclopediadetail_illcheckcheckimg,
				R.id.encyclopediadetail_illfoodtherapycheckimg,
				R.id.encyclopediadetail_illconcurrentcheckimg,
				R.id.encyclopediadetail_illpremunitioncheckimg,
				R.id.encyclopediadetail_illnursingcheckimg };
		for (int i = 0; i < arrayid.length; i++) {
			if (arrayid[i] == checkid) {
				RelativeLayout checklayout = (RelativeLayout) m_context
						.findViewById(arraylayout[i]);
				TextView checktext = (TextView) m_context
						.findViewById(arrayid[i]);
				ImageView checkimg = (ImageView) m_context
						.findViewById(arrayimg[i]);
				checklayout.setBackgroundResource(R.color.white);
				checktext.setTextColor(Color.rgb(53, 138, 229));
				checktext.setTag("1");
				checkimg.setVisibility(View.VISIBLE);
			} else {
				RelativeLayout checklayout = (RelativeLayout) m_context
						.findViewById(arraylayout[i]);
				TextView checktext = (TextView) m_context
						.findViewById(arrayid[i]);
				ImageView checkimg = (ImageView) m_context
						.findViewById(arrayimg[i]);
				checklayout.setBackgroundResource(R.color.transparent);
				checktext.setTextColor(Color.rgb(102, 102, 102));
				checktext.setTag("0");
				checkimg.setVisibility(View.GONE);
			}
		}
	}
}
