/*
 * Builds each row of the registration record list from the JSON objects in
 * InitActivity.regshowlist, reached through the activity on every call. getView recycles rows
 * through ViewHolder tags. It loads the user icon with Universal Image Loader and fills each text
 * field from the record, with placeholder text when a key is absent. The visit period is shown
 * either as a name alone or as a name plus start and end times.
 */
package com.garvevo.kz.my.regrecord.recordlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.util.ValUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class RegRecordListAdapter extends BaseAdapter{

	/**
	 * Shared Universal Image Loader instance used by every row.
	 */
	public ImageLoader imageLoader = null;
	public DisplayImageOptions options = null;
	RegRecordActivity m_context;
	private LayoutInflater inflater;
	ViewHolder viewholder;
	public RegRecordListAdapter(RegRecordActivity context) {
		m_context = context;
		imageLoader = ImageLoader.getInstance();
		// Loading, empty URL and failure all show the default user image. Images are cached in
		// memory and on disk, decoded as RGB_565 at two bytes per pixel, and loading starts after
		// a 100 ms delay.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.common_userimg).showImageForEmptyUri(R.drawable.common_userimg)
				.showImageOnFail(R.drawable.common_userimg).considerExifParams(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565)
				.delayBeforeLoading(100).build();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Reads through the activity every time, so a regshowlist replaced in onResume is used at
		// once.
		return m_context.m_initactivity.regshowlist.length();
	}

	@Override
	public Object getItem(int position) {
		return m_context.m_initactivity.regshowlist.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This new holder is used only for a newly inflated row; a recycled row swaps in the
		// holder stored in its tag.
		viewholder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_regrecordlist, null, false);

			viewholder.userimg = (ImageView) convertView.findViewById(R.id.userimg);

			viewholder.username = (TextView) convertView.findViewById(R.id.name);
			viewholder.sex = (TextView) convertView.findViewById(R.id.sex);
			viewholder.age = (TextView) convertView.findViewById(R.id.age);
			viewholder.idcard = (TextView) convertView.findViewById(R.id.idcard);
			viewholder.time = (TextView) convertView.findViewById(R.id.time);
			viewholder.period = (TextView) convertView.findViewById(R.id.period);
			viewholder.dep = (TextView) convertView.findViewById(R.id.dep);
			viewholder.doc = (TextView) convertView.findViewById(R.id.doc);
			viewholder.org = (TextView) convertView.findViewById(R.id.org);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		JSONObject regrecord = (JSONObject) m_context.m_initactivity.regshowlist.opt(position);

		if (regrecord.opt("ICON_URL") != null) {
			// ICON_URL is a relative path, so it is appended to a fixed host.
			String url = "http://www.healthreg.example" + regrecord.opt("ICON_URL").toString();
			imageLoader.displayImage(url, viewholder.userimg, options);
		} else {
			// Cancels any pending load on a recycled ImageView, so an earlier row's image cannot
			// land here, then shows the default image.
			imageLoader.cancelDisplayTask(viewholder.userimg);
			viewholder.userimg.setImageResource(R.drawable.common_userimg);
		}

		// 名字
		if (regrecord.opt("USER_NAME") != null) {
			viewholder.username.setText("" + regrecord.opt("USER_NAME"));
		} else {
			viewholder.username.setText("未知");
		}

		// 性别
		if (regrecord.opt("SEX") != null) {
			if (("" + regrecord.opt("SEX")).equals("1")) {
				// 男
				viewholder.sex.setText("男");
			} else if (("" + regrecord.opt("SEX")).equals("2")) {
				// 女
				viewholder.sex.setText("女");
			} else if (("" + regrecord.opt("SEX")).equals("3")) {
				// 未知
				viewholder.sex.setText("未知");
			}
		} else {
			viewholder.sex.setText("未知");
		}

		// 年龄
		if (regrecord.opt("WARRANT_NUM") != null) {
			// The age comes from ValUtil using the same WARRANT_NUM that is shown as the ID card
			// number below.
			viewholder.age.setText(ValUtil.getAgeByIdCard("" + regrecord.opt("WARRANT_NUM")) + "岁");
		} else {
			viewholder.age.setText("未知");
		}
		// 身份证号
		if (regrecord.opt("WARRANT_NUM") != null) {
			viewholder.idcard.setText("" + regrecord.opt("WARRANT_NUM"));
		} else {
			viewholder.idcard.setText("暂无");
		}

		// These three period fields are only logged here; they are read again below for the period
		// text.
		if (regrecord.opt("PERIOD_REG_TIME") != null) {
			CommonMethod.SystemOutLog("PERIOD_REG_TIME", regrecord.opt("PERIOD_REG_TIME"));
		}
		if (regrecord.opt("PERIOD_START_TIME") != null) {
			CommonMethod.SystemOutLog("PERIOD_START_TIME", regrecord.opt("PERIOD_START_TIME"));
		}
		if (regrecord.opt("PERIOD_END_TIME") != null) {
			CommonMethod.SystemOutLog("PERIOD_END_TIME", regrecord.opt("PERIOD_END_TIME"));
		}

		// 就诊时间
		if (regrecord.opt("ORDER_TIME") != null) {
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// SimpleDateFormat.parse reads only the leading yyyy-MM-dd and ignores any time
				// after it. If parsing fails, date keeps the current time and today is shown.
				date = sdf.parse("" + regrecord.opt("ORDER_TIME"));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			viewholder.time.setText(sdf.format(date));
		} else {
			viewholder.time.setText("暂无");
		}
		// 就诊时段
		if (regrecord.opt("PERIOD_REG_TIME") == null) {
			viewholder.period.setText("" + regrecord.opt("PERIOD_NAME"));
		} else {
			if ((regrecord.opt("PERIOD_START_TIME") != null) && (regrecord.opt("PERIOD_END_TIME") != null)) {
				String startdate = "" + regrecord.opt("PERIOD_START_TIME");
				String enddate = "" + regrecord.opt("PERIOD_END_TIME");
				viewholder.period.setText(regrecord.opt("PERIOD_NAME") + " " + startdate.substring(11, 16) + " ~ " + enddate.substring(11, 16));
			}
		}

		// 就诊科室
		if (regrecord.opt("DEP_NAME") != null) {
			viewholder.dep.setText("" + regrecord.opt("DEP_NAME"));
		} else {
			viewholder.dep.setText("暂无");
		}

		// 就诊医生
		if (regrecord.opt("STAFF_NAME") != null) {
			viewholder.doc.setText("" + regrecord.opt("STAFF_NAME"));
		} else {
			viewholder.doc.setText("暂无");
		}

		// 就诊医院
		if (regrecord.opt("ORG_NAME") != null) {
			viewholder.org.setText("" + regrecord.opt("ORG_NAME"));
		} else {
			viewholder.org.setText("暂无");
		}

		return convertView;
	}

	/**
	 * Caches the row's child views in the row tag so findViewById runs only once, when the row is
	 * inflated.
	 */
	public class ViewHolder {
		ImageView userimg;
		TextView username;
		TextView sex;
		TextView age;
		TextView idcard;
		TextView time;
		TextView period;
		TextView dep;
		TextView doc;
		TextView org;
	}
}
