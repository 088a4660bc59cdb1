/*
 * Binds the expertshowlist array held by the activity's InitActivity to rows showing an expert's
 * photo, name, level, hospital, department, specialty, rating and two service prices. Each getView
 * call reads the row's JSON object afresh. isNull treats a missing key and JSONObject.NULL alike.
 * A price appears only when its matching status is "C" and a price is present; otherwise the row
 * says the service is not yet open.
 */
package com.garvevo.kz.service.consultdotor.expert.choosedoctor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONObject;

public class ExpertListAdapter extends BaseAdapter{
	ExpertChooseDoctorActivity m_context;
	public ImageLoader imageLoader=null;
	public DisplayImageOptions options=null;
	private LayoutInflater inflater;
	ViewHolder viewholder;
	public ExpertListAdapter(ExpertChooseDoctorActivity context){
		this.m_context=context;
		this.imageLoader=ImageLoader.getInstance();
		// Every row uses the same loading, empty and failure drawable, so a photo that cannot load
		// still shows the default staff image.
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
		this.inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		
		// Reads the array held by InitActivity on every call, and the adapter keeps no copy of it.
		return this.m_context.m_initactivity.expertshowlist.length();
	}

	@Override
	public Object getItem(int position) {
		return this.m_context.m_initactivity.expertshowlist.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewholder = new ViewHolder();
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_expertlist, null,false);
			viewholder.expertimg=(ImageView)convertView.findViewById(R.id.expertimg);
			viewholder.expertname=(TextView)convertView.findViewById(R.id.expertname);
			viewholder.expertlevel=(TextView)convertView.findViewById(R.id.expertlevel);
			viewholder.expertorg=(TextView)convertView.findViewById(R.id.expertorg);
			viewholder.expertdep=(TextView)convertView.findViewById(R.id.expertdep);
			viewholder.expertgoodat=(TextView)convertView.findViewById(R.id.expertgoodat);
			viewholder.expertevaluation=(RatingBar)convertView.findViewById(R.id.expertevaluationrating);
			viewholder.expertpictureprice=(TextView)convertView.findViewById(R.id.expertpicture_price);
			viewholder.expertphoneprice=(TextView)convertView.findViewById(R.id.expertphone_price);
			viewholder.expertpicturelayout=(RelativeLayout)convertView.findViewById(R.id.expertpicturelayout);
			viewholder.expertphonelayout=(RelativeLayout)convertView.findViewById(R.id.expertphonelayout);
			viewholder.expertpictureline=convertView.findViewById(R.id.expertpictureline);
			convertView.setTag(viewholder);
			
		}else{
			viewholder = (ViewHolder) convertView.getTag();
		}
		// getItem and getView both index this shared array, so position must stay within its
		// current length.
		JSONObject obj=(JSONObject)this.m_context.m_initactivity.expertshowlist.opt(position);
		//显示图片
		if(!obj.isNull("STAFF_ICON")){
			String url="http://www.medportal.example"+(String)obj.opt("STAFF_ICON");
			this.imageLoader.displayImage(url, viewholder.expertimg, options);
		}else{
			this.imageLoader.cancelDisplayTask(viewholder.expertimg);
			viewholder.expertimg.setImageResource(R.drawable.common_staffimg);
		}
			
		// These four fields are written only when present. When a field is absent, its TextView
		// keeps whatever text it showed before.
		if(!obj.isNull("STAFF_NAME")){//显示专家名字
			viewholder.expertname.setText((String)obj.opt("STAFF_NAME"));
		}
		if(!obj.isNull("STAFF_TYPE_NAME")){//显示专家等级
			viewholder.expertlevel.setText((String)obj.opt("STAFF_TYPE_NAME"));
		}
		if(!obj.isNull("ORG_NAME")){//显示专家医院
			viewholder.expertorg.setText((String)obj.opt("ORG_NAME"));
		}
		if(!obj.isNull("DEP_NAME")){//显示专家科室
			viewholder.expertdep.setText((String)obj.opt("DEP_NAME"));
		}
		if(!obj.isNull("GOOT_AT")){//显示专家擅长
			viewholder.expertgoodat.setText((String)obj.opt("GOOT_AT"));
		}else{
			viewholder.expertgoodat.setText("暂无");
		}
		// opt returns null for a missing key, which gives a rating of 0. EV_NUM 4 gives a rating
		// of 4.0.
		if(((Integer)obj.opt("EV_NUM"))!=null){
			CommonMethod.SystemOutLog("evnum"+position, ((Integer)obj.opt("EV_NUM")));
			viewholder.expertevaluation.setRating(((Integer)obj.opt("EV_NUM")).floatValue());
		}else{
			viewholder.expertevaluation.setRating(0.0f);

		}
		// STATUS_2 must be "C" and RATES_PRICE_2 must be present. The price's text is parsed and
		// shown with two decimals plus a per-use unit, so 30 becomes 30.00.
		if((!obj.isNull("STATUS_2"))&&((String)obj.opt("STATUS_2")).equals("C")){
			if(!obj.isNull("RATES_PRICE_2")){
				String price=""+obj.opt("RATES_PRICE_2");
				double res=Double.parseDouble(price);
				viewholder.expertpictureprice.setText(String.format("%.2f", res)+"元/次");
			}else{
				viewholder.expertpictureprice.setText("暂未开通");
			}
		}else{
			viewholder.expertpictureprice.setText("暂未开通");
		}
		// The same rule, using STATUS_1 and RATES_PRICE_1, drives the phone price, which is shown
		// per minute.
		if((!obj.isNull("STATUS_1"))&&((String)obj.opt("STATUS_1")).equals("C")){
			if(!obj.isNull("RATES_PRICE_1")){
				String price=""+obj.opt("RATES_PRICE_1");
				double res=Double.parseDouble(price);
				viewholder.expertphoneprice.setText(String.format("%.2f", res)+"元/分钟");
			}else{
				viewholder.expertphoneprice.setText("暂未开通");
			}
		}else{
			viewholder.expertphoneprice.setText("暂未开通");
		}
			
		return convertView;
	}
	/*
	 * ViewHolder内部类，用于缓存列表项的布局文件
	 */

	public class ViewHolder {
		ImageView expertimg;
		TextView expertname;
		TextView expertlevel;
		TextView expertorg;
		TextView expertdep;
		TextView expertgoodat;
		RatingBar expertevaluation;
		TextView expertpictureprice;
		TextView expertphoneprice;
		RelativeLayout expertpicturelayout;
		RelativeLayout expertphonelayout;
		View expertpictureline;
	}

}
