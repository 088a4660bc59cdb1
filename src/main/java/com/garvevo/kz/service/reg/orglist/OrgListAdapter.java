/*
 * Feeds the hospital ListView from the orglist array of the orglist InitActivity, reached through
 * the activity's m_initactivity, so count and rows reflect whichever array is assigned there at
 * the time. Each row shows the hospital image through Universal Image Loader, then name, grade and
 * address with "暂无" as fallback, and an icon chosen by HAS_DUTY. The row views are cached in a
 * ViewHolder kept in the row's tag.
 */
package com.garvevo.kz.service.reg.orglist;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONObject;

public class OrgListAdapter extends BaseAdapter{
	
	RegOrgListActivity m_context;
	
	private ListView listView;
	
	private LayoutInflater inflater;
	public ImageLoader imageLoader = null;
	public DisplayImageOptions options = null;
	
	public OrgListAdapter(RegOrgListActivity context, ListView list){
		this.m_context = context;
		
		listView = list;
		imageLoader = ImageLoader.getInstance();
		// One placeholder drawable covers loading, empty URI and failure; RGB_565 stores two bytes
		// per pixel instead of four, and each load waits 100 ms before starting.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.common_orgimg)
		.showImageForEmptyUri(R.drawable.common_orgimg)
		.showImageOnFail(R.drawable.common_orgimg)
		.considerExifParams(true)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.NONE)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.delayBeforeLoading(100)
		.build();
		
		inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// Dereferences orglist directly; the adapter is attached only after orglist has been
		// checked as non-null and non-empty.
		return m_context.m_initactivity.orglist.length();
	}

	@Override
	public Object getItem(int position) {
		return m_context.m_initactivity.orglist.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One holder field is shared by all getView calls and is overwritten on every call.
	 */
	ViewHolder viewholder;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewholder = new ViewHolder();
		View view = convertView;
		if(view == null){
			view = inflater.inflate(R.layout.list_regorglist, null, false);
			
			viewholder.orgimg = (ImageView) view.findViewById(R.id.regorglist_orgimg);
			viewholder.orgname = (TextView) view.findViewById(R.id.regorglist_orgname);
			viewholder.orglevel = (TextView) view.findViewById(R.id.regorglist_orglevel);
			viewholder.orgaddress = (TextView) view.findViewById(R.id.regorglist_orgaddress);
			viewholder.hasduty = (ImageView) view.findViewById(R.id.regorglist_hasduty);
			
			view.setTag(viewholder);
		}else{
			// A recycled row already carries its holder in the tag, so the holder made above is
			// dropped and the findViewById lookups are not repeated.
			viewholder = (ViewHolder) view.getTag();
		}
		
		// Each element is cast to JSONObject, so the array must contain only objects.
		JSONObject org = (JSONObject) m_context.m_initactivity.orglist.opt(position);
		
		if(org.opt("ORG_IMG1")!=null){
			CommonMethod.SystemOutLog("url",org.opt("ORG_IMG1"));
		}else{
			CommonMethod.SystemOutLog("url","NULL");
		}
		
		
		// 设置图片
		if(org.opt("ORG_IMG1") != null){
			// ORG_IMG1 holds a path that is appended to a fixed host.
			String url = "http://www.hospitalportal.example" + (org.opt("ORG_IMG1").toString());
            imageLoader.displayImage(url, viewholder.orgimg, options); 
		}else{
			// A recycled row may still have a pending load for its previous hospital; cancelling
			// it stops that image from replacing the placeholder.
			imageLoader.cancelDisplayTask(viewholder.orgimg);
			viewholder.orgimg.setImageResource(R.drawable.common_orgimg);
		}
		// 设置名称
		if(org.opt("ORG_NAME") != null && !((""+org.opt("ORG_NAME")).equals("null"))){
			viewholder.orgname.setText(""+org.opt("ORG_NAME"));
		}else{
			viewholder.orgname.setText("暂无");
		}
		// 设置等级
		if(org.opt("ORG_GRADE_NAME") != null && !((""+org.opt("ORG_GRADE_NAME")).equals("null"))){
			viewholder.orglevel.setText(""+org.opt("ORG_GRADE_NAME"));
		}else{
			viewholder.orglevel.setText("暂无");
		}
		// 设置地址
		if(org.opt("ORG_ADDR") != null && !((""+org.opt("ORG_ADDR")).equals("null"))){
			viewholder.orgaddress.setText(""+org.opt("ORG_ADDR"));
		}else{
			viewholder.orgaddress.setText("暂无");
		}
		// 设置是否有当前大类
		if(org.opt("HAS_DUTY")!=null && ((""+org.opt("HAS_DUTY")).equals("Y"))){
			viewholder.hasduty.setImageResource(R.drawable.regorglist_hasduty);
		}else{
			viewholder.hasduty.setImageResource(R.drawable.regorglist_isfull);
		}
		
		return view;
	}
	
	public class ViewHolder{
		ImageView orgimg;
		TextView orgname;
		TextView orglevel;
		TextView orgaddress;
		ImageView hasduty;
    }
}
