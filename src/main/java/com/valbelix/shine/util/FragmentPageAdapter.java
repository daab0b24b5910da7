/*
 * Adapts a list of PageInfo entries to a FragmentPagerAdapter: the count and tab titles come
 * straight from the list, and getItem builds the fragment for a position from that page's class
 * name and arguments.
 */
package com.valbelix.shine.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of pages; each page is a fragment class with its arguments and
 * tab title.
 */
public class FragmentPageAdapter extends FragmentPagerAdapter {
	private Context context;
	/**
	 * Kept as passed in, so the list's size at the moment of each call is the page count.
	 */
	private List<PageInfo> pages;

	public FragmentPageAdapter(Context context, FragmentManager fm, List<PageInfo> pages) {
		super(fm);
		this.context = context;
		this.pages = pages;
	}

	@Override
	public Fragment getItem(int position) {
		PageInfo page = pages.get(position);
		// Each call makes a new instance by class name, so the class needs a public no-argument
		// constructor and its per-page data comes only from args.
		return Fragment.instantiate(context, page.fragmentClass.getName(), page.args);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return pages.get(position).title;
	}

	public static class PageInfo {
		final Class fragmentClass;
		final Bundle args;
		final String title;

		public PageInfo(Class fragmentClass, Bundle args, String title) {
			this.fragmentClass = fragmentClass;
			this.args = args;
			this.title = title;
		}
	}
}
