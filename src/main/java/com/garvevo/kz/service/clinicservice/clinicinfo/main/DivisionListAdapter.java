/*
 * Supplies division list rows from the divisionList JSON array on the owning screen's
 * m_initactivity, reading it on every call. Each row shows DEP_NAME and is styled by whether its
 * position equals m_initactivity.currentpos. Rows are recycled through a ViewHolder kept as the
 * view's tag.
 */
package com.garvevo.kz.service.clinicservice.clinicinfo.main;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvevo.kz.R;

import org.json.JSONObject;

public class DivisionListAdapter extends BaseAdapter 
{
	ClinicInfoActivity context = null;
	private LayoutInflater inflater;
	ViewHolder viewholder;

	public DivisionListAdapter(ClinicInfoActivity context)
	{
		synchronized (context)
		{
			this.context = context;
			inflater = (LayoutInflater) this.context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	@Override
	public int getCount()
	{
		return context.m_initactivity.divisionList.length();
	}

	@Override
	public Object getItem(int position) 
	{
		return context.m_initactivity.divisionList.opt(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		viewholder = new ViewHolder();
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.list_divisionitem, null, false);
			viewholder.tv = (TextView) convertView.findViewById(R.id.division_name);
			viewholder.iv = (ImageView) convertView.findViewById(R.id.division_checkimg);
			convertView.setTag(viewholder);
		} else
		{
			viewholder = (ViewHolder) convertView.getTag();
		}
		JSONObject jsonobject = (JSONObject)context.m_initactivity.divisionList.opt(position);
		if((jsonobject != null)&&(jsonobject.opt("DEP_NAME") != null))
		{
			viewholder.tv.setText(""+jsonobject.opt("DEP_NAME"));
		}
		
		//选择的背景颜色
		if( context.m_initactivity.currentpos == position)
		{
			convertView.setBackgroundColor(Color.rgb(255, 255, 255));
			viewholder.tv.setTextColor(Color.rgb(53, 138, 228));
			viewholder.iv.setVisibility(View.VISIBLE);
		}else
		{
			convertView.setBackgroundResource(android.R.color.transparent);
			viewholder.tv.setTextColor(Color.rgb(51, 51, 51));
			viewholder.iv.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	public class ViewHolder 
	{
		TextView tv;
		ImageView iv;
	} 
}
