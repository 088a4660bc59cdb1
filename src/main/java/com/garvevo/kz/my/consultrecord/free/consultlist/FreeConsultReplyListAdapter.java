/*
 * Supplies rows of the reply consult list from InitActivity's replyconsultList, read again on
 * every call. Rows are built as in the no-reply adapter: an asynchronously loaded staff avatar,
 * four text fields with a placeholder for absent values, and a ViewHolder cached in the view tag.
 */
package com.garvevo.kz.my.consultrecord.free.consultlist;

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

public class FreeConsultReplyListAdapter extends BaseAdapter {

	FreeConsultRecordActivity m_context;
	public ImageLoader imageLoader = null;
	public DisplayImageOptions options = null;
	ViewHolder viewholder;
	private LayoutInflater inflater;

	public FreeConsultReplyListAdapter(FreeConsultRecordActivity context) {
		m_context = context;
		imageLoader = ImageLoader
				.getInstance();
		// Uses the default staff image while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk, kept unscaled, decoded as RGB_565 and loaded after a 100
		// ms delay.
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
		// The string equals Context.LAYOUT_INFLATER_SERVICE.
		inflater = (LayoutInflater) context
				.getSystemService("layout_inflater");
	}

	@Override
	public int getCount() {
		// The handler sets this adapter only once replyconsultList is non-null and non-empty.
		return m_context.m_initactivity.replyconsultList.length();
	}

	@Override
	public Object getItem(int position) {
		return m_context.m_initactivity.replyconsultList.opt(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as id, so ids change when the list is reloaded.
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup group) {
		viewholder = new ViewHolder();
		// New rows are inflated and their children looked up once. Recycled rows reuse the holder
		// stored in their tag.
		if (view == null) {
			view = inflater.inflate(R.layout.list_freeconsultlist, null,
					false);
			viewholder.staffimg = (ImageView) view.findViewById(R.id.staffimg);
			viewholder.staffname = (TextView) view.findViewById(R.id.staffname);
			viewholder.staffdep = (TextView) view.findViewById(R.id.staffdep);
			viewholder.consulttime = (TextView) view
					.findViewById(R.id.consulttime);
			viewholder.consulttitle = (TextView) view
					.findViewById(R.id.consulttitle);
			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) view.getTag();
		}
		JSONObject consult = (JSONObject) m_context.m_initactivity.replyconsultList.opt(pos);
		if (consult.opt("STAFF_ICON") != null) {
			String url = "http://www.consult-portal.example"
					+ consult.opt("STAFF_ICON").toString();
			imageLoader.displayImage(url, viewholder.staffimg, options);
		} else {
			imageLoader.cancelDisplayTask(viewholder.staffimg);
			viewholder.staffimg.setImageResource(R.drawable.common_staffimg);
		}
		
		// Missing keys (null), JSON nulls (JSONObject.NULL, printed as "null") and the string
		// "null" all show the placeholder.
		if (consult.opt("STAFF_NAME") != null && !("" + consult.opt("STAFF_NAME")).equals("null")) {
			viewholder.staffname.setText(""+consult.opt("STAFF_NAME"));
		} else {
			viewholder.staffname.setText("暂无");
		}
		
		if (consult.opt("DEP_NAME") != null && !("" + consult.opt("DEP_NAME")).equals("null")) {
			viewholder.staffdep.setText(""+consult.opt("DEP_NAME"));
		} else {
			viewholder.staffdep.setText("暂无");
		}
		
		if (consult.opt("CONSULT_TIME") != null && !("" + consult.opt("CONSULT_TIME")).equals("null")) {
			viewholder.consulttime.setText(""+consult.opt("CONSULT_TIME"));
		} else {
			viewholder.consulttime.setText("暂无");
		}
		
		if (consult.opt("CONSULT_TITLE") != null && !("" + consult.opt("CONSULT_TITLE")).equals("null")) {
			viewholder.consulttitle.setText(""+consult.opt("CONSULT_TITLE"));
		} else {
			viewholder.consulttitle.setText("暂无");
		}
		return view;
	}

	public class ViewHolder {
		ImageView staffimg;
		TextView staffname;
		TextView staffdep;
		TextView consulttime;
		TextView consulttitle;
	}
}
