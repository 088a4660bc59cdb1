package com.garvevo.kz.service.encyclopedia.main;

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
 * Row adapter for the body-part list. It reads bodyList and currentpos from the activity's
 * InitActivity on every call, so it must only be attached after bodyList is loaded.
 */
public class BodyListAdapter extends BaseAdapter{

	EncyclopediaActivity context;
	private LayoutInflater inflater;
	ViewHolder viewholder;
	
	public BodyListAdapter(EncyclopediaActivity context){
		synchronized(context)
		{
			this.context = context;
			this.inflater = (LayoutInflater)context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}
	/**
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		// Throws if bodyList is still null, which is why the adapter is set only after a
		// successful body-part response.
		return context.m_initactivity.bodyList.length();
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {
		
		return context.m_initactivity.bodyList.opt(position);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int postion) {
		return postion;
	}

	// create a new view for each item referenced by the Adapter.
	// the method params: position: postion of the item within the adapter's
	// data set of the item layout to move
	// convertView:the old view to reuse ,if possible
	// parent:the content of which the view is later attached
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		// A fresh holder is built on every call, but when a row is recycled it is replaced by the
		// one stored in the tag.
		viewholder = new ViewHolder();
		if (convertView == null)
		{
			
			//每一个item布局填充 
			convertView = inflater.inflate(R.layout.list_divisionitem, null, false);
			
			viewholder.tv = (TextView) convertView.findViewById(R.id.division_name);//组名
			viewholder.iv = (ImageView) convertView.findViewById(R.id.division_checkimg);//选中图标
			
			convertView.setTag(viewholder);
			
		}else
		{
			viewholder = (ViewHolder) convertView.getTag();
		}

		//获取name
		JSONObject jsonobject = (JSONObject) context.m_initactivity.bodyList.opt(position);
		
		// A missing entry or PART_NAME leaves the text unchanged, so a recycled row keeps the
		// previous row's name.
		if(jsonobject==null || jsonobject.opt("PART_NAME")==null){
			
		}
		else
		{
			viewholder.tv.setText(""+jsonobject.opt("PART_NAME"));
		}
		
		//判断是否被选中
		if(context.m_initactivity.currentpos==position){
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

	/**
	 * 每一个item
	 * 
	 */
	public class ViewHolder
	{
		TextView tv = null;//name
		ImageView iv = null;//img
	}
	
}
