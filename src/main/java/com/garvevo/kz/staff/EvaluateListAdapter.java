/*
 * Supplies the rows of a staff evaluation list from the JSONArray getevaluationlist held by the
 * StaffActivity's m_initactivity. The count, the items and the row contents are all read from that
 * array on each call, so the adapter keeps no copy of the data. getView reuses row views through a
 * ViewHolder stored as the view tag. It loads each reviewer's icon with Universal Image Loader,
 * masks the reviewer's name, maps the type id to a label and sets the star rating.
 */
package com.garvevo.kz.staff;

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
import com.garvevo.kz.common.method.CommonMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONObject;

public class EvaluateListAdapter extends BaseAdapter {
	ViewHolder viewholder;
	public ImageLoader imageLoader = null;
	public DisplayImageOptions options = null;
	StaffActivity m_context;
	private LayoutInflater inflater;
	private ListView listView;

	public EvaluateListAdapter(StaffActivity context,
			ListView list) {
		m_context = context;
		listView = list;
		imageLoader = ImageLoader.getInstance();
		// The default avatar is shown while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk. RGB_565 uses 2 bytes per pixel instead of the 4 bytes of
		// ARGB_8888, and loading waits 100 ms.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.common_userimg).showImageForEmptyUri(R.drawable.common_userimg).showImageOnFail(R.drawable.common_userimg).considerExifParams(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100).build();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// This assumes getevaluationlist is non-null. The list shows exactly as many rows as the
		// array has entries.
		return m_context.m_initactivity.getevaluationlist.length();
	}

	@Override
	public Object getItem(int position) {
		return m_context.m_initactivity.getevaluationlist.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// When a recycled view arrives, this fresh holder is replaced by the one stored in the
		// view's tag.
		viewholder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_evaluationlist, null, false);
			viewholder.userimg = (ImageView) convertView.findViewById(R.id.userimg);
			viewholder.username = (TextView) convertView.findViewById(R.id.username);
			viewholder.evaluationcontent = (TextView) convertView.findViewById(R.id.evaluationcontent);
			viewholder.evaluationtime = (TextView) convertView.findViewById(R.id.evaluationtime);
			viewholder.evaluationtype = (TextView) convertView.findViewById(R.id.evaluationtype);
			viewholder.evaluationrb = (RatingBar) convertView.findViewById(R.id.userserve);
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder) convertView.getTag();  
		}
		JSONObject evalute = (JSONObject) m_context.m_initactivity.getevaluationlist.opt(position);
		// ICON_URL is appended to a fixed host prefix, so it is expected to be a path.
		if(evalute.opt("ICON_URL")!=null){
			String url = "http://www.image-host.example"+evalute.opt("ICON_URL").toString();
			imageLoader.displayImage(url, viewholder.userimg,options);
		}else{
			// Cancels any pending load for this recycled ImageView, so an earlier row's icon
			// cannot arrive after the default avatar has been set.
			imageLoader.cancelDisplayTask(viewholder.userimg);
			viewholder.userimg.setImageResource(R.drawable.common_userimg);
		}
		// mask the second character of the user name
		String namestr = (String) evalute.opt("USER_NAME");
		String finalname;
		// Examples: "abcd" becomes "a*cd", "ab" becomes "a*", "a" becomes "a*", and a null or
		// empty name becomes "**".
		if(namestr!=null && namestr.length()>=1){
			if(namestr.length()>2){
				finalname = namestr.substring(0, 1)+"*"+namestr.substring(2, namestr.length());
			}else{
				finalname = namestr.substring(0, 1)+"*";
			}
		}else{
			finalname = "**";
		}
		// The id is compared as a string, so both a numeric and a string 1001 match. 1001 is the
		// attitude label and 1002 the efficacy label, and any other id sets no text.
		if((evalute.opt("TYPE_DETEALS_ID")+"").equals("1001")){
			viewholder.evaluationtype.setText("态度");
		}else if((evalute.opt("TYPE_DETEALS_ID")+"").equals("1002")){
			viewholder.evaluationtype.setText("疗效");
		}
		viewholder.username.setText(finalname);
		// A missing MARK or EVALUATION_TIME is displayed as "null" because of the string
		// concatenation.
		viewholder.evaluationcontent.setText(evalute.opt("MARK")+"");
		CommonMethod.SystemOutLog("MARK", evalute.opt("MARK")+"");
		viewholder.evaluationtime.setText(evalute.opt("EVALUATION_TIME")+"");
		// EVALUATION_NUM is cast to Integer and used as the star count, for example 4 gives 4.0
		// stars. A missing value gives 0 stars.
		if(((Integer)evalute.opt("EVALUATION_NUM"))!=null){
			viewholder.evaluationrb.setRating(((Integer) evalute.opt("EVALUATION_NUM")).floatValue());
		}else{
			viewholder.evaluationrb.setRating(0);
		}
		
		return convertView;
	}

	/**
	 * Caches the six child views of a row, so a reused row does not need findViewById again.
	 */
	public class ViewHolder {
		ImageView userimg;
		TextView username;
		TextView evaluationcontent;
		TextView evaluationtime;
		TextView evaluationtype;
		RatingBar evaluationrb;
	}

}
