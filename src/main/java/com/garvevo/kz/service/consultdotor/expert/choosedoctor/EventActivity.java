/*
 * Handles clicks and key presses for the expert-doctor chooser screen through three filter
 * controls: an area list, a department list and a type popup. They share highlight and visibility
 * state, so opening one closes the others. Picking a filter value resets the paging and result
 * fields on m_context.m_initactivity and records the chosen index. It then shows the loading
 * dialog and, on a new thread, calls UpdateDoctor with the current area ID, department ID, type
 * and start offset before posting message 1000 to that object's handler. Tapping an expert row
 * hands its JSON object to the staff screen through static fields and then navigates there.
 */
package com.garvevo.kz.service.consultdotor.expert.choosedoctor;

import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.staff.StaffActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专家医生列表事件类
 */

public class EventActivity {
	/**
	 * Owning activity; every view lookup, panel toggle, dialog and the shared filter state in its
	 * m_initactivity are reached through it.
	 */
	public ExpertChooseDoctorActivity m_context = null;
	/**
	 * Rows of the area panel: the default row at index 0, then one row per arealist entry, so
	 * positions match m_initactivity.currentarea. Null until the area panel is first opened, and
	 * the load threads then send an empty area ID.
	 */
	public ArrayList<Map<String, Object>> arealistItem = null;
	/**
	 * Rows of the department panel, built the same way and indexed by m_initactivity.currentdep;
	 * while null, loads send an empty department ID.
	 */
	public ArrayList<Map<String, Object>> deplistItem = null;
	/**
	 * Type popup; it is set by InitPopuWindowTypeView and nulled whenever this class dismisses it,
	 * so a null check plus isShowing tells whether it is open.
	 */
	public PopupWindow popupwindowtype;

	/**
	 * 构造方法
	 */
	public EventActivity(ExpertChooseDoctorActivity context) {
		m_context = context;
	}

	/**
	 * 公共点击事件
	 */
	public void onClick(View v) {
		// Each filter row acts as a toggle. A tap while its own panel is open only closes that
		// panel and greys its label and arrow. Otherwise the panel opens, its label turns blue
		// with the up arrow, and the other two controls are closed and greyed.
		switch (v.getId()) {
		// 返回
		case R.id.expertchoosedoctor_back:
			m_context.finish();
			break;
		// 区域数据行
		case R.id.expertchoosedoctor_arealayout:
			CommonMethod.SystemOutLog("-----按区域-----", null);
			// 如果调用其他详细，关闭
			if (m_context.m_initactivity.m_arealistview.getVisibility() == View.VISIBLE) {
				TextView area = (TextView) m_context
						.findViewById(R.id.expertchoosedoctor_area);
				ImageView areaimg = (ImageView) m_context
						.findViewById(R.id.expertchoosedoctor_areaimg);
				area.setTextColor(Color.rgb(102, 102, 102));
				areaimg.setImageResource(R.drawable.common_choosesigndownimg);

				m_context.LayoutShowOrHide(R.id.expertchoosedoctor_arealistview,
						false);
			} else {
				// 非激活状态，并且其他不存在激活状态
				final ListView arealist = (ListView) m_context
						.findViewById(R.id.expertchoosedoctor_arealistview);
				// Rebuilt on every opening, so the arealist entry at index i lands at position
				// i+1, after the default row at 0.
				arealistItem = new ArrayList<Map<String, Object>>();

				Map<String, Object> defaultmap = new HashMap<String, Object>();
				defaultmap.put("AREA_NAME", "按地区");
				// The default row's ID is passed to UpdateDoctor unchanged, like any other area
				// ID.
				defaultmap.put("AREA_ID", "65535");
				arealistItem.add(defaultmap);
				for (int i = 0; i < m_context.m_initactivity.arealist.length(); i++) {
					JSONObject jsobject = (JSONObject) m_context.m_initactivity.arealist
							.opt(i);
					// Only AREA_NAME and AREA_ID are copied into the row; any other keys of the
					// JSON object are dropped.
					Map<String, Object> areamapback = CommonMethod
							.toHashMap(jsobject);
					Map<String, Object> areamap = new HashMap<String, Object>();
					areamap.put("AREA_NAME", areamapback.get("AREA_NAME"));
					areamap.put("AREA_ID", areamapback.get("AREA_ID"));
					arealistItem.add(areamap);
				}
				// AREA_NAME is bound into the area_name view and AREA_ID into area_id of each row
				// layout.
				SimpleAdapter arealistItemAdapter = new SimpleAdapter(
						m_context,
						arealistItem,// 需要绑定的数据
						R.layout.list_regorglistareaitem,// 每一行的布局//动态数组中的数据源的键对应到定义布局的View中
						new String[] { "AREA_NAME", "AREA_ID" }, new int[] {
								R.id.area_name, R.id.area_id });
				arealist.setAdapter(arealistItemAdapter);
				/**
				 * 地区列表项点击事件
				 */
				arealist.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 加载数据之前将初始化数据
						m_context.m_initactivity.startp = 0;
						// Zeroing startp and swapping in an empty expertshowlist make the new
						// filter load from the first page, not append to the previous results.
						m_context.m_initactivity.expertlist = null;
						m_context.m_initactivity.expertshowlist = null;
						m_context.m_initactivity.expertshowlist = new JSONArray();
						// 转换当前地区
						m_context.m_initactivity.currentarea = position;

						// 隐藏地区选择
						m_context.LayoutShowOrHide(
								R.id.expertchoosedoctor_arealistview, false);
						// 文字变化
						TextView area = (TextView) m_context
								.findViewById(R.id.expertchoosedoctor_area);
						ImageView areaimg = (ImageView) m_context
								.findViewById(R.id.expertchoosedoctor_areaimg);
						area.setTextColor(Color.rgb(102, 102, 102));
						// The header takes the chosen row's name; choosing position 0 puts the
						// default label back.
						area.setText((String) arealistItem.get(position).get(
								"AREA_NAME"));
						areaimg.setImageResource(R.drawable.common_choosesigndownimg);
						// 开始加载数据
						m_context.m_dataloaddialog.show();
						// The request runs off the UI thread and touches no views there; it
						// reports completion only by posting message 1000 to handler.
						new Thread() {
							// currentarea, currentdep and currenttype are read when run executes,
							// so the values used are those current at that moment.
							public void run() {
								// 根据条件加载数据
								if (deplistItem != null) {
									// Concatenating with "" turns whatever object each map holds
									// under its ID key into its string form.
									m_context.m_initactivity
											.UpdateDoctor(
													""
															+ arealistItem
																	.get(m_context.m_initactivity.currentarea)
																	.get("AREA_ID"),
													""
															+ deplistItem
																	.get(m_context.m_initactivity.currentdep)
																	.get("DEP_ID"),
													m_context.m_initactivity.type[m_context.m_initactivity.currenttype],
													m_context.m_initactivity.startp);
								} else {
									// With the department panel never opened, the department ID
									// goes as an empty string.
									m_context.m_initactivity
											.UpdateDoctor(
													""
															+ arealistItem
																	.get(m_context.m_initactivity.currentarea)
																	.get("AREA_ID"),
													"",
													m_context.m_initactivity.type[m_context.m_initactivity.currenttype],
													m_context.m_initactivity.startp);
								}

								// 返回数据
								m_context.m_initactivity.handler
										.sendEmptyMessage(1000);
							}
						}.start();
					}
				});
				// 当前选项激活，其他选项关闭
				TextView area = (TextView) m_context
						.findViewById(R.id.expertchoosedoctor_area);
				ImageView areaimg = (ImageView) m_context
						.findViewById(R.id.expertchoosedoctor_areaimg);
				// Opening the area panel turns its label blue with the up arrow, and greys the
				// department row.
				area.setTextColor(Color.rgb(53, 138, 228));
				areaimg.setImageResource(R.drawable.common_choosesignupimg);
				TextView dep = (TextView) m_context
						.findViewById(R.id.expertchoosedoctor_dep);
				ImageView depimg = (ImageView) m_context
						.findViewById(R.id.expertchoosedoctor_depimg);
				dep.setTextColor(Color.rgb(102, 102, 102));
				depimg.setImageResource(R.drawable.common_choosesigndownimg);

				// The department list is hidden before the area list is shown, so only one list is
				// visible at a time.
				m_context
						.LayoutShowOrHide(R.id.expertchoosedoctor_deplistview,
								false);
				m_context
						.LayoutShowOrHide(R.id.expertchoosedoctor_arealistview,
								true);
				// 关闭类型选择
				TextView type = (TextView) m_context
						.findViewById(R.id.expertchoosedoctor_type);
				ImageView typeimg = (ImageView) m_context
						.findViewById(R.id.expertchoosedoctor_typeimg);
				type.setTextColor(Color.rgb(102, 102, 102));
				typeimg.setImageResource(R.drawable.common_choosesigndownimg);
				// The type popup is closed and nulled as well, so the type row's next tap builds
				// and opens a fresh one.
				if ((popupwindowtype != null) && (popupwindowtype.isShowing())) {
					popupwindowtype.dismiss();
					popupwindowtype = null;
				}
			}
			break;
		// 科室行点击
		case R.id.expertchoosedoctor_deplayout:
			CommonMethod.SystemOutLog("-----按科室-----", null);
			// 如果调用其他详细，关闭
			if (m_context.m_initactivity.m_deplistview.getVisibility() == View.VISIBLE) {
				TextView dep = (TextView) m_context
						.findViewById(R.id.expertchoosedoctor_dep);
				ImageView depimg = (ImageView) m_context
						.findViewById(R.id.expertchoosedoctor_depimg);
				dep.setTextColor(Color.rgb(102, 102, 102));
				depimg.setImageResource(R.drawable.common_choosesigndownimg);

				m_context.LayoutShowOrHide(
						R.id.expertchoosedoctor_deplistview, false);
			} else {
				// 非激活状态，并且其他不存在激活状态
				final ListView deplist = (ListView) m_context
						.findViewById(R.id.expertchoosedoctor_deplistview);
				// Rebuilt on each opening with the default row at position 0, so deplist index i
				// lands at position i+1.
				deplistItem = new ArrayList<Map<String, Object>>();

				Map<String, Object> defaultmap = new HashMap<String, Object>();
				defaultmap.put("DEP_NAME", "按科室");
				defaultmap.put("DEP_ID", "65535");
				deplistItem.add(defaultmap);
				for (int i = 0; i < m_context.m_initactivity.deplist.length(); i++) {
					JSONObject jsobject = (JSONObject) m_context.m_initactivity.deplist
							.opt(i);
					Map<String, Object> areamapback = CommonMethod
							.toHashMap(jsobject);
					Map<String, Object> areamap = new HashMap<String, Object>();
					// Department names and IDs come from STANDARD_NAME and STANDARD_ID and are
					// stored under DEP_NAME and DEP_ID; the area row layout is reused.
					areamap.put("DEP_NAME", areamapback.get("STANDARD_NAME"));
					areamap.put("DEP_ID", areamapback.get("STANDARD_ID"));
					deplistItem.add(areamap);
				}
				SimpleAdapter arealistItemAdapter = new SimpleAdapter(
						m_context,
						deplistItem,// 需要绑定的数据
						R.layout.list_regorglistareaitem,// 每一行的布局//动态数组中的数据源的键对应到定义布局的View中
						new String[] { "DEP_NAME", "DEP_ID" }, new int[] {
								R.id.area_name, R.id.area_id });
				deplist.setAdapter(arealistItemAdapter);
				/**
				 * 科室列表项点击事件
				 */
				deplist.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 加载数据之前将初始化数据
						m_context.m_initactivity.startp = 0;
						// Same reset as the area pick: the next load starts at offset 0 with an
						// empty result array.
						m_context.m_initactivity.expertlist = null;
						m_context.m_initactivity.expertshowlist = null;
						m_context.m_initactivity.expertshowlist = new JSONArray();
						// 转换当前科室
						m_context.m_initactivity.currentdep = position;

						// 隐藏科室选择
						m_context.LayoutShowOrHide(
								R.id.expertchoosedoctor_deplistview, false);
						// 文字变化
						TextView dep = (TextView) m_context
								.findViewById(R.id.expertchoosedoctor_dep);
						ImageView depimg = (ImageView) m_context
								.findViewById(R.id.expertchoosedoctor_depimg);
						dep.setTextColor(Color.rgb(102, 102, 102));
						dep.setText((String) deplistItem.get(position).get(
								"DEP_NAME"));
						depimg.setImageResource(R.drawable.common_choosesigndownimg);
						// 开始加载数据
						m_context.m_dataloaddialog.show();
						// Builds the same request as the area pick, with currentdep now set to the
						// tapped position.
						new Thread() {
							public void run() {
								// 根据条件加载数据
								if (arealistItem != null) {
									m_context.m_initactivity
											.UpdateDoctor(
													""
															+ arealistItem
																	.get(m_context.m_initactivity.currentarea)
																	.get("AREA_ID"),
													""
															+ deplistItem
																	.get(m_context.m_initactivity.currentdep)
																	.get("DEP_ID"),
													m_context.m_initactivity.type[m_context.m_initactivity.currenttype],
													m_context.m_initactivity.startp);
								} else {
									// With the area panel never opened, the area ID goes as an
									// empty string.
									m_context.m_initactivity
											.UpdateDoctor(
													"",
													""
															+ deplistItem
																	.get(m_context.m_initactivity.currentdep)
																	.get("DEP_ID"),
													m_context.m_initactivity.type[m_context.m_initactivity.currenttype],
													m_context.m_initactivity.startp);
								}

								// 返回数据
								m_context.m_initactivity.handler
										.sendEmptyMessage(1000);
							}
						}.start();
					}
				});
				TextView dep = (TextView) m_context
						.findViewById(R.id.expertchoosedoctor_dep);
				ImageView depimg = (ImageView) m_context
						.findViewById(R.id.expertchoosedoctor_depimg);
				dep.setTextColor(Color.rgb(53, 138, 228));
				depimg.setImageResource(R.drawable.common_choosesignupimg);
				// 其他选项关闭
				TextView area = (TextView) m_context
						.findViewById(R.id.expertchoosedoctor_area);
				ImageView areaimg = (ImageView) m_context
						.findViewById(R.id.expertchoosedoctor_areaimg);
				area.setTextColor(Color.rgb(102, 102, 102));
				areaimg.setImageResource(R.drawable.common_choosesigndownimg);

				// Area list hidden, then department list shown, keeping one open panel.
				m_context
						.LayoutShowOrHide(R.id.expertchoosedoctor_arealistview,
								false);
				m_context
						.LayoutShowOrHide(R.id.expertchoosedoctor_deplistview,
								true);
				// 关闭类型选择
				TextView type = (TextView) m_context
						.findViewById(R.id.expertchoosedoctor_type);
				ImageView typeimg = (ImageView) m_context
						.findViewById(R.id.expertchoosedoctor_typeimg);
				type.setTextColor(Color.rgb(102, 102, 102));
				typeimg.setImageResource(R.drawable.common_choosesigndownimg);
				if ((popupwindowtype != null) && (popupwindowtype.isShowing())) {
					popupwindowtype.dismiss();
					popupwindowtype = null;
				}
			}
			break;
		// 类型行点击
		case R.id.expertchoosedoctor_typelayout:
			CommonMethod.SystemOutLog("-----按类型-----", null);
			// 如果调用了详细，先关闭
			if ((popupwindowtype != null) && (popupwindowtype.isShowing())) {
				popupwindowtype.dismiss();
				popupwindowtype = null;
				TextView type = (TextView) m_context
						.findViewById(R.id.expertchoosedoctor_type);
				ImageView typeimg = (ImageView) m_context
						.findViewById(R.id.expertchoosedoctor_typeimg);
				type.setTextColor(Color.rgb(102, 102, 102));
				typeimg.setImageResource(R.drawable.common_choosesigndownimg);
			} else {
				// 没有激活，并且其他选项关闭
				InitPopuWindowTypeView();
				// Shown with Gravity.BOTTOM and a y offset equal to the tapped row's height, using
				// v only to reach its window.
				popupwindowtype.showAtLocation(v, Gravity.BOTTOM, 0,
						v.getHeight());
				TextView type = (TextView) m_context
						.findViewById(R.id.expertchoosedoctor_type);
				ImageView typeimg = (ImageView) m_context
						.findViewById(R.id.expertchoosedoctor_typeimg);
				type.setTextColor(Color.rgb(53, 138, 228));
				typeimg.setImageResource(R.drawable.common_choosesignupimg);
				// 其他选项关闭
				TextView area = (TextView) m_context
						.findViewById(R.id.expertchoosedoctor_area);
				ImageView areaimg = (ImageView) m_context
						.findViewById(R.id.expertchoosedoctor_areaimg);
				area.setTextColor(Color.rgb(102, 102, 102));
				areaimg.setImageResource(R.drawable.common_choosesigndownimg);
				TextView dep = (TextView) m_context
						.findViewById(R.id.expertchoosedoctor_dep);
				ImageView depimg = (ImageView) m_context
						.findViewById(R.id.expertchoosedoctor_depimg);
				dep.setTextColor(Color.rgb(102, 102, 102));
				depimg.setImageResource(R.drawable.common_choosesigndownimg);
				// Both list panels are hidden so the popup is the only open filter.
				m_context
						.LayoutShowOrHide(R.id.expertchoosedoctor_deplistview,
								false);
				m_context
						.LayoutShowOrHide(R.id.expertchoosedoctor_arealistview,
								false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 专家列表项点击事件
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 将专家信息传递到详细专家页面
		com.garvevo.kz.staff.InitActivity.m_staff = (JSONObject) m_context.m_initactivity.expertshowlist
				.opt(position);
		// position indexes expertshowlist, so the list view's rows must follow that array's order.
		// The object reaches the staff screen through the static m_staff, and m_org is cleared so
		// an earlier value is not carried over.
		com.garvevo.kz.staff.InitActivity.m_org = null;
		m_context.go(StaffActivity.class);
	}

	/**
	 * 按键事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity. Every path returns true, so Menu and every other key are
		// consumed as well.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			break;
		case KeyEvent.KEYCODE_MENU:
			return true;
		default:
			break;
		}
		return true;
	}

	/**
	 * 类型选择弹出窗口初始化
	 */
	public void InitPopuWindowTypeView() {
		// Inflated without a parent; the popup below holds the only reference to the view and its
		// options.
		View m_floatView = m_context.getLayoutInflater().inflate(
				R.layout.expertchoosedoctor_poptypelayout, null, false);
		// The popup spans the full width and wraps its content height.
		popupwindowtype = new PopupWindow(m_floatView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		TextView typetotal = (TextView) m_floatView
				.findViewById(R.id.typetotal);// 所有
		// The three options differ only in the currenttype they set (0, 1 or 2, the index into
		// m_initactivity.type) and the header text. Each then resets the results, dismisses the
		// popup and starts a load.
		typetotal.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// startp back to 0 and an empty expertshowlist, so the new type loads from the
				// first page.
				m_context.m_initactivity.startp = 0;
				m_context.m_initactivity.expertlist = null;
				m_context.m_initactivity.expertshowlist = null;
				m_context.m_initactivity.expertshowlist = new JSONArray();
				// 类型选择
				m_context.m_initactivity.currenttype = 0;
				TextView type = (TextView) m_context
						.findViewById(R.id.expertchoosedoctor_type);
				type.setText("按类型");
				ImageView typeimg = (ImageView) m_context
						.findViewById(R.id.expertchoosedoctor_typeimg);
				type.setTextColor(Color.rgb(102, 102, 102));
				typeimg.setImageResource(R.drawable.common_choosesigndownimg);

				// Dismissing and nulling before the load starts means the next type-row tap sees
				// the popup as closed.
				popupwindowtype.dismiss();
				popupwindowtype = null;
				// 开始加载数据
				m_context.m_dataloaddialog.show();
				new Thread() {
					public void run() {
						// 根据条件加载数据
						if (arealistItem != null) {
							if (deplistItem != null) {
								m_context.m_initactivity
										.UpdateDoctor(
												""
														+ arealistItem
																.get(m_context.m_initactivity.currentarea)
																.get("AREA_ID"),
												""
														+ deplistItem
																.get(m_context.m_initactivity.currentdep)
																.get("DEP_ID"),
												m_context.m_initactivity.type[m_context.m_initactivity.currenttype],
												m_context.m_initactivity.startp);
							} else {
								m_context.m_initactivity
										.UpdateDoctor(
												""
														+ arealistItem
																.get(m_context.m_initactivity.currentarea)
																.get("AREA_ID"),
												"",
												m_context.m_initactivity.type[m_context.m_initactivity.currenttype],
												m_context.m_initactivity.startp);
							}
						} else {
							if (deplistItem != null) {
								m_context.m_initactivity
										.UpdateDoctor(
												"",
												""
														+ deplistItem
																.get(m_context.m_initactivity.currentdep)
																.get("DEP_ID"),
												m_context.m_initactivity.type[m_context.m_initactivity.currenttype],
												m_context.m_initactivity.startp);
							} else {
								m_context.m_initactivity
										.UpdateDoctor(
												"",
												"",
												m_context.m_initactivity.type[m_context.m_initactivity.currenttype],
												m_context.m_initactivity.startp);
							}
						}

						// 返回数据
						m_context.m_initactivity.handler
								.sendEmptyMessage(1000);
					}
				}.start();
			}
		});

		// Same flow as the first option, with currenttype 1.
		TextView txttype = (TextView) m_floatView.findViewById(R.id.txttype);// 图文
		txttype.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_context.m_initactivity.startp = 0;
				m_context.m_initactivity.expertlist = null;
				m_context.m_initactivity.expertshowlist = null;
				m_context.m_initactivity.expertshowlist = new JSONArray();
				// 类型选择
				m_context.m_initactivity.currenttype = 1;
				TextView type = (TextView) m_context
						.findViewById(R.id.expertchoosedoctor_type);
				// The header shows this option's name in grey, since the popup is closing.
				type.setText("图文咨询");
				ImageView typeimg = (ImageView) m_context
						.findViewById(R.id.expertchoosedoctor_typeimg);
				type.setTextColor(Color.rgb(102, 102, 102));
				typeimg.setImageResource(R.drawable.common_choosesigndownimg);

				popupwindowtype.dismiss();
				popupwindowtype = null;
				// 开始加载数据
				m_context.m_dataloaddialog.show();
				// Same four-way choice of area and department IDs as the first option.
				new Thread() {
					public void run() {
						// 根据条件加载数据
						if (arealistItem != null) {
							if (deplistItem != null) {
								m_context.m_initactivity
										.UpdateDoctor(
												""
														+ arealistItem
																.get(m_context.m_initactivity.currentarea)
																.get("AREA_ID"),
												""
														+ deplistItem
																.get(m_context.m_initactivity.currentdep)
																.get("DEP_ID"),
												m_context.m_initactivity.type[m_context.m_initactivity.currenttype],
												m_context.m_initactivity.startp);
							} else {
								m_context.m_initactivity
										.UpdateDoctor(
												""
														+ arealistItem
																.get(m_context.m_initactivity.currentarea)
																.get("AREA_ID"),
												"",
												m_context.m_initactivity.type[m_context.m_initactivity.currenttype],
												m_context.m_initactivity.startp);
							}
						} else {
							if (deplistItem != null) {
								m_context.m_initactivity
										.UpdateDoctor(
												"",
												""
														+ deplistItem
																.get(m_context.m_initactivity.currentdep)
																.get("DEP_ID"),
												m_context.m_initactivity.type[m_context.m_initactivity.currenttype],
												m_context.m_initactivity.startp);
							} else {
								m_context.m_initactivity
										.UpdateDoctor(
												"",
												"",
												m_context.m_initactivity.type[m_context.m_initactivity.currenttype],
												m_context.m_initactivity.startp);
							}
						}

						// 返回数据
						m_context.m_initactivity.handler
								.sendEmptyMessage(1000);
					}
				}.start();
			}
		});

		// Same flow again, with currenttype 2.
		TextView calltype = (TextView) m_floatView
				.findViewById(R.id.calltype); // 电话咨询
		calltype.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_context.m_initactivity.startp = 0;
				m_context.m_initactivity.expertlist = null;
				m_context.m_initactivity.expertshowlist = null;
				m_context.m_initactivity.expertshowlist = new JSONArray();
				// 类型选择
				m_context.m_initactivity.currenttype = 2;
				TextView type = (TextView) m_context
						.findViewById(R.id.expertchoosedoctor_type);
				type.setText("电话咨询");
				ImageView typeimg = (ImageView) m_context
						.findViewById(R.id.expertchoosedoctor_typeimg);
				type.setTextColor(Color.rgb(102, 102, 102));
				typeimg.setImageResource(R.drawable.common_choosesigndownimg);

				popupwindowtype.dismiss();
				popupwindowtype = null;
				// 开始加载数据
				m_context.m_dataloaddialog.show();
				// Same four-way choice of IDs, then message 1000 to handler once UpdateDoctor
				// returns.
				new Thread() {
					public void run() {
						// 根据条件加载数据
						if (arealistItem != null) {
							if (deplistItem != null) {
								m_context.m_initactivity
										.UpdateDoctor(
												""
														+ arealistItem
																.get(m_context.m_initactivity.currentarea)
																.get("AREA_ID"),
												""
														+ deplistItem
																.get(m_context.m_initactivity.currentdep)
																.get("DEP_ID"),
												m_context.m_initactivity.type[m_context.m_initactivity.currenttype],
												m_context.m_initactivity.startp);
							} else {
								m_context.m_initactivity
										.UpdateDoctor(
												""
														+ arealistItem
																.get(m_context.m_initactivity.currentarea)
																.get("AREA_ID"),
												"",
												m_context.m_initactivity.type[m_context.m_initactivity.currenttype],
												m_context.m_initactivity.startp);
							}
						} else {
							if (deplistItem != null) {
								m_context.m_initactivity
										.UpdateDoctor(
												"",
												""
														+ deplistItem
																.get(m_context.m_initactivity.currentdep)
																.get("DEP_ID"),
												m_context.m_initactivity.type[m_context.m_initactivity.currenttype],
												m_context.m_initactivity.startp);
							} else {
								m_context.m_initactivity
										.UpdateDoctor(
												"",
												"",
												m_context.m_initactivity.type[m_context.m_initactivity.currenttype],
												m_context.m_initactivity.startp);
							}
						}

						// 返回数据
						m_context.m_initactivity.handler
								.sendEmptyMessage(1000);
					}
				}.start();
			}
		});
	}
}
