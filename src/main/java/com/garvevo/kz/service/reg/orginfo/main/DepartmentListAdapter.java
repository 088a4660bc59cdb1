/*
 * Adapts the departmentList JSON array held by the owning activity's m_initactivity for a
 * ListView. It reads that array on every call, so after notifyDataSetChanged the count and rows
 * follow whatever array is currently stored there. Each row shows the DEP_NAME field of its JSON
 * object.
 */
package com.garvevo.kz.service.reg.orginfo.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvevo.kz.R;

import org.json.JSONObject;

/**
 * 
 * 右侧列表adapter
 *
 */
public class DepartmentListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	OrgInfoActivity context;
	ViewHolder viewholder;
	
	/**
	 * 视图缓存
	 *
	 */
	public class ViewHolder {
		TextView tv;
	}
	
	/**
	 * 适配器初始化
	 * @param mcontext
	 */
	public DepartmentListAdapter(OrgInfoActivity mcontext)
	{
		synchronized(mcontext)
		{
			this.context = mcontext;
			inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }
	}
	
	/**
	 * 获取条目数量
	 */
	@Override
	public int getCount() {
		return context.m_initactivity.departmentList.length();
	}

	/**
	 * 获取条目
	 */
	@Override
	public Object getItem(int position) {
		// opt returns null for an out-of-range position instead of throwing.
		return context.m_initactivity.departmentList.opt(position);
	}

	/**
	 * 获取id
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 自定义视图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A fresh holder is made each call but replaced by the one stored in the tag when a view
		// is recycled.
		viewholder = new ViewHolder();
		if(convertView==null)
		{
			convertView = inflater.inflate(R.layout.list_departmentitem, null, false);
			viewholder.tv = (TextView) convertView.findViewById(R.id.department_name);
			convertView.setTag(viewholder);
		}
		else
		{
			viewholder = (ViewHolder) convertView.getTag();
		}
		JSONObject m_jsonobject = (JSONObject) context.m_initactivity.departmentList.opt(position);
		// A row with no object or no DEP_NAME keeps whatever text its recycled view last showed.
		if(m_jsonobject!=null && m_jsonobject.opt("DEP_NAME")!=null)
		{
			// Prefixing with "" turns any value type into text, e.g. the number 12 becomes "12".
			viewholder.tv.setText(""+m_jsonobject.opt("DEP_NAME"));
		}
		
		return convertView;
	}

}
