/*
 * Handles user input on the organisation list screen for RegOrgListActivity: the back control, a
 * city chooser popup, a drop-down area list, a sort popup and taps on organisation rows. The
 * chosen city, area and sort order are kept as indexes in the host's m_initactivity (currentcity,
 * currentarea, currentorderby). Each choice shows m_dataloaddialog, calls UpdateArea or UpdateOrg
 * on a new thread, then sends message 1002 or 1003 to m_initactivity.handler. listItem is built
 * when the area list opens and is read later by the area and sort handlers to turn currentarea
 * into an AREA_ID. Opening one panel closes the others and resets their header label colour and
 * arrow.
 */
package com.garvevo.kz.service.reg.orglist;

import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.service.reg.orginfo.main.OrgInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 机构列表主控类
 * 
 */
public class EventActivity {
	// 上下文
	public RegOrgListActivity m_context = null;
	// 区域列表数据
	public ArrayList<Map<String, Object>> listItem = null;
	// 城市切换弹出的popwindow对象
	public PopupWindow popupwindowcity;
	// 综合排序弹出的popwindow对象
	public PopupWindow popupwindowsort;

	// 构造函数
	public EventActivity(RegOrgListActivity context) {
		// Every handler reaches views, dialogs and the shared selection state through this host
		// reference.
		m_context = context;
	}

	/**
	 * 点击事件
	 */
	public void onClick(View v) {
		// The id of the tapped view picks the branch; ids not listed fall to the default case and
		// do nothing.
		int id = v.getId();
		CommonMethod.SystemOutLog("id", id);
		switch (id) {
		// 返回
		case R.id.regorglist_back:
			m_context.finish();
			break;
		// 城市切换
		case R.id.regorglist_city:
			CommonMethod.SystemOutLog("-----城市切换-----", null);
			// The city popup toggles: a visible window is dismissed and the field nulled, so the
			// next tap builds a fresh window through InitPopuWindowCityView before anchoring it
			// below the top layout.
			if (popupwindowcity != null && popupwindowcity.isShowing()) {
				popupwindowcity.dismiss();
				popupwindowcity = null;
			} else {
				InitPopuWindowCityView();
				View rl = m_context.findViewById(R.id.regorglist_toplayout);
				popupwindowcity.showAsDropDown(rl);
			}
			break;
		// 按区域
		case R.id.regorglist_arealayout:
			CommonMethod.SystemOutLog("-----按区域-----", null);
			// The visibility of the area list decides the action: visible means collapse it,
			// otherwise rebuild and open it.
			if (m_context.m_initactivity.m_arealistview.getVisibility() == View.VISIBLE) {
				TextView area = (TextView) m_context
						.findViewById(R.id.regorglist_area);
				ImageView areaimgv = (ImageView) m_context
						.findViewById(R.id.regorglist_areaimg);
				// Collapsing puts the label back to the idle colour rgb(102,102,102) with the down
				// arrow.
				area.setTextColor(Color.rgb(102, 102, 102));
				areaimgv.setImageResource(R.drawable.common_choosesigndownimg);
				m_context.LayoutShowOrHide(R.id.regorglist_arealistview, false);
			} else {
				ListView m_arealistview = (ListView) m_context
						.findViewById(R.id.regorglist_arealistview);
				// listItem is rebuilt on every open. Row 0 is a fixed entry with AREA_ID "65535",
				// so list position p above 0 maps to arealist entry p-1; for example, tapping
				// position 2 selects arealist.opt(1).
				listItem = new ArrayList<Map<String, Object>>();
				{
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("AREA_NAME", "按地区");
					map.put("AREA_ID", "65535");
					listItem.add(map);
				}
				// Each area JSON object goes through CommonMethod.toHashMap, and only AREA_NAME
				// and AREA_ID are copied into the row map.
				for (int i = 0; i < m_context.m_initactivity.arealist.length(); i++) {
					JSONObject jsobject = (JSONObject) m_context.m_initactivity.arealist
							.opt(i);
					Map<String, Object> mapback = CommonMethod
							.toHashMap(jsobject);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("AREA_NAME", mapback.get("AREA_NAME"));
					map.put("AREA_ID", mapback.get("AREA_ID"));
					listItem.add(map);
				}
				// 创建SimpleAdapter
				SimpleAdapter listItemAdapter = new SimpleAdapter(m_context,
						listItem, R.layout.list_regorglistareaitem,
						new String[] { "AREA_NAME", "AREA_ID" }, new int[] {
								R.id.area_name, R.id.area_id });
				// The adapter binds AREA_NAME to R.id.area_name and AREA_ID to R.id.area_id in
				// each row of list_regorglistareaitem.
				m_arealistview.setAdapter(listItemAdapter);
				m_arealistview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The list position is stored as currentarea; the sort handlers
								// later test it against 0 and use it to index this same listItem.
								m_context.m_initactivity.currentarea = position;
								m_context.LayoutShowOrHide(
										R.id.regorglist_arealistview, false);// 显示或隐藏
								TextView area = (TextView) m_context
										.findViewById(R.id.regorglist_area);
								ImageView areaimgv = (ImageView) m_context
										.findViewById(R.id.regorglist_areaimg);
								area.setTextColor(Color.rgb(102, 102, 102));
								// The header label takes the chosen row's AREA_NAME, so choosing
								// row 0 shows the fixed leading text again.
								area
										.setText((String) listItem.get(position)
												.get("AREA_NAME"));
								areaimgv
										.setImageResource(R.drawable.common_choosesigndownimg);
								m_context.m_dataloaddialog.show();
								new Thread() {
									public void run() {
										// The chosen AREA_ID, turned into a string, is compared
										// with "65535", the value given to the leading row. On a
										// match, organisations are loaded for the whole current
										// city through cityid[currentcity]; otherwise that AREA_ID
										// is passed. Both paths use orderbyid[currentorderby].
										if ((listItem
												.get(m_context.m_initactivity.currentarea)
												.get("AREA_ID") + "")
												.equals("65535")) {
											m_context.m_dataloaddialog.show();
											// In the leading-row branch, UpdateOrg runs on one
											// more thread started from inside this worker thread.
											new Thread() {
												public void run() {
													m_context.m_initactivity
															.UpdateOrg(
																	m_context.m_initactivity.cityid[m_context.m_initactivity.currentcity]
																			+ "",
																	m_context.m_initactivity.orderbyid[m_context.m_initactivity.currentorderby]);
													// The message is sent only after UpdateOrg has
													// returned, so the handler's follow-up work for 1003
													// runs after the load.
													m_context.m_initactivity.handler
															.sendEmptyMessage(1003);
												}
											}.start();
										} else {
											// Here the row's AREA_ID goes to UpdateOrg directly on
											// this worker thread.
											m_context.m_initactivity
													.UpdateOrg(
															listItem
																	.get(
																			m_context.m_initactivity.currentarea)
																	.get(
																			"AREA_ID")
																	+ "",
															m_context.m_initactivity.orderbyid[m_context.m_initactivity.currentorderby]);
											m_context.m_initactivity.handler
													.sendEmptyMessage(1003);
										}
									}
								}.start();
							}
						});
				TextView area = (TextView) m_context
						.findViewById(R.id.regorglist_area);
				ImageView areaimg = (ImageView) m_context
						.findViewById(R.id.regorglist_areaimg);
				// Opening the list highlights the area label in rgb(53,138,228) with the up arrow.
				area.setTextColor(Color.rgb(53, 138, 228));
				areaimg.setImageResource(R.drawable.common_choosesignupimg);
				// An open sort popup is closed so that only one panel shows at a time.
				if (popupwindowsort != null && popupwindowsort.isShowing()) {
					popupwindowsort.dismiss();
					popupwindowsort = null;
				}
				TextView sort = (TextView) m_context
						.findViewById(R.id.regorglist_sort);
				ImageView sortimg = (ImageView) m_context
						.findViewById(R.id.regorglist_sortimg);
				// The sort header goes back to idle styling, since its popup is no longer open.
				sort.setTextColor(Color.rgb(102, 102, 102));
				sortimg.setImageResource(R.drawable.common_choosesigndownimg);
				m_context.LayoutShowOrHide(R.id.regorglist_arealistview, true);
			}
			break;
		// 综合排序
		case R.id.regorglist_sortlayout:
			CommonMethod.SystemOutLog("-----综合排序-----", null);
			// The sort popup toggles in the same way as the city popup, and closing it also
			// restores the idle label styling.
			if (popupwindowsort != null && popupwindowsort.isShowing()) {
				popupwindowsort.dismiss();
				popupwindowsort = null;
				TextView sort = (TextView) m_context
						.findViewById(R.id.regorglist_sort);
				ImageView sortimg = (ImageView) m_context
						.findViewById(R.id.regorglist_sortimg);
				sort.setTextColor(Color.rgb(102, 102, 102));
				sortimg.setImageResource(R.drawable.common_choosesigndownimg);
			} else {
				InitPopuWindowSortView();
				// With Gravity.BOTTOM the y offset is measured from the bottom of the window, so
				// the popup sits above the bottom edge by the height of the tapped view.
				popupwindowsort.showAtLocation(v, Gravity.BOTTOM, 0, v
						.getHeight());
				TextView sort = (TextView) m_context
						.findViewById(R.id.regorglist_sort);
				ImageView sortimg = (ImageView) m_context
						.findViewById(R.id.regorglist_sortimg);
				sort.setTextColor(Color.rgb(53, 138, 228));
				sortimg.setImageResource(R.drawable.common_choosesignupimg);
				// An open area list is hidden so it does not stay open under the sort popup.
				if (m_context.m_initactivity.m_arealistview.getVisibility() == View.VISIBLE) {
					m_context
							.LayoutShowOrHide(R.id.regorglist_arealistview,
									false);
				}
				// The area header goes back to idle styling, since its list was just closed or was
				// already hidden.
				TextView area = (TextView) m_context
						.findViewById(R.id.regorglist_area);
				ImageView areaimg = (ImageView) m_context
						.findViewById(R.id.regorglist_areaimg);
				area.setTextColor(Color.rgb(102, 102, 102));
				areaimg.setImageResource(R.drawable.common_choosesigndownimg);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 列表项点击事件
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position indexes orglist directly. The selected object is put in a static field
		// of the info screen's InitActivity before that screen is opened.
		com.garvevo.kz.service.reg.orginfo.main.InitActivity.org = (JSONObject) m_context.m_initactivity.orglist
				.opt(position);
		m_context.go(OrgInfoActivity.class);
	}

	/**
	 * 按键事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key code returns true, so the activity takes in all key presses. Back finishes the
		// activity, and menu is swallowed with no action.
		switch (keyCode) {
		// 返回键
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			return (true);
		// 菜单键
		case KeyEvent.KEYCODE_MENU:
			return true;
		}
		return (true);
	}

	// 初始化城市弹出层
	public void InitPopuWindowCityView() {
		// The popup view is inflated with no parent. The window is full width and as tall as its
		// content; the RadioGroup.LayoutParams constants are the inherited ViewGroup.LayoutParams
		// values.
		View popupWindow_view = m_context.getLayoutInflater().inflate(
				R.layout.regorglist_popcitylayout, null, false);
		popupwindowcity = new PopupWindow(popupWindow_view,
				RadioGroup.LayoutParams.FILL_PARENT,
				RadioGroup.LayoutParams.WRAP_CONTENT);

		TextView cq = (TextView) popupWindow_view.findViewById(R.id.citypopcq);
		cq.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CommonMethod.SystemOutLog("-----点击重庆-----", null);
				// Index 0 is used with cityid when reloading areas, and the city header shows the
				// matching name.
				m_context.m_initactivity.currentcity = 0;
				m_context.m_initactivity.city.setText("重庆");
				// Nulling the field after dismissal keeps the toggle check in onClick from seeing
				// a stale window.
				popupwindowcity.dismiss();
				popupwindowcity = null;
				// Choosing a city closes any open area list or sort popup before the reset below.
				if (m_context.m_initactivity.m_arealistview.getVisibility() == View.VISIBLE) {
					m_context
							.LayoutShowOrHide(R.id.regorglist_arealistview,
									false);
				}
				if (popupwindowsort != null && popupwindowsort.isShowing()) {
					popupwindowsort.dismiss();
					popupwindowsort = null;
				}
				TextView area = (TextView) m_context
						.findViewById(R.id.regorglist_area);
				ImageView areaimgv = (ImageView) m_context
						.findViewById(R.id.regorglist_areaimg);
				area.setTextColor(Color.rgb(102, 102, 102));
				// Area and sort are reset to their defaults, both as labels and as indexes.
				area.setText("按地区");
				areaimgv.setImageResource(R.drawable.common_choosesigndownimg);
				// currentarea must return to 0 because listItem still holds the previous city's
				// areas; index 0 makes the sort handlers filter by city id instead of reading a
				// stale AREA_ID.
				m_context.m_initactivity.currentarea = 0;
				TextView sort = (TextView) m_context
						.findViewById(R.id.regorglist_sort);
				ImageView sortimg = (ImageView) m_context
						.findViewById(R.id.regorglist_sortimg);
				sort.setTextColor(Color.rgb(102, 102, 102));
				sort.setText("综合排序");
				sortimg.setImageResource(R.drawable.common_choosesigndownimg);
				m_context.m_initactivity.currentorderby = 0;
				m_context.m_dataloaddialog.show();
				// Areas for the new city are fetched off the main thread, then 1002 is sent to the
				// handler once UpdateArea returns.
				new Thread() {
					public void run() {
						m_context.m_initactivity
								.UpdateArea(m_context.m_initactivity.cityid[m_context.m_initactivity.currentcity]
										+ "");
						m_context.m_initactivity.handler
								.sendEmptyMessage(1002);
					}
				}.start();

			}
		});

		TextView sc = (TextView) popupWindow_view.findViewById(R.id.citypopsc);
		sc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CommonMethod.SystemOutLog("-----点击四川-----", null);
				// Same steps as the handler above, but with city index 1.
				m_context.m_initactivity.currentcity = 1;
				m_context.m_initactivity.city.setText("四川");
				// The popup is dismissed and nulled before the reset, in the same order as the
				// first city handler.
				popupwindowcity.dismiss();
				popupwindowcity = null;
				if (m_context.m_initactivity.m_arealistview.getVisibility() == View.VISIBLE) {
					m_context
							.LayoutShowOrHide(R.id.regorglist_arealistview,
									false);
				}
				if (popupwindowsort != null && popupwindowsort.isShowing()) {
					popupwindowsort.dismiss();
					popupwindowsort = null;
				}
				TextView area = (TextView) m_context
						.findViewById(R.id.regorglist_area);
				ImageView areaimgv = (ImageView) m_context
						.findViewById(R.id.regorglist_areaimg);
				area.setTextColor(Color.rgb(102, 102, 102));
				area.setText("按地区");
				areaimgv.setImageResource(R.drawable.common_choosesigndownimg);
				m_context.m_initactivity.currentarea = 0;
				TextView sort = (TextView) m_context
						.findViewById(R.id.regorglist_sort);
				ImageView sortimg = (ImageView) m_context
						.findViewById(R.id.regorglist_sortimg);
				sort.setTextColor(Color.rgb(102, 102, 102));
				sort.setText("综合排序");
				sortimg.setImageResource(R.drawable.common_choosesigndownimg);
				// The sort order goes back to index 0, matching the reset label text.
				m_context.m_initactivity.currentorderby = 0;
				m_context.m_dataloaddialog.show();
				new Thread() {
					public void run() {
						m_context.m_initactivity
								.UpdateArea(m_context.m_initactivity.cityid[m_context.m_initactivity.currentcity]
										+ "");
						m_context.m_initactivity.handler
								.sendEmptyMessage(1002);
					}
				}.start();
			}
		});
	}

	// 初始化排序弹出层
	public void InitPopuWindowSortView() {
		// Each of the three options sets currentorderby to 0, 1 or 2. That index picks the label
		// from orderbyString and the request value from orderbyid, so both arrays need at least
		// three entries.
		View popupWindow_view = m_context.getLayoutInflater().inflate(
				R.layout.regorglist_popsortlayout, null, false);
		popupwindowsort = new PopupWindow(popupWindow_view,
				RadioGroup.LayoutParams.FILL_PARENT,
				RadioGroup.LayoutParams.WRAP_CONTENT);

		TextView nonum = (TextView) popupWindow_view
				.findViewById(R.id.sortnonum);
		nonum.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Index 0 selects the first sort option for both the header text and the request.
				m_context.m_initactivity.currentorderby = 0;
				TextView sort = (TextView) m_context
						.findViewById(R.id.regorglist_sort);
				sort
						.setText(m_context.m_initactivity.orderbyString[m_context.m_initactivity.currentorderby]);
				ImageView sortimg = (ImageView) m_context
						.findViewById(R.id.regorglist_sortimg);
				sort.setTextColor(Color.rgb(102, 102, 102));
				sortimg.setImageResource(R.drawable.common_choosesigndownimg);
				// The popup closes itself and clears the field, so the next tap on the sort header
				// builds a new one.
				popupwindowsort.dismiss();
				popupwindowsort = null;
				m_context.m_dataloaddialog.show();
				new Thread() {
					public void run() {
						// currentarea 0 covers both the leading row and the reset after a city
						// change, so organisations are loaded by city id; any other value indexes
						// listItem for its AREA_ID.
						if (m_context.m_initactivity.currentarea == 0) {
							m_context.m_initactivity
									.UpdateOrg(
											m_context.m_initactivity.cityid[m_context.m_initactivity.currentcity]
													+ "",
											m_context.m_initactivity.orderbyid[m_context.m_initactivity.currentorderby]);
							// As in the area handler, 1003 is sent only after UpdateOrg has
							// finished.
							m_context.m_initactivity.handler
									.sendEmptyMessage(1003);
						} else {
							// AREA_ID is turned into a string as it is, whether toHashMap produced
							// a number or a string for the chosen row.
							m_context.m_initactivity
									.UpdateOrg(
											listItem
													.get(
															m_context.m_initactivity.currentarea)
													.get("AREA_ID")
													+ "",
											m_context.m_initactivity.orderbyid[m_context.m_initactivity.currentorderby]);
							m_context.m_initactivity.handler
									.sendEmptyMessage(1003);
						}
					}
				}.start();
			}
		});
		TextView regnum = (TextView) popupWindow_view
				.findViewById(R.id.sortregnum);
		regnum.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same flow as the first option, with sort index 1.
				m_context.m_initactivity.currentorderby = 1;
				TextView sort = (TextView) m_context
						.findViewById(R.id.regorglist_sort);
				sort
						.setText(m_context.m_initactivity.orderbyString[m_context.m_initactivity.currentorderby]);
				ImageView sortimg = (ImageView) m_context
						.findViewById(R.id.regorglist_sortimg);
				sort.setTextColor(Color.rgb(102, 102, 102));
				sortimg.setImageResource(R.drawable.common_choosesigndownimg);
				popupwindowsort.dismiss();
				popupwindowsort = null;
				m_context.m_dataloaddialog.show();
				new Thread() {
					public void run() {
						// The same city-or-area choice as above, now using sort index 1.
						if (m_context.m_initactivity.currentarea == 0) {
							m_context.m_initactivity
									.UpdateOrg(
											m_context.m_initactivity.cityid[m_context.m_initactivity.currentcity]
													+ "",
											m_context.m_initactivity.orderbyid[m_context.m_initactivity.currentorderby]);
							m_context.m_initactivity.handler
									.sendEmptyMessage(1003);
						} else {
							m_context.m_initactivity
									.UpdateOrg(
											listItem
													.get(
															m_context.m_initactivity.currentarea)
													.get("AREA_ID")
													+ "",
											m_context.m_initactivity.orderbyid[m_context.m_initactivity.currentorderby]);
							m_context.m_initactivity.handler
									.sendEmptyMessage(1003);
						}
					}
				}.start();
			}
		});
		TextView evnum = (TextView) popupWindow_view
				.findViewById(R.id.sortevnum);
		evnum.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same flow as the first option, with sort index 2.
				m_context.m_initactivity.currentorderby = 2;
				TextView sort = (TextView) m_context
						.findViewById(R.id.regorglist_sort);
				sort
						.setText(m_context.m_initactivity.orderbyString[m_context.m_initactivity.currentorderby]);
				ImageView sortimg = (ImageView) m_context
						.findViewById(R.id.regorglist_sortimg);
				sort.setTextColor(Color.rgb(102, 102, 102));
				sortimg.setImageResource(R.drawable.common_choosesigndownimg);
				popupwindowsort.dismiss();
				popupwindowsort = null;
				m_context.m_dataloaddialog.show();
				new Thread() {
					public void run() {
						// The same city-or-area choice, using sort index 2 for orderbyid.
						if (m_context.m_initactivity.currentarea == 0) {
							m_context.m_initactivity
									.UpdateOrg(
											m_context.m_initactivity.cityid[m_context.m_initactivity.currentcity]
													+ "",
											m_context.m_initactivity.orderbyid[m_context.m_initactivity.currentorderby]);
							m_context.m_initactivity.handler
									.sendEmptyMessage(1003);
						} else {
							m_context.m_initactivity
									.UpdateOrg(
											listItem
													.get(
															m_context.m_initactivity.currentarea)
													.get("AREA_ID")
													+ "",
											m_context.m_initactivity.orderbyid[m_context.m_initactivity.currentorderby]);
							m_context.m_initactivity.handler
									.sendEmptyMessage(1003);
						}
					}
				}.start();
			}
		});
	}

}
