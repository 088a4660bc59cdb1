/*
 * Binds the organization array held by the activity's InitActivity to the rows of the clinic list,
 * one JSON object per row. Each row shows an image loaded through Universal Image Loader, plus
 * name, grade and address text. A missing field falls back to a default drawable or placeholder
 * text.
 */
package com.garvevo.kz.service.clinicservice.cliniclist;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvevo.kz.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONObject;

public class OrgListAdapter extends BaseAdapter{
	ClinicListActivity m_context;
	public ImageLoader imageLoader=null;
	public DisplayImageOptions options=null;
	private LayoutInflater inflater;
	ViewHolder viewholder;
	private ListView listView;
	public OrgListAdapter(ClinicListActivity context,ListView list){
		this.m_context=context;
		this.listView=list;
		this.imageLoader=ImageLoader.getInstance();
		// Every row shares one options object: the same default drawable shows while loading, for
		// an empty URI and on failure. RGB_565 uses two bytes per pixel instead of four.
		this.options=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.common_orgimg)
		.showImageForEmptyUri(R.drawable.common_orgimg)
		.showImageOnFail(R.drawable.common_orgimg)
		.considerExifParams(true)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.NONE)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.delayBeforeLoading(100)
		.build();
		this.inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		
		// Reads the shared array on every call and keeps no copy. The 1081 handler attaches this
		// adapter only after orglist has rows.
		return this.m_context.m_initactivity.orglist.length();
	}

	@Override
	public Object getItem(int position) {
		return this.m_context.m_initactivity.orglist.opt(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change whenever orglist is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewholder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_cliniclist, null,false);
			viewholder.orgimg=(ImageView)convertView.findViewById(R.id.cliniclist_orgimg);
			viewholder.orgname=(TextView)convertView.findViewById(R.id.cliniclist_orgname);
			viewholder.orglevel=(TextView)convertView.findViewById(R.id.cliniclist_orglevel);
			viewholder.orgaddress=(TextView)convertView.findViewById(R.id.cliniclist_orgaddress);
			convertView.setTag(viewholder);
			
		}else{
			// Recycled rows reuse the holder stored by setTag, so findViewById runs only once per
			// inflated row.
			viewholder = (ViewHolder) convertView.getTag();
		}
		JSONObject org=(JSONObject)this.m_context.m_initactivity.orglist.opt(position);
		//显示图片
		if(org.opt("ORG_IMG1")!=null&&!(""+org.opt("ORG_IMG1")).equals("null")){
			String url="http://www.medportal.example"+org.opt("ORG_IMG1").toString();
			this.imageLoader.displayImage(url, viewholder.orgimg, options);
		}else{
			// Cancelling matters for recycled rows: an earlier load for this ImageView could
			// otherwise finish later and replace the default image.
			this.imageLoader.cancelDisplayTask(viewholder.orgimg);
			viewholder.orgimg.setImageResource(R.drawable.common_orgimg);
		}
		//显示名称
		if(org.opt("ORG_NAME")!=null&&!(""+org.opt("ORG_NAME")).equals("null")){
			viewholder.orgname.setText(""+org.opt("ORG_NAME"));
		}else{
			viewholder.orgname.setText("暂无");
		}
		//显示等级
		if(org.opt("ORG_GRADE_NAME")!=null&&!(""+org.opt("ORG_GRADE_NAME")).equals("null")){
			viewholder.orglevel.setText(""+org.opt("ORG_GRADE_NAME"));
		}else{
			viewholder.orglevel.setText("暂无");
		}
		//显示地址
		if(org.opt("ORG_ADDR")!=null&&!(""+org.opt("ORG_ADDR")).equals("null")){
			viewholder.orgaddress.setText(""+org.opt("ORG_ADDR"));
		}else{
			viewholder.orgaddress.setText("暂无");
		}
		
		return convertView;
	}
	/*
	 * ViewHolder内部类，用于缓存列表项的布局文件
	 */

	public class ViewHolder {
		TextView orgname;
		TextView orglevel;
		TextView orgaddress;
		ImageView orgimg;
	}
}
