/*
 * Fills rows of the point list from m_initactivity.dutypointshowlist, each showing a number and a
 * time. Statuses C, W and U set the same background and number padding and differ only in the time
 * colour: orange, light blue and grey.
 */
package com.garvevo.kz.service.reg.dutylist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvevo.kz.R;

import org.json.JSONObject;

public class DutyPointListAdapter extends BaseAdapter {
	//引入布局
	private LayoutInflater inflater;
	DutyListActivity m_context = null;
	public DutyPointListAdapter(DutyListActivity context) {
		m_context = context;
		inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	//获取条目的个数
	@Override
	public int getCount() {
		return m_context.m_initactivity.dutypointshowlist.length();
	}
	//获取当前条目
	@Override
	public Object getItem(int position) {
		return m_context.m_initactivity.dutypointshowlist.opt(position);
	}
	//获取当前条目的id
	@Override
	public long getItemId(int position) {
		return position;
	}
	//显示条目item获取布局界面
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewholder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_dutypointitem,null, false);
			viewholder.fspointitem = (LinearLayout) convertView.findViewById(R.id.fspointitem);
			viewholder.regnum = (TextView) convertView.findViewById(R.id.regnum);
			viewholder.regtime = (TextView) convertView.findViewById(R.id.regtime);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();  
		}
		//获取当前item
		final JSONObject dutyperiod=(JSONObject)m_context.m_initactivity.dutypointshowlist.opt(position);
		
		// Any other status, or none, leaves the row untouched, so a recycled view keeps the values
		// of the record it showed before.
		if(dutyperiod.opt("status")!=null&&"C".equals(""+dutyperiod.opt("status"))){
			viewholder.fspointitem.setBackgroundResource(R.drawable.common_fspoint_canbg);
			// A one-character regNum gets a leading space, so 7 shows as " 7" and 12 as "12". A
			// missing regNum prints as the text null.
			if(dutyperiod.opt("regNum")!=null&&(""+dutyperiod.opt("regNum")). length()==1){
				viewholder.regnum.setText(" "+dutyperiod.opt("regNum"));
			}else{
				viewholder.regnum.setText(""+dutyperiod.opt("regNum"));
			}
			viewholder.regtime.setTextColor(Color.rgb(255, 150, 0));
			// regTime is shown as stored, with no reformatting.
			viewholder.regtime.setText(""+dutyperiod.opt("regTime"));
		}else if(dutyperiod.opt("status")!=null&&"W".equals(""+dutyperiod.opt("status"))){
			viewholder.fspointitem.setBackgroundResource(R.drawable.common_fspoint_canbg);
			if(dutyperiod.opt("regNum")!=null&&(""+dutyperiod.opt("regNum")). length()==1){
				viewholder.regnum.setText(" "+dutyperiod.opt("regNum"));
			}else{
				viewholder.regnum.setText(""+dutyperiod.opt("regNum"));
			}
			// W differs from C only in the light blue time colour.
			viewholder.regtime.setTextColor(Color.rgb(84, 172, 222));
			viewholder.regtime.setText(""+dutyperiod.opt("regTime"));
		}else if(dutyperiod.opt("status")!=null&&"U".equals(""+dutyperiod.opt("status"))){
			viewholder.fspointitem.setBackgroundResource(R.drawable.common_fspoint_canbg);
			if(dutyperiod.opt("regNum")!=null&&(""+dutyperiod.opt("regNum")). length()==1){
				viewholder.regnum.setText(" "+dutyperiod.opt("regNum"));
			}else{
				viewholder.regnum.setText(""+dutyperiod.opt("regNum"));
			}
			// U uses grey time text with the same background as C and W.
			viewholder.regtime.setTextColor(Color.rgb(187, 187, 187));
			viewholder.regtime.setText(""+dutyperiod.opt("regTime"));
		}
		
		
		return convertView;
	}
	
	ViewHolder viewholder;
	public class ViewHolder {
		LinearLayout fspointitem;
		TextView regnum;
		TextView regtime;
	}
}
