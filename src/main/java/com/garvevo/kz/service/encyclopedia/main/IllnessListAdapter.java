package com.garvevo.kz.service.encyclopedia.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvevo.kz.R;

import org.json.JSONObject;

/**
 * Row adapter for the paged illness list. It reads illnessshowlist, which grows as more pages are
 * appended.
 */
public class IllnessListAdapter extends BaseAdapter{

	EncyclopediaActivity context;
	private LayoutInflater inflater;
	ViewHolder viewholder;
	
	public IllnessListAdapter(EncyclopediaActivity context){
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
		// illnessshowlist is created in InitData and recreated on each body-part click, so it is
		// not null here.
		return context.m_initactivity.illnessshowlist.length();
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {
		
		return context.m_initactivity.illnessshowlist.opt(position);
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
	public View getView(int position, View convertView, ViewGroup parent)
	{

		viewholder = new ViewHolder();
		if (convertView == null)
		{
			
			//每一个item布局填充 
			convertView = inflater.inflate(R.layout.list_departmentitem, null, false);
			viewholder.tv = (TextView) convertView.findViewById(R.id.department_name);//组名
			
			convertView.setTag(viewholder);
			
		}else
		{
			viewholder = (ViewHolder) convertView.getTag();
		}

		//获取name
		JSONObject jsonobject = (JSONObject) context.m_initactivity.illnessshowlist.opt(position);
		
		// A missing entry or ILL_NAME leaves the text unchanged, so a recycled row keeps its old
		// name.
		if(jsonobject==null || jsonobject.opt("ILL_NAME")==null){
			
		}
		else
		{
			viewholder.tv.setText(""+jsonobject.opt("ILL_NAME"));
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
	}
	
}
