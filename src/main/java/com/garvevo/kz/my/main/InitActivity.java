/*
 * Prepares MyMainActivity's views. The constructor builds the image-loading setup used for the
 * avatar and sets the activity as click listener on its navigation views. It must be created after
 * setContentView, because the lookups use findViewById. The text and image fields stay null here
 * and are filled by MyMainActivity.onResume.
 */
package com.garvevo.kz.my.main;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvevo.kz.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 我的-初始化
 * 
 */
public class InitActivity {
	public MyMainActivity m_context = null;

	/**
	 * These stay null until MyMainActivity.onResume assigns them on the first resume.
	 */
	public TextView username = null;
	public TextView userid = null;
	public ImageView userimg = null;

	public ImageLoader imageLoader = null;
	public DisplayImageOptions options = null;

	public InitActivity(MyMainActivity context) {
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData() {
		imageLoader = ImageLoader.getInstance();
		// The same default avatar drawable is used while loading, for an empty URI and on failure,
		// so the view never stays blank. RGB_565 uses 2 bytes per pixel instead of 4 for
		// ARGB_8888, and both memory and disk caching avoid reloading on every resume.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.common_userimg) // shown during image loading
				.showImageForEmptyUri(R.drawable.common_userimg) // resource or drawable
				.showImageOnFail(R.drawable.common_userimg) // resource or drawable
				.considerExifParams(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565)
				.delayBeforeLoading(100).build();

	}

	private void InitListener() {
		SetOnClickListener(R.id.common_servicelayout);
		SetOnClickListener(R.id.common_newslayout);
		SetOnClickListener(R.id.mymain_usersign);
		SetOnClickListener(R.id.mymain_consultrecordlayout);
		SetOnClickListener(R.id.mymain_regrecordlayout);
		SetOnClickListener(R.id.mymain_consumerecordlayout);
		SetOnClickListener(R.id.mymain_myfriendslayout);
		SetOnClickListener(R.id.mymain_attentionorglayout);
		SetOnClickListener(R.id.mymain_attentionstafflayout);
		SetOnClickListener(R.id.mymain_changepasswordlayout);
		SetOnClickListener(R.id.mymain_systemsetlayout);
	}

	private void InitAdapter() {

	}

	/**
	 * <p>
	 * Description: （设置onClick监听器）
	 * </p>
	 *
	 * @param viewId
	 */
	private void SetOnClickListener(int viewId) {
		// An id missing from the layout, or a view that is not clickable, is skipped silently.
		// Such a listed id then never reaches EventActivity.onClick.
		View v = m_context.findViewById(viewId);
		if (v != null) {
			if (v.isClickable()) {
				v.setOnClickListener(m_context);
			}
		}
	}

}
