/*
 * Feeds a ListView with search results held in the JSONArray showList on the activity's
 * m_initactivity, drawing each entry with one of two row layouts chosen by its "tb" field.
 * getItemViewType and getViewTypeCount tell the ListView which rows may share recycled views, and
 * getView relies on that pairing when it casts a recycled view's tag to ViewHolderStaff or
 * ViewHolderOrg. Row images load asynchronously through Universal Image Loader with a placeholder
 * for each row kind, and text fields are filled from the JSON object with fallbacks for missing
 * values. The list is read live on every call rather than copied.
 */
package com.garvevo.kz.service.seek;

import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.util.HtmlUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONObject;

public class SeekListAdapter extends BaseAdapter {

	SeekActivity context;
	private LayoutInflater inflater;

	/**
	 * Builds two display-option sets that differ only in their placeholder drawable,
	 * common_staffimg for staff rows and common_orgimg for org rows, shown while loading, for an
	 * empty URI and on failure; both cache in memory and on disk, decode as RGB_565, leave scaling
	 * off and wait 100 ms before loading.
	 */
	public SeekListAdapter(SeekActivity context) {
		synchronized (context) {
			this.context = context;
			// 用于异步加载图片
			imageLoaderstaff = ImageLoader.getInstance();
			optionsstaff = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.common_staffimg)
					.showImageForEmptyUri(R.drawable.common_staffimg)
					.showImageOnFail(R.drawable.common_staffimg)
					.considerExifParams(true).cacheInMemory(true)
					.cacheOnDisk(true).imageScaleType(ImageScaleType.NONE)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.delayBeforeLoading(100).build();
			imageLoaderorg = ImageLoader.getInstance();
			optionsorg = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.common_orgimg)
					.showImageForEmptyUri(R.drawable.common_orgimg)
					.showImageOnFail(R.drawable.common_orgimg)
					.considerExifParams(true).cacheInMemory(true)
					.cacheOnDisk(true).imageScaleType(ImageScaleType.NONE)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.delayBeforeLoading(100).build();
			inflater = (LayoutInflater) context
					.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		}
	}

	public ImageLoader imageLoaderstaff = null;
	public DisplayImageOptions optionsstaff = null;

	public ImageLoader imageLoaderorg = null;
	public DisplayImageOptions optionsorg = null;

	/**
	 * These are the only two types handed to the ListView, and each must stay below
	 * getViewTypeCount.
	 */
	public final int TYPE_STAFF = 0;
	public final int TYPE_ORG = 1;

	@Override
	public int getCount() {
		// The length is read on each call and nothing is copied, so after showList changes the
		// ListView only sees it once notifyDataSetChanged is called.
		return this.context.m_initactivity.showList.length();
	}

	@Override
	public Object getItem(int position) {
		return this.context.m_initactivity.showList.opt(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an entry when the list changes.
		return position;
	}

	public int getItemViewType(int position) { // 这个是关键
		// A null list, an out-of-range position or a tb value other than "staff" or "org" falls
		// back to BaseAdapter's default type 0, which equals TYPE_STAFF, so such rows use the
		// staff layout; the ""+ concatenation turns a missing tb into "null" instead of throwing.
		if (context.m_initactivity.showList == null) {
			return super.getItemViewType(position);
		} else if (position < context.m_initactivity.showList.length()) {
			if (("" + ((JSONObject) context.m_initactivity.showList
					.opt(position)).opt("tb")).equals("staff")) {
				return TYPE_STAFF;
			} else if (("" + ((JSONObject) context.m_initactivity.showList
					.opt(position)).opt("tb")).equals("org")) {
				return TYPE_ORG;
			} else {
				return super.getItemViewType(position);
			}
		} else {
			return super.getItemViewType(position);
		}
	}

	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns; 2 covers TYPE_STAFF (0) and TYPE_ORG
		// (1).
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 得到单条数据
		final JSONObject jsonobject = (JSONObject) this.context.m_initactivity.showList
				.opt(position);
		CommonMethod.SystemOutLog("jsonobject", jsonobject);
		// 得到显示的类型
		final int type = getItemViewType(position);

		switch (type) {
		case TYPE_STAFF:
			ViewHolderStaff holder;
			// A row is inflated only when the ListView has none to recycle; recycling is per view
			// type, so a non-null convertView here comes from the staff layout and carries a
			// ViewHolderStaff tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_seekstafflist,
						null, false);
				holder = new ViewHolderStaff();
				holder.staffimg = (ImageView) convertView
						.findViewById(R.id.seek_staffimg);
				holder.staffname = (TextView) convertView
						.findViewById(R.id.seek_staffname);
				holder.staffdep = (TextView) convertView
						.findViewById(R.id.seek_staffdep);
				holder.stafforg = (TextView) convertView
						.findViewById(R.id.seek_stafforg);
				holder.stafftype = (TextView) convertView
						.findViewById(R.id.seek_stafflevel);
				holder.staffgoodat = (TextView) convertView
						.findViewById(R.id.seek_staffgoodat);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderStaff) convertView.getTag();
			}
			if (!jsonobject.isNull("img")) {
				// The img value is a path appended to a fixed host prefix; isNull is true both for
				// a missing key and for a JSON null.
				String url = "http://www.healthseek.example";
				url += (String) jsonobject.opt("img");
				imageLoaderstaff.displayImage(url, holder.staffimg,
						optionsstaff);
			} else {
				// Cancelling first stops a load still pending for this recycled ImageView from
				// later replacing the placeholder with the previous row's picture.
				imageLoaderstaff.cancelDisplayTask(holder.staffimg);
				holder.staffimg.setImageResource(R.drawable.common_staffimg);
			}
			// Staff text fields without a value are cleared, so a recycled row does not keep the
			// previous row's text for that field.
			if (!jsonobject.isNull("staffName")) {
				holder.staffname.setText((String) jsonobject.opt("staffName"));
			} else {
				holder.staffname.setText("");
			}
			if (!jsonobject.isNull("staffTypeName")) {
				holder.stafftype.setText((String) jsonobject.opt("staffTypeName"));
			} else {
				holder.stafftype.setText("");
			}
			if (!jsonobject.isNull("orgName")) {
				holder.stafforg.setText((String) jsonobject.opt("orgName"));
			} else {
				holder.stafforg.setText("");
			}
			if (!jsonobject.isNull("depName")) {
				holder.staffdep.setText((String) jsonobject.opt("depName"));
			} else {
				holder.staffdep.setText("");
			}
			if ((String) jsonobject.opt("staffRemark") != null) {
				// The remark is parsed as HTML with Html.fromHtml, turned back into plain text and
				// then passed through HtmlUtil.delHTMLTag before display.
				holder.staffgoodat.setText(HtmlUtil.delHTMLTag(Html.fromHtml(
						(String) jsonobject.opt("staffRemark")).toString()));
				
			} else {
				// Only the remark field gets a placeholder; the other staff texts are cleared
				// instead.
				holder.staffgoodat.setText("暂无");
			}

			break;
		case TYPE_ORG:
			ViewHolderOrg holder1;
			// Same recycling rule as the staff case: a non-null convertView here comes from the
			// org layout and carries a ViewHolderOrg tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_seekorglist, null,
						false);
				holder1 = new ViewHolderOrg();
				holder1.orgimg = (ImageView) convertView
						.findViewById(R.id.seek_orgimg);
				holder1.orgname = (TextView) convertView
						.findViewById(R.id.seek_orgname);
				holder1.orglevel = (TextView) convertView
						.findViewById(R.id.seek_orglevel);
				holder1.orgremark = (TextView) convertView
						.findViewById(R.id.seek_orgaddress);
				convertView.setTag(holder1);
			} else {
				holder1 = (ViewHolderOrg) convertView.getTag();
			}
			if (jsonobject.opt("img") != null) {
				String url = "http://www.healthseek.example";
				url += jsonobject.opt("img").toString();
				imageLoaderorg.displayImage(url, holder1.orgimg, optionsorg);
			} else {
				imageLoaderorg.cancelDisplayTask(holder1.orgimg);
				holder1.orgimg.setImageResource(R.drawable.common_orgimg);
			}
			// opt returns JSONObject.NULL for a JSON null, whose string form is "null", so the
			// second test catches it while a missing key gives null; either case shows the
			// placeholder text instead of clearing the field.
			if (jsonobject.opt("orgName") != null
					&& !("" + jsonobject.opt("orgName")).equals("null")) {
				holder1.orgname.setText("" + jsonobject.opt("orgName"));
			} else {
				holder1.orgname.setText("暂无");
			}
			if (jsonobject.opt("orgGradeName") != null
					&& !("" + jsonobject.opt("orgGradeName")).equals("null")) {
				holder1.orglevel.setText("" + jsonobject.opt("orgGradeName"));
			} else {
				holder1.orglevel.setText("暂无");
			}
			if (jsonobject.opt("addr") != null
					&& !("" + jsonobject.opt("addr")).equals("null")) {
				holder1.orgremark.setText(HtmlUtil.delHTMLTag(Html.fromHtml(""
						+ jsonobject.opt("addr")).toString()));
			} else {
				holder1.orgremark.setText("暂无");
			}
			break;
		}

		return convertView;
	}

	/**
	 * Holds a row's child views so that recycled rows skip findViewById; it is stored as the row
	 * view's tag.
	 */
	public class ViewHolderStaff {
		ImageView staffimg;
		TextView staffname;
		TextView stafftype;
		TextView stafforg;
		TextView staffdep;
		TextView staffgoodat;
	}

	public class ViewHolderOrg {
		ImageView orgimg;
		TextView orgname;
		TextView orglevel;
		TextView orgremark;
	}

}
