/*
 * Builds the news main screen's channel tab strip and the fragment ViewPager beneath it, and keeps
 * the two in step. Tab position i maps to page i, so the channel list and the fragment list must
 * stay in the same order. Tapping a tab sets the pager's current item. A page change, by tap or by
 * swipe, reaches onPageSelected, which calls selectTab to scroll the strip and mark exactly one
 * tab selected. The constructor finds views first, then builds channels, tabs and fragments in
 * that order.
 */
package com.garvevo.kz.news.main;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvevo.kz.R;
import com.garvevo.kz.common.control.ColumnHorizontalScrollView;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.news.main.fragment.FragmentCQZX;
import com.garvevo.kz.news.main.fragment.FragmentFunny;
import com.garvevo.kz.news.main.fragment.FragmentHYZX;
import com.garvevo.kz.news.main.fragment.FragmentHealthy;
import com.garvevo.kz.news.main.fragment.FragmentIllness;
import com.garvevo.kz.news.main.fragment.FragmentYFYE;
import com.garvevo.kz.news.main.fragment.FragmentYSBJ;
import com.garvevo.kz.news.main.fragment.FragmentYSZX;
import com.garvevo.kz.news.main.fragment.FragmentZCGG;

import java.util.ArrayList;

public class InitActivity {

	public NewsMainActivity m_context = null;

	/**********************/
	RelativeLayout m_column = null;
	/** 自定义HorizontalScrollView */
	private ColumnHorizontalScrollView m_columnhorizontalscrollview;
	LinearLayout m_radiogroupcontent = null;
	public ImageView shade_left = null;
	public ImageView shade_right = null;
	private ViewPager m_viewpager = null;
	/** 屏幕宽度 */
	private int m_screenwidth = 0;
	/** Item宽度 */
	private int m_itemwidth = 0;
	// 用户栏目对应的频道
	public static ArrayList<ChannelItem> defaultUserChannels;
	/** 用户栏目的集合 */
	private ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
	/** 当前选中的栏目 */
	private int columnSelectIndex = 0;
	/** fragment集合 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * 
	 * @功能：初始化函数
	 * @param m_context
	 */
	public InitActivity(NewsMainActivity m_context) {
		this.m_context = m_context;
		InitData();
		InitListener();
		InitAdapter();
	}

	/**
	 * 
	 * @功能：初始化数据
	 */
	private void InitData() {

		m_screenwidth = CommonMethod.getWindowsWidth(m_context);
		// Worked example: a 1080 px wide screen gives 270 px per tab, so four tabs show at once
		// and the nine channels make a 2430 px strip that must scroll.
		m_itemwidth = m_screenwidth / 4;// 一个Item宽度为屏幕的1/4

		m_columnhorizontalscrollview = (ColumnHorizontalScrollView) m_context.findViewById(R.id.newsmain_columnhorizontalscrollview);
		m_radiogroupcontent = (LinearLayout) m_context.findViewById(R.id.newsmain_radiogroupcontent);
		shade_left = (ImageView) m_context.findViewById(R.id.newsmain_shadeleft);
		shade_right = (ImageView) m_context.findViewById(R.id.newsmain_shaderight);
		m_column = (RelativeLayout) m_context.findViewById(R.id.newsmain_columnlayout);
		m_viewpager = (ViewPager) m_context.findViewById(R.id.newsmain_viewpager);

		// Runs only after every view above has been found, because the tab and pager setup uses
		// them.
		setChangelView();

	}

	/**
	 * 
	 * @功能：事件适配器添加
	 */
	private void InitListener() {
		SetOnClickListener(R.id.common_servicelayout);
		SetOnClickListener(R.id.common_mylayout);
	}

	/**
	 * 
	 * @功能：adapter数据填充器添加
	 */
	private void InitAdapter() {

	}

	/**
	 * 
	 * @功能：为该控见添加点击事件
	 * @param ViewID
	 */
	private void SetOnClickListener(int ViewID) {
		View view = (View) m_context.findViewById(ViewID);
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}

	/**
	 * 
	 * @功能：初始化频道选择功能
	 */
	private void setChangelView() {
		initColumnData();
		initTabColumn();
		initFragment();
	}

	/**
	 * 
	 * @功能：初始化默认栏目数据
	 */
	private void initColumnData() {
		// The static list is rebuilt on each construction. Its order must match initFragment,
		// because tab i opens page i.
		defaultUserChannels = new ArrayList<ChannelItem>();
		defaultUserChannels.add(new ChannelItem(1, "医疗动态", 1, 1, "HYZX"));
		defaultUserChannels.add(new ChannelItem(2, "时尚美容", 2, 1, "healthyszx"));
		defaultUserChannels.add(new ChannelItem(3, "助您健康", 3, 1, "illness"));
		defaultUserChannels.add(new ChannelItem(4, "老有所医", 4, 1, "healthysbj"));
		defaultUserChannels.add(new ChannelItem(5, "妈咪宝贝", 5, 1, "healthyfye"));
		defaultUserChannels.add(new ChannelItem(6, "重庆医讯", 6, 1, "cqzx"));
		defaultUserChannels.add(new ChannelItem(7, "公告法规", 7, 1, "zcgg"));
		defaultUserChannels.add(new ChannelItem(8, "趣味健康", 8, 1, "funny"));
		defaultUserChannels.add(new ChannelItem(9, "健康百科", 9, 1, "healthy"));
		// Assigns the same list object rather than a copy, so the field and the static list always
		// hold the same entries.
		userChannelList = defaultUserChannels;
	}

	/**
	 * 
	 * @功能：添加顶部的栏目Tab
	 */
	private void initTabColumn() {
		// Clearing first keeps a rebuild from adding a second set of tabs.
		m_radiogroupcontent.removeAllViews();
		int count = userChannelList.size();
		m_columnhorizontalscrollview.setParam(
				m_context, m_screenwidth, m_radiogroupcontent,
				shade_left, shade_right, m_column);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					m_itemwidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			View columnTextView = LayoutInflater.from(m_context).inflate(
					R.layout.columnlayout, null);
			// Each tab's id is set to its position, so ids run from 0 to count - 1.
			columnTextView.setId(i);
			TextView textview = (TextView) columnTextView.findViewById(R.id.title);
			textview.setTextAppearance(m_context,
					R.style.top_category_scroll_view_item_text);
			textview.setText(userChannelList.get(i).getName());
			textview.setTextColor(m_context.getResources().getColorStateList(
					R.color.top_text_color));
			// Only the tab at columnSelectIndex, which is 0 on first build, starts out selected.
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// This i is the child index and shadows the outer loop variable. The tapped
					// view is found by identity, and its index becomes the pager item, which in
					// turn triggers onPageSelected.
					for (int i = 0; i < m_radiogroupcontent.getChildCount(); i++) {
						View localView = m_radiogroupcontent.getChildAt(i);
						if (localView != v)
							localView.setSelected(false);
						else {
							localView.setSelected(true);
							m_viewpager.setCurrentItem(i);
						}
					}
				}
			});
			// Each tab is given the fixed width m_itemwidth, so strip positions are multiples of
			// that width.
			m_radiogroupcontent.addView(columnTextView, i, params);
		}
	}

	/**
	 * 
	 * @功能：选中顶部栏目tab并且选中底部的fragment
	 * @param tab_postion
	 */
	private void selectTab(int tab_postion) {
		// Records the selection, so a later rebuild of the tabs preselects this one.
		columnSelectIndex = tab_postion;
		for (int i = 0; i < m_radiogroupcontent.getChildCount(); i++) {
			View checkView = m_radiogroupcontent.getChildAt(tab_postion);
			int k = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			// Centres the chosen tab: its left edge plus half its width, minus half the screen.
			// Worked example: screen 1080, tab width 270, tab 5 at left 1350 gives 1350 + 135 -
			// 540 = 945.
			int i2 = l + k / 2 - m_screenwidth / 2;
			m_columnhorizontalscrollview.smoothScrollTo(i2, 0);
		}
		// 判断是否选中
		for (int j = 0; j < m_radiogroupcontent.getChildCount(); j++) {
			View checkView = m_radiogroupcontent.getChildAt(j);
			boolean ischeck;
			// Exactly one child, the one at tab_postion, ends up selected.
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
		}
	}

	/**
	 * 
	 * @功能：按照分类的数量添加相应的fragment
	 */
	private void initFragment() {
		// Clearing keeps the pages from doubling if this runs again. The add order below must
		// match the channel order in initColumnData.
		fragments.clear();// 清空
		fragments.add(new FragmentHYZX());
		fragments.add(new FragmentYSZX());
		fragments.add(new FragmentIllness());
		fragments.add(new FragmentYSBJ());
		fragments.add(new FragmentYFYE());
		fragments.add(new FragmentCQZX());
		fragments.add(new FragmentZCGG());
		fragments.add(new FragmentFunny());
		fragments.add(new FragmentHealthy());
		NewsPagerAdapter mAdapetr = new NewsPagerAdapter(
				m_context.getSupportFragmentManager(), fragments);
		m_viewpager.setAdapter(mAdapetr);
		// Keeps up to three pages on each side of the current one alive, so nearby channels are
		// not rebuilt on every swipe.
		m_viewpager.setOffscreenPageLimit(3);// 设置缓存的view
		m_viewpager.setOnPageChangeListener(pageListener);
	}

	/**
	 * ViewPager页面切换监听
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
			CommonMethod.SystemOutLog("onPageScrollStateChanged", null);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			CommonMethod.SystemOutLog("onPageScrolled", null);
		}

		@Override
		public void onPageSelected(int position) {
			CommonMethod.SystemOutLog("onPageSelected", null);
			m_viewpager.setCurrentItem(position);
			// Swipes only change the pager, so this call is what moves and highlights the matching
			// tab.
			selectTab(position);
		}
	};

}
