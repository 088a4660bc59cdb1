/*
 * Supplies rows for a consultation list, reading each one from the JSON array consultList held by
 * the owning activity's m_initactivity. The adapter keeps no copy, so the count, the items and the
 * row content reflect that array at the time of each call. getView inflates a row once, keeps its
 * child views in a ViewHolder stored as the view's tag, and refills them when the row is reused.
 * The staff photo loads through the shared ImageLoader, and text fields fall back to placeholder
 * text when a value is absent.
 */
package com.garvevo.kz.my.consultrecord.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvevo.kz.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONObject;

/**
 * 图文资讯列表适配器
 */
public class PictureConsultListAdapter extends BaseAdapter {
	PictureConsultRecordActivity m_context;
    private LayoutInflater inflater;
    public PictureConsultListAdapter(PictureConsultRecordActivity context) {
        m_context = context;
        this.imageLoader=ImageLoader.getInstance();
        // These options are built once and shared by every row: the same default staff drawable
        // shows while loading, for an empty URI and on failure; images are cached in memory and on
        // disk, decoded as RGB_565 without scaling, and loading starts after a 100 ms delay.
        this.options=new DisplayImageOptions.Builder()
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
        this.inflater = (LayoutInflater)  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }    
    
	@Override
	public int getCount() {
		return m_context.m_initactivity.consultList.length();
	}

	@Override
	public Object getItem(int position) {
		return m_context.m_initactivity.consultList.opt(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is also used as its id.
		return position;
	}
	public ImageLoader imageLoader=null;
	public DisplayImageOptions options=null;
	ViewHolder viewholder;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewholder = new ViewHolder();
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// child views are looked up once; otherwise the holder saved in the tag is reused.
		if(convertView == null){
		    convertView = inflater.inflate(R.layout.list_pictureconsultlist, null, false); // 为当前项设置一个指定的xml视图 
		    viewholder.staffimg = (ImageView) convertView.findViewById(R.id.staffimg);
		    viewholder.staffname = (TextView)convertView.findViewById(R.id.staffname);
		    viewholder.staffdep = (TextView)convertView.findViewById(R.id.staffdep);
		    viewholder.stafforg = (TextView)convertView.findViewById(R.id.stafforg);
		    viewholder.starttime = (TextView)convertView.findViewById(R.id.starttime);
		    convertView.setTag(viewholder);    
		}else{    
			viewholder = (ViewHolder)convertView.getTag();    	
		}
		final JSONObject consult=(JSONObject) m_context.m_initactivity.consultList.opt(position);	
		if(consult.opt("STAFF_ICON")!=null){
    		// The icon value is appended to a fixed base address to form the image URL.
    		String url="http://www.staff-images.example"+consult.opt("STAFF_ICON").toString();
    		imageLoader.displayImage(url, viewholder.staffimg, options);   		
		}else{
			// Cancelling first stops an earlier request still bound to this recycled ImageView
			// from later replacing the default image.
			imageLoader.cancelDisplayTask(viewholder.staffimg);
			viewholder.staffimg.setImageResource(R.drawable.common_staffimg);
		}
		// A missing key, or a value whose text is "null" such as a JSON null, shows the
		// placeholder instead; the three fields below follow the same rule.
		if(consult.opt("STAFF_NAME")!=null&&!(consult.opt("STAFF_NAME")+"").equals("null")){
			viewholder.staffname.setText(consult.opt("STAFF_NAME")+"");
		}else{
			viewholder.staffname.setText("暂无");
		}		
		if(consult.opt("ORG_NAME")!=null&&!(consult.opt("ORG_NAME")+"").equals("null")){
			viewholder.stafforg.setText(consult.opt("ORG_NAME")+"");			
		}else{
			viewholder.stafforg.setText("暂无");
		}	 
		if(consult.opt("DEP_NAME")!=null&&!(consult.opt("DEP_NAME")+"").equals("null")){
			viewholder.staffdep.setText(consult.opt("DEP_NAME")+"");			
		}else{
			viewholder.staffdep.setText("暂无");
		}	 
		if(consult.opt("START_TIME")!=null&&!(consult.opt("START_TIME")+"").equals("null")){
			viewholder.starttime.setText("开始时间:"+consult.opt("START_TIME"));
		}else{
			viewholder.starttime.setText("开始时间:"+"暂无");
		}	 
		return convertView;
	}     
	
	public class ViewHolder{  	 
		ImageView staffimg;
		TextView staffname;
		TextView staffdep;
		TextView stafforg;	
		TextView starttime;
	}

}
