/*
 * Supplies phone-call consult rows to a ListView by reading m_context.m_initactivity.consultList
 * directly for the count, the items and each row, without keeping its own copy. Each row shows a
 * staff photo that Universal Image Loader loads asynchronously, using one placeholder drawable
 * while loading, for an empty URI and on failure. It also shows name, organisation, department and
 * remaining call time, with "暂无" for absent or JSON-null fields. Inflated rows are reused through
 * a ViewHolder stored in the row's tag.
 */
package com.garvevo.kz.my.consultrecord.phonecall.main;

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

public class PhoneCallConsultListAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	PhoneCallConsultRecordActivity m_context;
	/**
	 * This field is reassigned on every getView call and only holds a valid row during that call.
	 */
	ViewHolder viewholder;
    public ImageLoader imageLoader = null;
    public DisplayImageOptions options = null;
    
	public PhoneCallConsultListAdapter(PhoneCallConsultRecordActivity context)
    {
        m_context = context;
        // The shared ImageLoader instance must already have been configured with init before
        // displayImage is called.
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.common_staffimg) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.common_staffimg) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.common_staffimg) // 设置图片加载或解码过程中发生错误显示的图片
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片以如何的编码方式显示
                .delayBeforeLoading(100) // 下载前的延迟时间
                .build(); // 构建完成
        
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
	public int getCount() 
	{
		// consultList must be non-null while this adapter is attached; InitActivity's handler only
		// attaches it after checking that the array is non-empty.
		return m_context.m_initactivity.consultList.length();
	}

	@Override
	public Object getItem(int position) 
	{
		return m_context.m_initactivity.consultList.opt(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// This new holder is used only when a row is inflated; for a recycled row it is replaced
		// at once by the holder in the tag.
		viewholder = new ViewHolder();
		if(convertView == null)
		{
			// The row is inflated with no parent and without attaching, and the ListView adds it
			// itself.
			convertView = inflater.inflate(R.layout.list_phonecallconsultlist, null, false);
			viewholder.staffimg = (ImageView) convertView.findViewById(R.id.staffimg);
			viewholder.staffname = (TextView) convertView.findViewById(R.id.staffname);
			viewholder.staffdep = (TextView) convertView.findViewById(R.id.staffdep);
			viewholder.stafforg = (TextView) convertView.findViewById(R.id.stafforg);
			viewholder.secremain = (TextView) convertView.findViewById(R.id.staffsecremain);
			convertView.setTag(viewholder);
		}
		else
		{
			viewholder=(ViewHolder)convertView.getTag();
		}
		
		JSONObject consult = (JSONObject) m_context.m_initactivity.consultList.opt(position);
		
		// 显示医生头像
		if(consult.opt("STAFF_ICON")!=null)
		{
			// STAFF_ICON is a path appended to a fixed host.
			String url = "http://www.clinic-images.example" + consult.opt("STAFF_ICON").toString();
	        imageLoader.displayImage(url, viewholder.staffimg, options); // 使用ImageLoader对图片进行加装
		}
		else
		{
			// Cancelling clears any pending load a recycled view started for another row, so that
			// load cannot later replace the placeholder.
			imageLoader.cancelDisplayTask(viewholder.staffimg);
			viewholder.staffimg.setImageResource(R.drawable.common_staffimg);
		}
		
		// 填充控件信息
		if(consult.opt("STAFF_NAME")!=null && !(consult.opt("STAFF_NAME")+"").equals("null"))
			viewholder.staffname.setText((consult.opt("STAFF_NAME")+""));
		else
			viewholder.staffname.setText("暂无");
		if(consult.opt("ORG_NAME")!=null && !(consult.opt("ORG_NAME")+"").equals("null"))
			viewholder.stafforg.setText((consult.opt("ORG_NAME")+""));
		else
			viewholder.stafforg.setText("暂无");
		if(consult.opt("DEP_NAME")!=null && !(consult.opt("DEP_NAME")+"").equals("null"))
			viewholder.staffdep.setText((consult.opt("DEP_NAME")+""));
		else
			viewholder.staffdep.setText("暂无");
		if(consult.opt("CALL_SEC_REMAIN")!=null && !(consult.opt("CALL_SEC_REMAIN")+"").equals("null"))
		{
			int calltimeminutes = Integer.parseInt((consult.opt("CALL_SEC_REMAIN")+""));
			// Seconds are rounded up to whole minutes. For example, 125 gives 125/60 = 2 plus 1
			// for the 5-second remainder, which is 3, while 120 gives exactly 2.
			int callTime = calltimeminutes/60+((calltimeminutes%60)>0?1:0);
			viewholder.secremain.setText("剩余时间:"+callTime+"分钟");
		}
		else
			viewholder.secremain.setText("剩余时间：0分钟");
		
		return convertView;
	}
	
	/**
	 * Caches a row's child views so findViewById runs only once per inflated row.
	 */
	public class ViewHolder
	{
		ImageView staffimg;
		TextView staffname;
		TextView stafforg;
		TextView staffdep;
		TextView secremain;
	}
}
