/*
 * Adapts the divisionList JSON array from the owning activity's m_initactivity for a ListView and
 * shows each division's DEP_NAME. It marks the row whose position equals m_initactivity.currentpos
 * as selected. The array and currentpos are read live on each call, so after currentpos changes,
 * notifyDataSetChanged restyles every visible row.
 */
package com.garvevo.kz.service.reg.orginfo.main;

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

/**
 * 
 * 分科列表adapter
 *
 */
public class DivisionListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	OrgInfoActivity context;
	ViewHolder viewholder;
	
	/**
	 * 视图缓存
	 *
	 */
	public class ViewHolder {
		TextView tv;
		ImageView iv;
	}
	
	/**
	 * 适配器初始化
	 * @param mcontext
	 */
	public DivisionListAdapter(OrgInfoActivity mcontext)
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
		return context.m_initactivity.divisionList.length();
	}
	
	/**
	 * 获取条目
	 */
	@Override
	public Object getItem(int position) {
		// opt returns null for an out-of-range position instead of throwing.
		return context.m_initactivity.divisionList.opt(position);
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
		
		viewholder = new ViewHolder();
		if(convertView==null)
		{
			convertView = inflater.inflate(R.layout.list_divisionitem, null, false);
			viewholder.tv = (TextView) convertView.findViewById(R.id.division_name);
			viewholder.iv = (ImageView) convertView.findViewById(R.id.division_checkimg);
			// Storing the holder in the tag lets recycled views skip the findViewById lookups.
			convertView.setTag(viewholder);
		}
		else
		{
			viewholder = (ViewHolder) convertView.getTag();
		}
		JSONObject m_jsonobject = (JSONObject) context.m_initactivity.divisionList.opt(position);
		// Without an object or a DEP_NAME, the recycled view keeps its previous text.
		if(m_jsonobject!=null && m_jsonobject.opt("DEP_NAME")!=null)
		{
			viewholder.tv.setText(""+m_jsonobject.opt("DEP_NAME"));
		}
		// Both branches set the background, the text colour and the check image, because a
		// recycled view still carries the styling of the row it last showed. For example, with
		// currentpos 2, only row 2 gets a white background, blue text and a visible check.
		if(context.m_initactivity.currentpos==position)
		{
			convertView.setBackgroundColor(Color.rgb(255, 255, 255));
			viewholder.tv.setTextColor(Color.rgb(53, 138, 228));
			viewholder.iv.setVisibility(View.VISIBLE);
		}
		else
		{
			convertView.setBackgroundResource(android.R.color.transparent);
			viewholder.tv.setTextColor(Color.rgb(51, 51, 51));
			viewholder.iv.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

}
