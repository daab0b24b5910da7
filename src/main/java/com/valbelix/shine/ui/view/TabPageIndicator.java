/*
 * Builds a horizontally scrolling row of text tabs from a ViewPager's adapter and keeps tab and
 * page in step both ways: a tab tap sets the pager's current item, and the pager's onPageSelected
 * marks and centres the matching tab. setViewPager reads the adapter's count and titles once, so
 * the pager needs its adapter before the call, and tabs are rebuilt only when it is called again.
 * The indicator makes itself the pager's page change listener, so any outer listener must be given
 * through setOnPageChangeListener, which gets every callback passed on.
 */
package com.valbelix.shine.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbelix.lib.util.ScreenUtil;
import com.valbelix.shine.R;

/**
 * A row of tabs, one per page title of the pager's adapter. A tap selects that page; the tab of
 * the current page is selected. It takes the pager's page change listener and passes every call
 * on to the one set with setOnPageChangeListener.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * The scroll view's only child; tab i is child i, which selectTab relies on when it compares
	 * indexes with the page position.
	 */
	final LinearLayout tabLayout;
	ViewPager viewPager;
	ViewPager.OnPageChangeListener listener;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		// WRAP_CONTENT width lets the row grow wider than the view, which is what gives the scroll
		// view something to scroll.
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// Replaces whatever listener the pager had, so outer listeners have to go through
		// setOnPageChangeListener to still be called.
		pager.setOnPageChangeListener(this);
		// Clearing first keeps a second call from adding a second set of tabs.
		tabLayout.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int padding = ScreenUtil.dpToPx(getContext(), 15.0F);
		// The selected state comes first because a ColorStateList takes the first matching state
		// set, and the empty set matches any state.
		ColorStateList colors = new ColorStateList(
				new int[][]{{android.R.attr.state_selected}, {}},
				new int[]{getResources().getColor(R.color.text_normal), getResources().getColor(R.color.grey_color)});
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setTextColor(colors);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			// The position is kept as an Integer tag and read back by onClick.
			tab.setTag(i);
			tab.setOnClickListener(this);
			tabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Marks the pager's current page at once, since onPageSelected only fires on a later
		// change.
		selectTab(pager.getCurrentItem());
	}

	void selectTab(int position) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			View tab = tabLayout.getChildAt(i);
			tab.setSelected(i == position);
			// Example: tab left 500, tab width 100, view width 400 gives a scroll to 500 - 150 =
			// 350, so the visible span 350..750 has the tab at 500..600, its middle at 550.
			if (i == position) {
				// Scrolls the tab to the middle when the row is wider than the screen.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The tab is not selected here; when the page changes, the pager calls onPageSelected,
		// which selects it.
		viewPager.setCurrentItem((Integer) v.getTag());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The tab is updated before the outer listener runs.
		selectTab(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
