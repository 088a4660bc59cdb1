/*
 * Shows the followed-staff list by binding each JSON object in the owning activity's
 * m_initactivity.attentionstafflist to a list row. getCount and getItem read that array directly
 * on each call, so the adapter keeps no copy and always reflects the array currently stored there.
 * getView reuses rows through a ViewHolder kept in the view tag, loads the staff icon with the
 * shared image loader, and fills every text field and the rating with a fallback when the value is
 * missing.
 */
package com.garvevo.kz.my.attentionstaff;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvevo.kz.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONObject;

/**
 * 列表适配器
 * 
 */
public class AttentionStaffListAdapter extends BaseAdapter
{
	/**
	 * Owner activity; all row data is reached through m_context.m_initactivity.attentionstafflist.
	 */
	AttentionStaffActivity m_context = null;
	public AttentionStaffListAdapter(AttentionStaffActivity context)
	{
		this.m_context = context;
		imageLoader = ImageLoader.getInstance();
		// The same placeholder drawable is used while loading, for an empty URI and on failure, so
		// a row never shows a blank icon; RGB_565 uses two bytes per pixel instead of four, and
		// images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.common_staffimg)
		.showImageForEmptyUri(R.drawable.common_staffimg)
		.showImageOnFail(R.drawable.common_staffimg)
		.considerExifParams(true)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.NONE)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.delayBeforeLoading(100)
		.build();
		
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount()
	{
		// InitActivity attaches this adapter only after the list is non-null and non-empty, so
		// this length call has an array to read.
		return m_context.m_initactivity.attentionstafflist.length();
	}

	@Override
	public Object getItem(int position)
	{
		return m_context.m_initactivity.attentionstafflist.opt(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row position doubles as the id, so ids change whenever the array is reordered.
		return position;
	}
	
	private LayoutInflater inflater;
	ViewHolder viewholder;
	public class ViewHolder
	{
		ImageView staffimg;
	    TextView staffname;
	    TextView stafflevel;
	    TextView stafforg;
	    TextView staffdep;
	    TextView staffgoodat;
	    RatingBar stafffev;
	}
	
	@Override
	public View getView(int position,View view,ViewGroup parent)
	{
		viewholder = new ViewHolder();
		
		// A recycled row already carries its holder in the tag, so findViewById runs only for
		// newly inflated rows.
		if(view==null)
		{
			view=inflater.inflate(R.layout.list_attentionstafflist, null,false);
			viewholder.staffimg=(ImageView)view.findViewById(R.id.attentionstafflist_staffimg);
			viewholder.staffname=(TextView)view.findViewById(R.id.attentionstafflist_staffname);
			viewholder.stafflevel=(TextView)view.findViewById(R.id.attentionstafflist_level);
			viewholder.stafforg=(TextView)view.findViewById(R.id.attentionstafflist_org);
			viewholder.staffdep=(TextView)view.findViewById(R.id.attentionstafflist_dep);
			viewholder.staffgoodat=(TextView)view.findViewById(R.id.attentionstafflist_goodat);
			viewholder.stafffev=(RatingBar)view.findViewById(R.id.attentionstafflist_staffev);
			view.setTag(viewholder);
		}
		else
		{
			viewholder=(ViewHolder) view.getTag();
		}
		
		JSONObject staff =(JSONObject) m_context.m_initactivity.attentionstafflist.opt(position);
		// The icon path is appended to a fixed host prefix; with no icon the default drawable is
		// set explicitly, otherwise a recycled row would keep the previous staff member's image.
		if(staff.opt("STAFF_ICON")!=null)
		{
			String url = "http://www.medportal.example"+staff.opt("STAFF_ICON").toString();
			imageLoader.displayImage(url,viewholder.staffimg,options);
		}
		else
		{
			viewholder.staffimg.setImageResource(R.drawable.common_staffimg);
		}
		
		// opt gives null for a missing key, and a JSON null prints as "null", so both cases show
		// the placeholder; for example, {"STAFF_NAME":null} shows 匿名.
		if(staff.opt("STAFF_NAME")!=null&&!(""+staff.opt("STAFF_NAME")).equals("null"))
		{
			viewholder.staffname.setText(""+staff.opt("STAFF_NAME"));
		}
		else
		{
			viewholder.staffname.setText("匿名");
		}
		
		if(staff.opt("STAFF_TYPE_NAME")!=null&&!(""+staff.opt("STAFF_TYPE_NAME")).equals("null"))
		{
			viewholder.stafflevel.setText(""+staff.opt("STAFF_TYPE_NAME"));
		}
		else
		{
			viewholder.stafflevel.setText("暂无");
		}
		
		if(staff.opt("ORG_NAME")!=null&&!(""+staff.opt("ORG_NAME")).equals("null"))
		{
			// Hospital, department and specialty get a label prefix; the fallback keeps the label
			// and shows 暂无.
			viewholder.stafforg.setText("医院："+staff.opt("ORG_NAME"));
		}
		else
		{
			viewholder.stafforg.setText("医院：暂无");
		}
		
		if(staff.opt("DEP_NAME")!=null&&!(""+staff.opt("DEP_NAME")).equals("null"))
		{
			viewholder.staffdep.setText("科室："+staff.opt("DEP_NAME"));
		}
		else
		{
			viewholder.staffdep.setText("科室：暂无");
		}
		
		if(staff.opt("GOOT_AT")!=null&&!(""+staff.opt("GOOT_AT")).equals("null"))
		{
			viewholder.staffgoodat.setText("擅长："+staff.opt("GOOT_AT"));
		}
		else
		{
			viewholder.staffgoodat.setText("擅长：暂无");
		}
		
		if(staff.opt("EV_NUM")!=null&&!(""+staff.opt("EV_NUM")).equals("null"))
		{
			// EV_NUM is parsed from its text form, so "4.5" gives 4.5 stars; a non-numeric value
			// throws NumberFormatException out of getView. Setting 0 otherwise clears a rating
			// left by a recycled row.
			viewholder.stafffev.setRating(Float.parseFloat(""+staff.opt("EV_NUM")));
		}
		else
		{
			viewholder.stafffev.setRating(0);
		}
		
		return view;
	}
	
	/**
	 * Both fields are set once in the constructor and shared by every getView call.
	 */
	public ImageLoader imageLoader = null;
	public DisplayImageOptions options = null;
}
