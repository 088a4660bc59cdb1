/*
 * Supplies rows for the followed-organization list from the JSONArray held in the activity's
 * InitActivity; count and items are read live from that array on each call, so they follow
 * whatever array is stored there. Each element is drawn as a row with image, name, grade and
 * address. Images go through the shared ImageLoader with one placeholder for loading, empty URI
 * and failure; text fields that are missing or JSON null show 暂无.
 */
package com.garvevo.kz.my.attentionorg;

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

public class AttentionOrgListAdapter extends BaseAdapter {

	AttentionOrgActivity m_context;
	// ViewHolder 用来防止数据错乱和布局重复，提高效率
	public class ViewHolder {
		ImageView orgimg;
		TextView orgname;
		TextView orglevel;
		TextView orgaddr;
	}

	ViewHolder viewholder;

	public ImageLoader imageLoader = null;
	public DisplayImageOptions options = null;

	private LayoutInflater inflater;

	// 机构列表方法
	public AttentionOrgListAdapter(AttentionOrgActivity context) {
		
		m_context = context;
		imageLoader = ImageLoader.getInstance();
		// RGB_565 stores two bytes per pixel instead of four; images are cached in memory and on
		// disk, left unscaled, and requested after a 100 ms delay.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.common_orgimg)
				.showImageForEmptyUri(R.drawable.common_orgimg)
				.showImageOnFail(R.drawable.common_orgimg)
				.considerExifParams(true).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100)
				.build();

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 返回机构列表个数
	 */
	@Override
	public int getCount() {
		// Precondition: attentionorglist is non-null; InitActivity's handler attaches this adapter
		// only after checking that.
		return m_context.m_initactivity.attentionorglist.length();
	}

	/**
	 * Item
	 */
	@Override
	public Object getItem(int i) {
		// opt returns null for an index outside the array instead of throwing.
		return m_context.m_initactivity.attentionorglist.opt(i);
	}
	/**
	 * ItemId
	 */
	@Override
	public long getItemId(int i) {
		return i;
	}
	/**
	 * 获取View
	 */
	@Override
	public View getView(int i, View convertView, ViewGroup viewgroup) {

		// On a recycled row this fresh holder is replaced by the one stored in the row's tag.
		viewholder = new ViewHolder();
		if (convertView == null) {

			convertView = inflater.inflate(
					R.layout.list_attentionorglist, null, false);

			viewholder.orgimg = (ImageView) convertView
					.findViewById(R.id.attentionorglist_orgimg);

			viewholder.orgname = (TextView) convertView
					.findViewById(R.id.attentionorglist_orgname);
			
			viewholder.orglevel = (TextView) convertView
					.findViewById(R.id.attentionorglist_orglevel);
			
			viewholder.orgaddr = (TextView) convertView
					.findViewById(R.id.attentionorglist_orgaddr);
			
			// Storing the holder in the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		JSONObject forginfo = (JSONObject) m_context.m_initactivity.attentionorglist
				.opt(i);

		if (forginfo.opt("ORG_IMG1") != null) {
			String imageurl = "http://www.orgportal.example"
					+ forginfo.opt("ORG_IMG1").toString();
			imageLoader.displayImage(imageurl, viewholder.orgimg, options);
		} else {
			// Cancelling stops a still-pending load started for the row this view showed before,
			// so its image cannot arrive late over the placeholder.
			imageLoader.cancelDisplayTask(viewholder.orgimg);
			viewholder.orgimg.setImageResource(R.drawable.common_orgimg);
		}

		// opt returns null for a missing key but JSONObject.NULL for an explicit JSON null, whose
		// string form is "null"; so both {} and {"ORG_NAME":null} show 暂无, and so does the literal
		// string "null".
		if (forginfo.opt("ORG_NAME") != null
				&& !(forginfo.opt("ORG_NAME") + "").equals("null")) {
			viewholder.orgname.setText(forginfo.opt("ORG_NAME") + "");
		} else {
			viewholder.orgname.setText("暂无");
		}

		if (forginfo.opt("ORG_GRADE_NAME") != null
				&& !(forginfo.opt("ORG_GRADE_NAME") + "").equals("null")) {
			viewholder.orglevel.setText(forginfo.opt("ORG_GRADE_NAME") + "");
		} else {
			viewholder.orglevel.setText("暂无");
		}

		if (forginfo.opt("ORG_ADDR") != null
				&& !(forginfo.opt("ORG_ADDR") + "").equals("null")) {
			viewholder.orgaddr.setText(forginfo.opt("ORG_ADDR") + "");
		} else {
			viewholder.orgaddr.setText("暂无");
		}


		return convertView;
	}

}
