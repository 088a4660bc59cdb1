/*
 * Handles input for the clinic list screen through its ClinicListActivity: back navigation, a city
 * popup, an inline area dropdown list and a sort popup. Each choice changes a selection index held
 * on m_context.m_initactivity (currentcity, currentarea, currentorderby) and restyles the header
 * labels: gray with a down arrow when closed, blue with an up arrow when open. Opening one
 * selector closes the others, and picking a city resets area and sort to their defaults. Every
 * choice shows m_dataloaddialog, then a worker thread calls UpdateArea or UpdateOrg and sends an
 * empty message to m_initactivity.handler.
 */
package com.garvevo.kz.service.clinicservice.cliniclist;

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
import com.garvevo.kz.service.clinicservice.clinicinfo.main.ClinicInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Not an Activity itself; its public methods take the same arguments as Android click, item-click
 * and key callbacks and act on the screen through m_context.
 */
public class EventActivity {
	/**
	 * Every view lookup, finish call and shared selection state goes through this reference, so it
	 * must be set (by the constructor) before any handler runs.
	 */
	public ClinicListActivity m_context = null;
	/**
	 * Each dismiss of either popup in this class is followed by setting its field to null, so the
	 * next open inflates a fresh window through the matching Init method.
	 */
	public PopupWindow popupwindowcity;//地区
	public PopupWindow popupwindowsort;//排序
	/**
	 * Rows of the area dropdown. Row 0 is the "按地区" entry with AREA_ID "65535", followed by one
	 * row per arealist entry, so list positions line up with currentarea. It stays null until the
	 * area list has been opened once, yet the sort handlers read it whenever currentarea is
	 * non-zero.
	 */
	public ArrayList<Map<String,Object>> listItem = null;
	/**
	 * 初始化事件
	 * @param p_context
	 */
	public EventActivity(ClinicListActivity p_context){
		this.m_context = p_context;
	}
	/**
	 * 处理BUTTON事件
	 * @param v
	 */
	public void onClick(View v){
		// The view id picks the branch; ids that match no case fall through and do nothing.
		int id = v.getId();
		CommonMethod.SystemOutLog("id", id);
		switch(id){
		case R.id.cliniclist_back:
			this.m_context.finish();
			break;
		case R.id.cliniclist_city://地区切换
			CommonMethod.SystemOutLog("-----城市切换-----", null);
			// Acts as a toggle: a showing city popup is closed, otherwise a new one is built and
			// shown.
			if(popupwindowcity!=null&&popupwindowcity.isShowing()){//如果城市弹出PopuWindow 则关闭掉
				popupwindowcity.dismiss();
				popupwindowcity = null;
			}else{
				// Must come before showAsDropDown, because this call is what assigns
				// popupwindowcity.
				InitPopuWindowCityView();
				View view = m_context.findViewById(R.id.cliniclist_toplayout);
				// Anchoring to the top layout drops the popup just below the header bar.
				popupwindowcity.showAsDropDown(view);//popuwindow在顶部布局下方下拉显示
			}
			break;
		case R.id.cliniclist_arealayout://按地区
			CommonMethod.SystemOutLog("-----按区域-----", null);
			// Open or closed is judged by the visibility of m_arealistview on m_initactivity,
			// while the list is fetched again by id below to fill it.
			if(this.m_context.m_initactivity.m_arealistview.getVisibility()==View.VISIBLE){//如果listview显示则影藏
				TextView areatxt = (TextView)this.m_context.findViewById(R.id.cliniclist_area);
				ImageView areaimg = (ImageView)this.m_context.findViewById(R.id.cliniclist_areaimg);
				areatxt.setTextColor(Color.rgb(102,102,102));
				areaimg.setImageResource(R.drawable.common_choosesigndownimg);
				this.m_context.LayoutShowOrHide(R.id.cliniclist_arealistview,false);//隐藏
			}else{
				//显示下拉区域列表
				ListView m_arealistview = (ListView)this.m_context.findViewById(R.id.cliniclist_arealistview);
				// Rebuilt on every open, so an arealist refreshed after a city switch shows up.
				// For example, three arealist entries give four rows, and position 2 maps to
				// arealist index 1.
				listItem = new ArrayList<Map<String,Object>>();
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("AREA_NAME", "按地区");
				map.put("AREA_ID", "65535");
				listItem.add(map);
				for(int jj=0;jj<m_context.m_initactivity.arealist.length();jj++){
					JSONObject jsobject = (JSONObject)m_context.m_initactivity.arealist.opt(jj);
					// Only AREA_NAME and AREA_ID are copied from the converted JSON object into
					// the row.
					Map<String,Object> backmap = CommonMethod.toHashMap(jsobject);
					Map<String,Object> listmap = new HashMap<String,Object>();
					listmap.put("AREA_NAME", backmap.get("AREA_NAME"));
					listmap.put("AREA_ID", backmap.get("AREA_ID"));
					listItem.add(listmap);
				}
				// Binds AREA_NAME to area_name and AREA_ID to area_id in each row layout.
				SimpleAdapter listItemAdapter = new SimpleAdapter(m_context,listItem,R.layout.list_cliniclistareaitem,//listItem是data,R.layout.listitem是与数据data对应Item的xml布局
			                new String[] { "AREA_NAME","AREA_ID"},           //map中的name与id
			                new int[] {R.id.area_name,R.id.area_id}      //与map中两项对应的R中的组件id
			          );
				m_arealistview.setAdapter(listItemAdapter);
				//添加监听事件
				m_arealistview.setOnItemClickListener(
						new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,int position, long arg3) {
								// The clicked position is stored unchanged, so 0 always means the
								// "按地区" row.
								m_context.m_initactivity.currentarea = position;
								m_context.LayoutShowOrHide(R.id.cliniclist_arealistview,false);//隐藏下拉区域列表
								
								//当前地区显示在区域下拉列表
								TextView areatxt = (TextView)m_context.findViewById(R.id.cliniclist_area);//区域txt
								ImageView areaimg = (ImageView)m_context.findViewById(R.id.cliniclist_areaimg);//区域img
								areatxt.setTextColor(Color.rgb(102,102,102));//设置按钮颜色
								areatxt.setText((String)listItem.get(position).get("AREA_NAME"));//显示按钮文字
								areaimg.setImageResource(R.drawable.common_choosesigndownimg);//设置下拉指示箭头
								//更新机构列表
								m_context.m_dataloaddialog.show();
								new Thread(){
									public void run(){
										// AREA_ID is compared as text through ""+, so the test
										// works whatever type the value holds. The "65535" row
										// queries by cityid[currentcity], doing so in a further
										// thread. Any other row queries by its own AREA_ID. Both
										// branches use orderbyid[currentorderby].
										if((""+listItem.get(m_context.m_initactivity.currentarea).get("AREA_ID")).equals("65535")){//按区域
											m_context.m_dataloaddialog.show();
											new Thread(){
												public void run(){
													m_context.m_initactivity.UpdateOrg(String.valueOf(m_context.m_initactivity.cityid[m_context.m_initactivity.currentcity]),m_context.m_initactivity.orderbyid[m_context.m_initactivity.currentorderby]);
													// Results are not touched here; message 1081 is
													// posted once UpdateOrg returns.
													m_context.m_initactivity.handler.sendEmptyMessage(1081);
												}
											}.start();
										}else{
											m_context.m_initactivity.UpdateOrg(""+listItem.get(m_context.m_initactivity.currentarea).get("AREA_ID"),m_context.m_initactivity.orderbyid[m_context.m_initactivity.currentorderby]);
											m_context.m_initactivity.handler.sendEmptyMessage(1081);
										}
									}
								}.start();
							}
						}
				);
				// Open-state styling for the area button: blue text and an up arrow.
				TextView areatxt = (TextView)this.m_context.findViewById(R.id.cliniclist_area);//区域txt
				ImageView areaimg = (ImageView)this.m_context.findViewById(R.id.cliniclist_areaimg);//区域img
				areatxt.setTextColor(Color.rgb(53,138,228));//设置按钮颜色--蓝色
				areaimg.setImageResource(R.drawable.common_choosesignupimg);//设置上拉指示箭头
				// Closing the sort popup keeps only one selector open at a time, and its label
				// goes back to gray.
				if(popupwindowsort!=null&&popupwindowsort.isShowing()){//如果排序popuwindow显示则隐藏
					popupwindowsort.dismiss();
					popupwindowsort = null;
				}
				TextView sorttxt = (TextView)m_context.findViewById(R.id.cliniclist_sort);//综合排序txt
				ImageView sortimg = (ImageView)m_context.findViewById(R.id.cliniclist_sortimg);//综合排序img
				sorttxt.setTextColor(Color.rgb(102,102,102));//设置按钮颜色
				sortimg.setImageResource(R.drawable.common_choosesigndownimg);//设置下拉箭头指示
				// Made visible last, after the adapter, the listener and the label styling are in
				// place.
				this.m_context.LayoutShowOrHide(R.id.cliniclist_arealistview,true);//显示
			}
			break;
		case R.id.cliniclist_sortlayout://按综合排序
			CommonMethod.SystemOutLog("-----综合排序-----", null);
			// Same toggle pattern as the city popup, but here the label is restyled on both the
			// close and the open path.
			if(popupwindowsort!=null&&popupwindowsort.isShowing()){//如果排序弹出PopuWindow 则关闭掉
				popupwindowsort.dismiss();
				popupwindowsort = null;
				TextView sorttxt = (TextView)this.m_context.findViewById(R.id.cliniclist_sort);//综合排序txt
				ImageView sortimg = (ImageView)this.m_context.findViewById(R.id.cliniclist_sortimg);//综合排序img
				sorttxt.setTextColor(Color.rgb(102,102,102));//设置按钮颜色
				sortimg.setImageResource(R.drawable.common_choosesigndownimg);//设置下拉指示箭头
			}else{
				this.InitPopuWindowSortView();
				// Positioned against the window of the clicked view with Gravity.BOTTOM, raised by
				// that view's height.
				popupwindowsort.showAtLocation(v, Gravity.BOTTOM, 0, v.getHeight());//popuwindow显示在底部
				TextView sorttxt = (TextView)this.m_context.findViewById(R.id.cliniclist_sort);//综合排序txt
				ImageView sortimg = (ImageView)this.m_context.findViewById(R.id.cliniclist_sortimg);//综合排序img
				sorttxt.setTextColor(Color.rgb(53,138,228));//设置按钮颜色--蓝色
				sortimg.setImageResource(R.drawable.common_choosesignupimg);//设置上拉指示箭头
				// Opening sort hides the area list and returns the area label to gray, mirroring
				// the area branch above.
				if(this.m_context.m_initactivity.m_arealistview.getVisibility()==View.VISIBLE){//如果listview显示则影藏
					this.m_context.LayoutShowOrHide(R.id.cliniclist_arealistview,false);//隐藏
				}
				TextView areatxt = (TextView)this.m_context.findViewById(R.id.cliniclist_area);//区域txt
				ImageView areaimg = (ImageView)this.m_context.findViewById(R.id.cliniclist_areaimg);//区域img
				areatxt.setTextColor(Color.rgb(102,102,102));//设置按钮颜色
				areaimg.setImageResource(R.drawable.common_choosesigndownimg);//设置下拉箭头指示
			}
			break;
		}
	}
	/**
	 * listview上条目点击事件
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
            long id){
		// The position indexes orglist directly; JSONArray.opt gives null for an index out of
		// range. The chosen object goes into the static org field of the clinic-info InitActivity
		// before go opens ClinicInfoActivity.
		com.garvevo.kz.service.clinicservice.clinicinfo.main.InitActivity.org = (JSONObject)m_context.m_initactivity.orglist.opt(position);
		m_context.go(ClinicInfoActivity.class);
	}
	/**
	 * 处理BACK事件
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// MENU is consumed with no action and BACK finishes the screen. Every other key also
		// returns true, so each key is reported as handled.
		switch(keyCode){
		case KeyEvent.KEYCODE_MENU:
			return true;
		case KeyEvent.KEYCODE_BACK:
			//窗体退出
			m_context.finish();
			return true;
		}
		return true;
	}
	/**
	 * PopupWindow
	 */
	public void InitPopuWindowCityView() {
		// Inflated with a null root. The popup spans the full width and wraps its content in
		// height.
		View layout = m_context.getLayoutInflater().inflate(R.layout.cliniclist_popcitylayout, null, false);
		popupwindowcity = new PopupWindow(layout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);//设置popuwindow的高度和宽度
		// The two entries are hard-wired: citypopcq sets currentcity 0 with the label "重庆", and
		// citypopsc sets 1 with "四川". These indexes select entries of cityid.
		TextView popup_cq = (TextView)layout.findViewById(R.id.citypopcq);
		popup_cq.setOnClickListener(
			new android.view.View.OnClickListener(){
				@Override
				public void onClick(View v) {
					CommonMethod.SystemOutLog("-----点击重庆-----", null);
					m_context.m_initactivity.currentcity = 0;//当前选择的是重庆
					m_context.m_initactivity.city.setText("重庆");//当前按城市显示重庆
					popupwindowcity.dismiss();//popupwindowcity关闭
					popupwindowcity = null;//为下次调用作准备
					
					// A new city clears the other selectors, so an area index from the old city is
					// never applied to the new one.
					if(m_context.m_initactivity.m_arealistview.getVisibility()==View.VISIBLE){//如果地区列表显示--执行隐藏操作
						m_context.LayoutShowOrHide(R.id.cliniclist_arealistview,false);//关掉区域
					}
					if(popupwindowsort!=null&&popupwindowsort.isShowing()){//如果排序popuwindow显示则隐藏
						popupwindowsort.dismiss();
						popupwindowsort = null;
					}
					
					//如果选择了城市，则将区域文字恢复成按区域
					TextView areatxt = (TextView)m_context.findViewById(R.id.cliniclist_area);//区域txt
					ImageView areaimg = (ImageView)m_context.findViewById(R.id.cliniclist_areaimg);//区域img
					areatxt.setTextColor(Color.rgb(102,102,102));//设置按钮颜色
					areatxt.setText("按地区");//显示按钮文字
					areaimg.setImageResource(R.drawable.common_choosesigndownimg);//设置下拉指示箭头
					//将当前选择区域，恢复默认
					m_context.m_initactivity.currentarea = 0;
					
					//如果选择了城市，则将综合排序恢复默认排序
					TextView sorttxt = (TextView)m_context.findViewById(R.id.cliniclist_sort);//综合排序txt
					ImageView sortimg = (ImageView)m_context.findViewById(R.id.cliniclist_sortimg);//综合排序img
					sorttxt.setTextColor(Color.rgb(102,102,102));//设置按钮颜色
					sorttxt.setText("综合排序");
					sortimg.setImageResource(R.drawable.common_choosesigndownimg);//设置下拉箭头指示
					//将排序规则恢复为综合排序
					m_context.m_initactivity.currentorderby = 0;//综合排序
					m_context.m_dataloaddialog.show();//增加数据重新加载显示DIALOG
					//这里开辟一个线程
					new Thread(){
						public void run(){
							// Reloads the areas for the new city rather than the organisations,
							// and posts message 1080 instead of 1081.
							m_context.m_initactivity.UpdateArea(String.valueOf(m_context.m_initactivity.cityid[m_context.m_initactivity.currentcity]));
							m_context.m_initactivity.handler.sendEmptyMessage(1080);
						}
					}.start();
				}
			}
		);
		TextView popup_sc = (TextView)layout.findViewById(R.id.citypopsc);
		popup_sc.setOnClickListener(
			new android.view.View.OnClickListener(){
				@Override
				public void onClick(View v) {
					CommonMethod.SystemOutLog("-----点击四川-----", null);
					// Identical to the handler above except for index 1 and the label "四川"; a
					// change to one handler usually needs the same change in the other.
					m_context.m_initactivity.currentcity = 1;//当前选择的是四川
					m_context.m_initactivity.city.setText("四川");//当前按城市显示四川
					popupwindowcity.dismiss();//popupwindowcity关闭
					popupwindowcity = null;//为下次调用作准备
					
					if(m_context.m_initactivity.m_arealistview.getVisibility()==View.VISIBLE){//如果地区列表显示--执行隐藏操作
						m_context.LayoutShowOrHide(R.id.cliniclist_arealistview,false);//隐藏
					}
					if(popupwindowsort!=null&&popupwindowsort.isShowing()){//如果排序popuwindow显示则隐藏
						popupwindowsort.dismiss();
						popupwindowsort = null;
					}					
					
					//如果选择了城市，则将区域文字恢复成按区域
					TextView areatxt = (TextView)m_context.findViewById(R.id.cliniclist_area);//区域txt
					ImageView areaimg = (ImageView)m_context.findViewById(R.id.cliniclist_areaimg);//区域img
					areatxt.setTextColor(Color.rgb(102,102,102));//设置按钮颜色
					areatxt.setText("按地区");//显示按钮文字
					areaimg.setImageResource(R.drawable.common_choosesigndownimg);//设置下拉指示箭头
					//将当前选择区域，恢复默认
					m_context.m_initactivity.currentarea = 0;
					
					//如果选择了城市，则将综合排序恢复默认排序
					TextView sorttxt = (TextView)m_context.findViewById(R.id.cliniclist_sort);//综合排序txt
					ImageView sortimg = (ImageView)m_context.findViewById(R.id.cliniclist_sortimg);//综合排序img
					sorttxt.setTextColor(Color.rgb(102,102,102));//设置按钮颜色
					sorttxt.setText("综合排序");
					sortimg.setImageResource(R.drawable.common_choosesigndownimg);//设置下拉箭头指示
					//将排序规则恢复为综合排序
					m_context.m_initactivity.currentorderby = 0;//综合排序
					m_context.m_dataloaddialog.show();//增加数据重新加载显示DIALOG
					//这里开辟一个线程
					new Thread(){
						public void run(){
							m_context.m_initactivity.UpdateArea(String.valueOf(m_context.m_initactivity.cityid[m_context.m_initactivity.currentcity]));
							m_context.m_initactivity.handler.sendEmptyMessage(1080);
						}
					}.start();
				}
			}
		);
	}
	/**
	 * Builds the sort popup with three entries, sortnonum, sortregnum and sortevnum, which set
	 * currentorderby to 0, 1 and 2. That index selects both the label in orderbyString and the
	 * sort key in orderbyid.
	 */
	public void InitPopuWindowSortView(){
		View layout = m_context.getLayoutInflater().inflate(R.layout.cliniclist_popsortlayout, null, false);
		popupwindowsort = new PopupWindow(layout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);//设置popuwindow的高度和宽度
		TextView sortnonum = (TextView)layout.findViewById(R.id.sortnonum);
		sortnonum.setOnClickListener(
			new android.view.View.OnClickListener(){
				@Override
				public void onClick(View v) {
					m_context.m_initactivity.currentorderby = 0;//默认排序
					TextView sorttxt = (TextView)m_context.findViewById(R.id.cliniclist_sort);
					// The label comes from orderbyString at the new index, so the label and the
					// sort key stay paired.
					sorttxt.setText(m_context.m_initactivity.orderbyString[m_context.m_initactivity.currentorderby]);
					ImageView sortimg = (ImageView)m_context.findViewById(R.id.cliniclist_sortimg);//综合排序img
					sorttxt.setTextColor(Color.rgb(102,102,102));//设置按钮颜色
					sortimg.setImageResource(R.drawable.common_choosesigndownimg);//设置下拉指示箭头
					popupwindowsort.dismiss();
					popupwindowsort = null;
					//更新机构列表
					m_context.m_dataloaddialog.show();
					new Thread(){
						public void run(){
							// With currentarea 0 the query goes by cityid[currentcity]; otherwise
							// it uses the AREA_ID of the listItem row at currentarea.
							if(m_context.m_initactivity.currentarea==0){
								m_context.m_initactivity.UpdateOrg(String.valueOf(m_context.m_initactivity.cityid[m_context.m_initactivity.currentcity]),m_context.m_initactivity.orderbyid[m_context.m_initactivity.currentorderby]);
								m_context.m_initactivity.handler.sendEmptyMessage(1081);
							}else{
								m_context.m_initactivity.UpdateOrg(String.valueOf((Integer)listItem.get(m_context.m_initactivity.currentarea).get("AREA_ID")),m_context.m_initactivity.orderbyid[m_context.m_initactivity.currentorderby]);
								m_context.m_initactivity.handler.sendEmptyMessage(1081);
							}
						}
					}.start();
				}
			}
		);
		TextView sortregnum = (TextView)layout.findViewById(R.id.sortregnum);
		sortregnum.setOnClickListener(
			new android.view.View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Same flow as the default entry, with sort index 1.
					m_context.m_initactivity.currentorderby = 1;
					TextView sorttxt = (TextView)m_context.findViewById(R.id.cliniclist_sort);
					sorttxt.setText(m_context.m_initactivity.orderbyString[m_context.m_initactivity.currentorderby]);
					ImageView sortimg = (ImageView)m_context.findViewById(R.id.cliniclist_sortimg);//综合排序img
					sorttxt.setTextColor(Color.rgb(102,102,102));//设置按钮颜色
					sortimg.setImageResource(R.drawable.common_choosesigndownimg);//设置下拉指示箭头
					popupwindowsort.dismiss();
					popupwindowsort = null;
					//更新机构列表
					m_context.m_dataloaddialog.show();
					new Thread(){
						public void run(){
							if(m_context.m_initactivity.currentarea==0){
								m_context.m_initactivity.UpdateOrg(String.valueOf(m_context.m_initactivity.cityid[m_context.m_initactivity.currentcity]),m_context.m_initactivity.orderbyid[m_context.m_initactivity.currentorderby]);
								m_context.m_initactivity.handler.sendEmptyMessage(1081);
							}else{
								m_context.m_initactivity.UpdateOrg(String.valueOf((Integer)listItem.get(m_context.m_initactivity.currentarea).get("AREA_ID")),m_context.m_initactivity.orderbyid[m_context.m_initactivity.currentorderby]);
								m_context.m_initactivity.handler.sendEmptyMessage(1081);
							}
						}
					}.start();
				}
			}
		);
		TextView sortevnum = (TextView)layout.findViewById(R.id.sortevnum);
		sortevnum.setOnClickListener(
			new android.view.View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Same flow as the default entry, with sort index 2.
					m_context.m_initactivity.currentorderby = 2;
					TextView sorttxt = (TextView)m_context.findViewById(R.id.cliniclist_sort);
					sorttxt.setText(m_context.m_initactivity.orderbyString[m_context.m_initactivity.currentorderby]);
					ImageView sortimg = (ImageView)m_context.findViewById(R.id.cliniclist_sortimg);//综合排序img
					sorttxt.setTextColor(Color.rgb(102,102,102));//设置按钮颜色
					sortimg.setImageResource(R.drawable.common_choosesigndownimg);//设置下拉指示箭头
					popupwindowsort.dismiss();
					popupwindowsort = null;
					//更新机构列表
					m_context.m_dataloaddialog.show();
					new Thread(){
						public void run(){
							if(m_context.m_initactivity.currentarea==0){
								m_context.m_initactivity.UpdateOrg(String.valueOf(m_context.m_initactivity.cityid[m_context.m_initactivity.currentcity]),m_context.m_initactivity.orderbyid[m_context.m_initactivity.currentorderby]);
								m_context.m_initactivity.handler.sendEmptyMessage(1081);
							}else{
								m_context.m_initactivity.UpdateOrg(String.valueOf((Integer)listItem.get(m_context.m_initactivity.currentarea).get("AREA_ID")),m_context.m_initactivity.orderbyid[m_context.m_initactivity.currentorderby]);
								m_context.m_initactivity.handler.sendEmptyMessage(1081);
							}
						}
					}.start();
				}
			}
		);
	}
}
