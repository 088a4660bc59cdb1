/*
 * Fills the picture-consult payment screen from the staff JSON in the static m_staff: photo, name,
 * per-session price, session count, total and the two payment choices. It registers the activity
 * as click listener for back, both payment rows, minus and plus, the pay button and the protocol
 * text. m_staff must be set before the activity is created, because InitData reads it without a
 * null check.
 */
package com.garvevo.kz.staff.picturepay;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvevo.kz.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONObject;

public class InitActivity {
	
	public PicturePayActivity m_context= null;
	
	public static JSONObject m_staff = null;
	
	public ImageView m_staffimg = null;
	public TextView m_staffname = null;
	public TextView m_price = null;
	
	public TextView m_number = null;
	public TextView m_totalprice = null;
	
	/**
	 * Session count, starting at 1 and shown in m_number.
	 */
	public int times = 1;
	
	public RadioButton m_zfbcheck = null;
	public RadioButton m_weixincheck = null;
	
	public RelativeLayout m_gopay = null;
	
	public ImageLoader imageLoader = null;
	public DisplayImageOptions options = null;
	
	public InitActivity(PicturePayActivity context){
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}
	
	private void InitData() {
		m_staffimg = (ImageView) m_context.findViewById(R.id.picturepay_staffimg);
		m_staffname = (TextView) m_context.findViewById(R.id.picturepay_staffname);
		m_price = (TextView) m_context.findViewById(R.id.picturepay_price);
		
		m_number = (TextView) m_context.findViewById(R.id.picturepay_number);
		m_totalprice = (TextView) m_context.findViewById(R.id.picturepay_totalprice);
		
		m_zfbcheck = (RadioButton) m_context.findViewById(R.id.picturepay_zfb);
		m_weixincheck = (RadioButton) m_context.findViewById(R.id.picturepay_weixin);
		
		m_gopay = (RelativeLayout) m_context.findViewById(R.id.picturepay_gopaylayout);
		
		imageLoader = ImageLoader.getInstance();
		// The default staff picture is shown while loading, for an empty URI and on failure.
		// Images are cached in memory and on disk, not scaled, decoded as RGB_565 and loaded after
		// a 100 ms delay.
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
		// Only a String icon path is loaded, appended to a fixed host prefix; any other value,
		// including a missing one, shows the default picture.
		if(InitActivity.m_staff.opt("STAFF_ICON") instanceof String){
			String stafficonurl = "http://www.staffportal.example" + (String)InitActivity.m_staff.opt("STAFF_ICON");
			imageLoader.displayImage(stafficonurl, m_staffimg, options);
		}else{
			m_staffimg.setImageResource(R.drawable.common_staffimg);
		}
		
		// A missing or JSON-null name leaves the view with null text.
		m_staffname.setText(InitActivity.m_staff.isNull("STAFF_NAME") ? null : (String) InitActivity.m_staff.opt("STAFF_NAME"));
		// The price is turned into text and parsed, so it must read as a number; e.g. 30 shows
		// "30.00元/次".
		String price = InitActivity.m_staff.opt("RATES_PRICE_2")+"";
		m_price.setText(String.format("%.2f", Double.parseDouble(price))+"元/次");
		
		m_number.setText(times+"");
		// With times at 1 the total equals the price, e.g. "30.00元".
		m_totalprice.setText(String.format("%.2f", Double.parseDouble(price))+"元");
	}
	
	
	private void InitListener() {
		SetOnClickListener(R.id.picturepay_back);
		SetOnClickListener(R.id.picturepay_zfblayout);
		SetOnClickListener(R.id.picturepay_weixinlayout);
		SetOnClickListener(R.id.picturepay_reduce);
		SetOnClickListener(R.id.picturepay_add);
		SetOnClickListener(R.id.picturepay_gopaylayout);
		SetOnClickListener(R.id.picturepay_protocolcontent);
	}

	private void InitAdapter() {
	}

	/**
	 * Views that are missing or not clickable get no listener.
	 */
	private void SetOnClickListener(int id) {
		View m_tmplistener = m_context.findViewById(id);
		if (m_tmplistener != null && m_tmplistener.isClickable()) {
			m_tmplistener.setOnClickListener(m_context);
		}
	}
}
