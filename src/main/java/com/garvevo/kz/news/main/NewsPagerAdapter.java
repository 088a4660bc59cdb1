/*
 * Feeds a news ViewPager from a list of fragments, one page per list entry, in list order.
 */
package com.garvevo.kz.news.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 新闻栏目ViewPager的fragment适配器，第i页就是第i个fragment
 */
public class NewsPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public NewsPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		// The list is kept by reference, so getCount follows later changes to it.
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for a position only when no fragment for it exists in the
		// FragmentManager yet; an out-of-range position throws IndexOutOfBoundsException.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
