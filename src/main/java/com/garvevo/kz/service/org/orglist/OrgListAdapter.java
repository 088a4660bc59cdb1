/*
 * Supplies the organisation list rows, reading each row's JSON object from the array held by the
 * activity's InitActivity rather than keeping a copy. Views are recycled through a ViewHolder
 * stored as the view tag. Each icon is loaded asynchronously by the shared Universal Image Loader
 * using one set of display options built in the constructor.
 */
package com.garvevo.kz.service.org.orglist;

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

public class OrgListAdapter extends BaseAdapter {
	public ImageLoader imageLoader = null;
	public DisplayImageOptions options = null;

	OrgListActivity m_context = null;
	ViewHolder viewholder = null;

	private LayoutInflater inflater;
	private ListView listView;

	public OrgListAdapter(OrgListActivity orglistActivity, ListView list) {
		m_context = orglistActivity;
		listView = list;
		// The singleton must already be initialised with a configuration before displayImage is
		// called.
		imageLoader = ImageLoader.getInstance();

		options = new DisplayImageOptions.Builder()
		// 设置图片在下载期间显示的图片
		.showImageOnLoading(R.drawable.common_orgimg)
  		// 设置图片Uri为空或是错误的时候显示的图片
		.showImageForEmptyUri(R.drawable.common_orgimg)
		// 设置图片加载/解码过程中错误时候显示的图片
		.showImageOnFail(R.drawable.common_orgimg).considerExifParams(true)
		// 设置下载的图片是否缓存在内存中
		.cacheInMemory(true)
		// 设置下载的图片是否缓存在SD卡中
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.NONE)
				// 图片的解码类型
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 设置图片下载前的延迟
				.delayBeforeLoading(100)
				// 构建完成
				.build();
	
		inflater = (LayoutInflater)orglistActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Reads the current array on each call, so a newly stored array is seen on the next
		// refresh.
		return m_context.m_initactivity.orglist.length();
	}

	@Override
	public Object getItem(int position) {
		// opt yields null rather than throwing when position is out of range.
		return m_context.m_initactivity.orglist.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is made every call but replaced by the tagged one when a recycled view
		// arrives.
		viewholder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_orglist, null, false);
			
			viewholder.orgimg = (ImageView)convertView.findViewById(R.id.orgimg);
			viewholder.orgname = (TextView)convertView.findViewById(R.id.orgname);
			viewholder.orglevel = (TextView)convertView.findViewById(R.id.orglevel);
			viewholder.orgaddress = (TextView)convertView.findViewById(R.id.orgaddress);
			
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder)convertView.getTag();
		}
		
	
		JSONObject obj = (JSONObject)m_context.m_initactivity.orglist.opt(position);
		
		
		
		// Every field is set on both branches because a recycled row still shows the previous
		// item's values until overwritten.
		if(!obj.isNull("ORG_ICON")){
			String url = "http://www.healthportal.example"+(String)obj.opt("ORG_ICON");
			imageLoader.displayImage(url, viewholder.orgimg,
					options);	
		}else{
			// Cancelling stops an image still loading for the row's previous item from replacing
			// the placeholder.
			imageLoader.cancelDisplayTask(viewholder.orgimg);
			viewholder.orgimg.setImageResource(R.drawable.common_orgimg);
		}

		if(!obj.isNull("ORG_NAME")){
			viewholder.orgname.setText((String)obj.opt("ORG_NAME"));
		}else{
			viewholder.orgname.setText("");
		}
		
		if(!obj.isNull("ORG_GRADE_NAME")){
			viewholder.orglevel.setText((String)obj.opt("ORG_GRADE_NAME"));
		}else{
			viewholder.orglevel.setText("");
		}
		
		if(!obj.isNull("ORG_ADDR")){
			viewholder.orgaddress.setText((String)obj.opt("ORG_ADDR"));
		}else{
			viewholder.orgaddress.setText("");
		}
		
		return convertView;
	}
	
	public class ViewHolder {
		ImageView orgimg;
		TextView orgname;
		TextView orglevel;
		TextView orgaddress;
	}

}
