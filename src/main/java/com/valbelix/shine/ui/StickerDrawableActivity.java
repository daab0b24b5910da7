/*
 * Lets the user pick a sticker from tabbed category pages and returns it to the caller. onCreate
 * builds one page per category from JSON cached in preferences under sticker_type, falling back to
 * a bundled asset, and links a ViewPager to a tab indicator. It also starts StickerTypesTask every
 * time. A chosen sticker is returned with RESULT_OK only once its image has a local path, and
 * finish slides the screen out to the bottom.
 */
package com.valbelix.shine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.valbelix.lib.prefs.PrefsHelper;
import com.valbelix.lib.util.ToastUtil;
import com.valbelix.shine.R;
import com.valbelix.shine.task.StickerTypesTask;
import com.valbelix.shine.type.Sticker;
import com.valbelix.shine.type.StickerPage;
import com.valbelix.shine.ui.view.StickerCategoryView;
import com.valbelix.shine.ui.view.TabPageIndicator;
import com.valbelix.shine.util.FragmentPageAdapter;
import com.valbelix.shine.util.StickerFileUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerDrawableActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, StickerCategoryView.StickerSelectListener {
	View tabIndicatorLayout;
	ViewPager viewPager;
	FragmentPageAdapter pagerAdapter;
	TabPageIndicator tabIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sticker_drawable);
		
		tabIndicatorLayout = findViewById(R.id.tab_page_indicator_linear);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		tabIndicator = (TabPageIndicator) findViewById(R.id.tab_page_indicator);
		
		tabIndicator.setOnPageChangeListener(this);
		
		List<FragmentPageAdapter.PageInfo> pages = loadStickerPages();
		// The task is started even when parsing has failed, just before the early finish.
		new StickerTypesTask(this).execute();
		// Unparseable category JSON closes the screen without setting a result, so the caller gets
		// RESULT_CANCELED.
		if (pages == null) {
			finish();
			return;
		}
		
		pagerAdapter = new FragmentPageAdapter(this, getSupportFragmentManager(), pages);
		
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);
	}
	
	public List<FragmentPageAdapter.PageInfo> loadStickerPages() {
		String data = PrefsHelper.getInstance(this).getString("sticker_type", null);
		// Both a missing and an empty cached string fall back to the asset copy.
		if (TextUtils.isEmpty(data)) {
			data = ToastUtil.readAsset(this, "StickerType.txt");
		}
		
		List<FragmentPageAdapter.PageInfo> pageList = null;
		try {
			JSONArray jsonArray = new JSONArray(data);
			int length = jsonArray.length();
			pageList = new ArrayList<FragmentPageAdapter.PageInfo>(length);
			for (int i = 0; i < length; i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				StickerPage page = new StickerPage(object);
				Bundle args = new Bundle();
				args.putParcelable("extra_sticker_page", page);
				// Only the first page, index 0, is flagged to show recent stickers.
				args.putBoolean("extra_show_recent", (i == 0));
				pageList.add(new FragmentPageAdapter.PageInfo(FragmentSticker.class, args, page.title));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			pageList = null;
		}
		
		return pageList;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_stay, R.anim.activity_out_to_bottom);
	}
	
	@Override
	public void onStickerSelected(Sticker sticker) {
		String path = StickerFileUtil.getStickerPath(this, sticker.imageUrl);
		// Without a local image path the tap is ignored and the screen stays open.
		if (TextUtils.isEmpty(path)) {
			return;
		}
		
		Intent data = new Intent();
		data.putExtra("extra_sticker", sticker);
		setResult(Activity.RESULT_OK, data);
		finish();
	}
}
