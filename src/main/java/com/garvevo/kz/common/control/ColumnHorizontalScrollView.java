/*
 * Channel bar scroller that, once setParam has supplied the content layout, the shade images and
 * the screen width, toggles the left and right shades on every scroll to show which sides still
 * hold hidden channels.
 */
package com.garvevo.kz.common.control;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 新闻栏目的横向滚动条：按滚动位置显示或隐藏左右两侧的阴影
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	/** 栏目内容布局 */
	private LinearLayout m_content;
	/** 左阴影 */
	private ImageView m_shadeleft;
	/** 右阴影 */
	private ImageView m_shaderight;
	/** 屏幕宽度 */
	private int m_screenwidth = 0;

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 传入滚动条需要的控件
	 */
	public void setParam(Activity activity, int screenWidth, LinearLayout content,
			ImageView shadeLeft, ImageView shadeRight, RelativeLayout column) {
		// Must be called before the first scroll, because onScrollChanged uses these fields
		// without null checks.
		m_screenwidth = screenWidth;
		m_content = content;
		m_shadeleft = shadeLeft;
		m_shaderight = shadeRight;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 不在最左边时显示左阴影，右边还有未显示的栏目时显示右阴影
		m_shadeleft.setVisibility(l > 0 ? View.VISIBLE : View.GONE);
		// E.g. width 1080 and content 1500: at l = 300 the visible right edge is 1380 < 1500, so
		// the shade shows; at l = 420 it is 1500 and the shade hides.
		m_shaderight.setVisibility(l + m_screenwidth < m_content.getWidth() ? View.VISIBLE : View.GONE);
	}
}
