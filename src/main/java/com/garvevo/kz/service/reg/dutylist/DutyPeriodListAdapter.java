/*
 * Fills rows of the period list from m_initactivity.dutyperiodshowlist, each showing a time span,
 * a remaining-count text and a full or available icon. It reads the shared list on each call
 * rather than keeping its own copy.
 */
package com.garvevo.kz.service.reg.dutylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;

import org.json.JSONObject;

public class DutyPeriodListAdapter extends BaseAdapter {
	//引入布局
	private LayoutInflater inflater;
	DutyListActivity m_context = null;
	public DutyPeriodListAdapter(DutyListActivity context) {
		m_context = context;
		inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	//获取条目的个数
	@Override
	public int getCount() {
		return m_context.m_initactivity.dutyperiodshowlist.length();
	}
	//获取当前条目
	@Override
	public Object getItem(int position) {
		return m_context.m_initactivity.dutyperiodshowlist.opt(position);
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
			convertView = inflater.inflate(R.layout.list_dutyperiodlist,null, false);
			viewholder.dutyperiodtime = (TextView) convertView.findViewById(R.id.dutyperiodlist_time);
			viewholder.dutyperiodregnum = (TextView) convertView.findViewById(R.id.dutyperiodlist_regnum);
			viewholder.dutyperiodhasduty = (ImageView) convertView.findViewById(R.id.dutyperiodlist_hasduty);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();  
		}
		//获取当前item
		final JSONObject dutyperiod=(JSONObject)m_context.m_initactivity.dutyperiodshowlist.opt(position);
		CommonMethod.SystemOutLog("dutyperiod", dutyperiod);
		// Characters 10 to 15 of each time string are shown. For text shaped like yyyy-MM-dd
		// HH:mm:ss, that is a space plus HH:mm, and text shorter than 16 characters throws. If
		// either time is missing, the label keeps whatever a recycled view last showed.
		if(dutyperiod.opt("startTime")!=null&&dutyperiod.opt("endTime")!=null){
			viewholder.dutyperiodtime.setText(("" + dutyperiod.opt("startTime")).substring(10, 16) + 
					" ~ " + ("" + dutyperiod.opt("endTime")).substring(10, 16));
		}
		// A count of zero or below, or no count at all, gives the full text and the full icon.
		if(dutyperiod.opt("regNumRemain")!=null){
			if(Integer.parseInt(""+dutyperiod.opt("regNumRemain"))<=0){
				viewholder.dutyperiodregnum.setText("已满");
				viewholder.dutyperiodhasduty.setImageResource(R.drawable.regorglist_isfull);
			}else{
				// For organisation code 115 in InitActivity.m_org, only the available label is
				// shown. Any other code shows text built from the remaining number, for example 4.
				if("115".equals(""+InitActivity.m_org.opt("ORG_CODE"))){
					viewholder.dutyperiodregnum.setText("可约");
				}else{
					viewholder.dutyperiodregnum.setText("剩余"+dutyperiod.opt("regNumRemain")+"号");
				}
				viewholder.dutyperiodhasduty.setImageResource(R.drawable.regorglist_hasduty);
			}
		}else{
			viewholder.dutyperiodregnum.setText("已满");
			viewholder.dutyperiodhasduty.setImageResource(R.drawable.regorglist_isfull);
		}
		return convertView;
	}
	
	ViewHolder viewholder;
	public class ViewHolder {
		TextView dutyperiodtime;
		TextView dutyperiodregnum;
		ImageView dutyperiodhasduty;
	}
}
