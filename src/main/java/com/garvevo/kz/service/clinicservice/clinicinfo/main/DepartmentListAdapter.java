/*
 * Supplies department list rows from the departmentList JSON array on the owning screen's
 * m_initactivity. It reads the array on every call, so the list reflects its contents at that
 * moment. Each row shows an item's DEP_NAME, and rows are recycled through a ViewHolder kept as
 * the view's tag.
 */
package com.garvevo.kz.service.clinicservice.clinicinfo.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvevo.kz.R;

import org.json.JSONObject;

public class DepartmentListAdapter extends BaseAdapter 
{
	ClinicInfoActivity context = null;
	private LayoutInflater inflater;
	ViewHolder viewholder;

	public DepartmentListAdapter(ClinicInfoActivity context)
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
		return context.m_initactivity.departmentList.length();
	}

	@Override
	public Object getItem(int position) 
	{
		return context.m_initactivity.departmentList.opt(position);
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
		// A new holder is made on every call, but it is replaced by the tagged holder when a view
		// is recycled.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.list_departmentitem, null, false);
			viewholder.tv = (TextView) convertView.findViewById(R.id.department_name);
			convertView.setTag(viewholder);
		} else
		{
			viewholder = (ViewHolder) convertView.getTag();
		}
		JSONObject jsonobject = (JSONObject)context.m_initactivity.departmentList.opt(position);
		// When the item or its DEP_NAME is absent, the text is not set and keeps whatever the view
		// last showed.
		if((jsonobject != null)&&(jsonobject.opt("DEP_NAME") != null))
		{
			viewholder.tv.setText(""+jsonobject.opt("DEP_NAME"));
		}
		return convertView;
	}
	
	public class ViewHolder 
	{
		TextView tv;
	} 
}
