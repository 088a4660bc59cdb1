/*
 * Shows one list row per entry of the owning activity's staff JSON array. getCount and getItem
 * read m_context.m_initactivity.stafflist directly, so the adapter keeps no copy and shows
 * whatever the array holds at the next redraw. getView inflates a row or reuses a recycled one,
 * keeping its child views in a ViewHolder stored as the view's tag. It then fills each field from
 * the staff object, using a fallback when a key is missing or holds "null", and hands the photo to
 * the shared ImageLoader for asynchronous loading.
 */
package com.garvevo.kz.service.reg.stafflist;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvevo.kz.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONObject;

public class StaffListAdapter extends BaseAdapter {

	RegStaffListActivity m_context;

	private LayoutInflater inflater;

	private ListView listView;

	public ImageLoader imageLoader = null;

	public DisplayImageOptions options = null;

	ViewHolder viewholder;

	public StaffListAdapter(RegStaffListActivity m_context, ListView listView) {
		this.m_context = m_context;
		this.listView = listView;

		// 初始化图片加载
		imageLoader = ImageLoader.getInstance();

		// The same placeholder covers loading, empty URI and failure, so a row never shows a blank
		// photo. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory
		// for these avatars.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.common_staffimg)
				.showImageForEmptyUri(R.drawable.common_staffimg)
				.showImageOnFail(R.drawable.common_staffimg)
				.considerExifParams(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100)
				.build();

		inflater = (LayoutInflater) m_context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The row count tracks the array length; opt in getItem returns null for an out-of-range
		// index instead of throwing.
		return m_context.m_initactivity.stafflist.length();
	}

	@Override
	public Object getItem(int position) {
		return m_context.m_initactivity.stafflist.opt(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the array is reordered.
		return position;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	public class ViewHolder {
		ImageView staffimg;
		TextView staffname;
		RatingBar stafffev;
		TextView stafflevel;
		TextView staffgoodat;
		TextView staffregnum;
		ImageView hasduty;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewholder = new ViewHolder();
		// A recycled row already carries its ViewHolder in its tag, set when it was inflated.
		if (convertView == null) {
			convertView = (View) inflater.inflate(R.layout.list_regstafflist,
					null, false);
			viewholder.staffimg = (ImageView) convertView
					.findViewById(R.id.regstafflist_staffimg);
			viewholder.staffname = (TextView) convertView
					.findViewById(R.id.regstafflist_staffname);
			viewholder.stafffev = (RatingBar) convertView
					.findViewById(R.id.regstafflist_staffev);
			viewholder.stafflevel = (TextView) convertView
					.findViewById(R.id.regstafflist_level);
			viewholder.staffregnum = (TextView) convertView
					.findViewById(R.id.regstafflist_regnum);
			viewholder.staffgoodat = (TextView) convertView
					.findViewById(R.id.regstafflist_goodat);
			viewholder.hasduty = (ImageView) convertView
					.findViewById(R.id.regstafflist_hasduty);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		JSONObject staff = (JSONObject) m_context.m_initactivity.stafflist.opt(position);

		// The icon value is a relative path appended to the host prefix. Without an icon, any
		// pending load on this ImageView is cancelled, so a recycled row does not later receive
		// the photo of the position it last showed.
		if (staff.opt("STAFF_ICON") != null) {
			String imageurl = "http://www.hospital-reg.example"
					+ staff.opt("STAFF_ICON").toString();
			imageLoader.displayImage(imageurl, viewholder.staffimg, options);
		} else {
			imageLoader.cancelDisplayTask(viewholder.staffimg);
			viewholder.staffimg.setImageResource(R.drawable.common_staffimg);
		}

		// Concatenating with "" turns JSONObject.NULL into the text "null". The equals check
		// therefore rejects both a JSON null and a literal "null" string.
		if (staff.opt("STAFF_NAME") != null
				&& !(staff.opt("STAFF_NAME") + "").equals("null")) {
			viewholder.staffname.setText(staff.opt("STAFF_NAME") + "");
		} else {
			viewholder.staffname.setText("匿名");
		}

		if (staff.opt("EV_NUM") != null
				&& !(staff.opt("EV_NUM") + "").equals("null")) {
			// EV_NUM is parsed as the star rating, e.g. "4.5" gives 4.5 stars; a non-numeric value
			// throws NumberFormatException.
			viewholder.stafffev.setRating(Float.parseFloat(staff
					.opt("EV_NUM") + ""));
		} else {
			viewholder.stafffev.setRating(0);
		}

		// Only the exact value "Y" shows the on-duty badge; a missing key or any other value shows
		// the full badge.
		if (staff.opt("HAS_DUTY") != null
				&& (staff.opt("HAS_DUTY") + "").equals("Y")) {
			viewholder.hasduty.setImageResource(R.drawable.regorglist_hasduty);
		} else {
			viewholder.hasduty.setImageResource(R.drawable.regorglist_isfull);
		}

		if (staff.opt("STAFF_TYPE_NAME") != null
				&& !(staff.opt("STAFF_TYPE_NAME") + "").equals("null")) {
			viewholder.stafflevel.setText(staff.opt("STAFF_TYPE_NAME") + "");
		} else {
			viewholder.stafflevel.setText("暂无");
		}

		if (staff.opt("STAFF_TYPE_NAME") != null
				&& !(staff.opt("STAFF_TYPE_NAME") + "").equals("null")) {
			viewholder.stafflevel.setText(staff.opt("STAFF_TYPE_NAME") + "");
		} else {
			viewholder.stafflevel.setText("暂无");
		}

		// The count follows the label, e.g. REG_NUM 12 gives the label followed by 12; without a
		// value the row shows 0.
		if (staff.opt("REG_NUM") != null
				&& !(staff.opt("REG_NUM") + "").equals("null")) {
			viewholder.staffregnum
					.setText("预约量:" + staff.opt("REG_NUM"));
		} else {
			viewholder.staffregnum.setText("预约量:0");
		}

		if (staff.opt("GOOT_AT") != null
				&& !(staff.opt("GOOT_AT") + "").equals("null")) {
			viewholder.staffgoodat.setText("擅长:" + staff.opt("GOOT_AT"));
		} else {
			viewholder.staffgoodat.setText("擅长:暂无");
		}

		return convertView;
	}
}
