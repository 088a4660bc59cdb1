/*
 * Feeds a ListView from a JSONArray of news objects, one row per array element. The constructor
 * keeps the array, takes the shared ImageLoader and builds one DisplayImageOptions reused for
 * every row. getView inflates or recycles a row layout, caches its three child views in a
 * ViewHolder stored as the view's tag, and fills them from the element at that position. Each
 * row's picture comes from a fixed host plus TITLE_IMG, or else CONTENT_IMG, and loads
 * asynchronously, with the placeholder drawable shown while loading, for an empty URI and on
 * failure.
 */
package com.garvevo.kz.news.main.fragment;

import android.content.Context;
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
import com.garvevo.kz.news.main.NewsMainActivity;
import com.garvevo.kz.util.HtmlUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsItemListAdapter extends BaseAdapter
{
	public ImageLoader imageLoader = null;
	/**
	 * Shared by every row, so all rows use the same placeholder, in-memory and disk caching,
	 * unscaled decoding and RGB_565 bitmaps.
	 */
	public DisplayImageOptions options = null;
	
	private LayoutInflater inflater;
	private JSONArray m_array;//新闻列表
	
	ViewHolder viewholder;
	
	public NewsItemListAdapter(JSONArray newslist)
	{
		m_array = newslist;
		
		imageLoader = ImageLoader.getInstance();
		
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.common_mcnewsimg)
				.showImageForEmptyUri(R.drawable.common_mcnewsimg)
				.showImageOnFail(R.drawable.common_mcnewsimg)
				.considerExifParams(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.delayBeforeLoading(100) 
				.build();
				
		// The inflater is taken from the static NewsMainActivity.instance, so that activity must
		// already exist before this adapter is constructed.
		inflater = (LayoutInflater) NewsMainActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// The count is read from the array each time, so elements appended to the same array show
		// up after notifyDataSetChanged.
		return m_array.length();
	}

	@Override
	public Object getItem(int position) {
		return m_array.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		viewholder = new ViewHolder();
		CommonMethod.SystemOutLog("viewholder", viewholder);
		
		// A null convertView means no row can be recycled, so a row is inflated and its holder is
		// saved as the tag. Otherwise the tag saved at inflation is reused, so findViewById runs
		// once per row view, not once per bind.
		if(convertView == null)
		{
			CommonMethod.SystemOutLog("convertView == null", null);
			convertView = inflater.inflate(R.layout.list_newsitemlist, null, false);
			CommonMethod.SystemOutLog("convertView", convertView);
			viewholder.newsImage = (ImageView)convertView.findViewById(R.id.newsimg);
			viewholder.newsTopic = ((TextView)convertView.findViewById(R.id.newstopic));
			viewholder.newsText = (TextView)convertView.findViewById(R.id.newstext);
			
			convertView.setTag(viewholder);
		}
		else{
			CommonMethod.SystemOutLog("convertView != null", null);
			viewholder = (ViewHolder)convertView.getTag();
		}
		
		// The cast assumes every element is a JSONObject; opt returns null for a position past the
		// end of the array.
		JSONObject properties = (JSONObject)m_array.opt(position);
		CommonMethod.SystemOutLog("position", properties);
		
		
		if(properties.opt("TITLE_IMG") != null)
		{
			String picurl = "http://www.mediportal.example" + properties.opt("TITLE_IMG");
			imageLoader.displayImage(picurl, viewholder.newsImage, options);
		}
		else if(properties.opt("CONTENT_IMG") != null)
		{
			String picurl = "http://www.mediportal.example" + properties.opt("CONTENT_IMG");
			imageLoader.displayImage(picurl, viewholder.newsImage, options);
		}else{
			// A recycled ImageView may still have a download queued for an earlier row, so it is
			// cancelled before the placeholder is set; otherwise that download could finish later
			// and replace the placeholder.
			imageLoader.cancelDisplayTask(viewholder.newsImage);
			viewholder.newsImage.setImageResource(R.drawable.common_mcnewsimg);
		}
		if(properties.opt("NEWS_TOPIC")!=null){
			viewholder.newsTopic.setText(Html.fromHtml(""+properties.opt("NEWS_TOPIC")));
		}
		if(properties.opt("NEWS_TEXT")!=null){
			// NEWS_TEXT goes through HtmlUtil.delHTMLTag first, and whatever that returns is then
			// parsed by Html.fromHtml for display.
			viewholder.newsText.setText(Html.fromHtml(HtmlUtil.delHTMLTag(""+properties.opt("NEWS_TEXT"))));
		}
		
		
		return convertView;
	}
	
	public class ViewHolder{
		ImageView newsImage = null;
		TextView newsTopic = null;
		TextView newsText = null;
	}

}
