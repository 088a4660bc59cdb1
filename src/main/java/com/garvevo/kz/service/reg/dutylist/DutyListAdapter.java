/*
 * Builds each duty-list row as one line of text from a JSON record in m_initactivity.dutylist. The
 * line holds the date, weekday, period name, availability and a paused marker, in that order.
 * Count and items are read from that shared list on every call, so it must hold the current data
 * whenever the list redraws.
 */
package com.garvevo.kz.service.reg.dutylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class DutyListAdapter extends BaseAdapter {
	//引入布局
	private LayoutInflater inflater;
	DutyListActivity m_context = null;
	public DutyListAdapter(DutyListActivity context) {
		m_context = context;
		inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	//获取条目的个数
	@Override
	public int getCount() {
		return m_context.m_initactivity.dutylist.length();
	}
	//获取当前条目
	@Override
	public Object getItem(int position) {
		return m_context.m_initactivity.dutylist.opt(position);
	}
	//获取当前条目的id
	@Override
	public long getItemId(int position) {
		return position;
	}
	//显示条目item获取布局界面
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder is made on each call, but for a recycled row it is replaced by the one
		// stored in the view's tag.
		viewholder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_dutylist,null, false);
			viewholder.dutydate = (TextView) convertView.findViewById(R.id.dutylist_dutyinfo);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();  
		}
		//获取当前item
		final JSONObject duty=(JSONObject)m_context.m_initactivity.dutylist.opt(position);
		//预约信息
		String dateStr = "";
		if(duty.opt("DUTY_DATE")!=null){
			Date dutydate = new Date();  
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
			try {
				// If parsing fails, dutydate keeps the current time set just above, so today's
				// date is shown.
				dutydate = sdf.parse(""+duty.opt("DUTY_DATE"));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			dateStr+=sdf.format(dutydate);
		}
		if(duty.opt("WEEKDAY_ID")!=null){
			// WEEKDAY_ID 0 gives Sunday and 1 to 6 give Monday through Saturday. Any other number
			// adds nothing, and non-numeric text makes parseInt throw.
			switch (Integer.parseInt(""+duty.opt("WEEKDAY_ID"))) {
			case 0:
				dateStr+="  周日  ";
				break;
			case 1:
				dateStr+="  周一  ";
				break;
			case 2:
				dateStr+="  周二  ";
				break;
			case 3:
				dateStr+="  周三  ";
				break;
			case 4:
				dateStr+="  周四  ";
				break;
			case 5:
				dateStr+="  周五  ";
				break;
			case 6:
				dateStr+="  周六  ";
				break;

			default:
				break;
			}
		}
		if(duty.opt("PERIOD_NAME")!=null){
			dateStr+=duty.opt("PERIOD_NAME");
		}
		CommonMethod.SystemOutLog("regNumRemain", duty.opt("REG_NUM_REMAIN"));
		// A missing REG_NUM_REMAIN counts as full. For example, 0 or -1 gives the full label and 3
		// gives the bookable one.
		if(duty.opt("REG_NUM_REMAIN")!=null){
			if(Integer.parseInt(""+duty.opt("REG_NUM_REMAIN"))<=0){
				dateStr+="  已满";
			}else{
				dateStr+="  可约";
			}
		}else{
			dateStr+="  已满";
		}
		if(duty.opt("HAS_STOP")!=null){
			if((""+duty.opt("HAS_STOP")).equals("Y")){
				dateStr+="  (暂停预约)";
			}
		}
		viewholder.dutydate.setText(dateStr);
		return convertView;
	}
	
	ViewHolder viewholder;
	public class ViewHolder {
		TextView dutydate;
		ListView dutyperiod;
	}
}
