/*
 * Loads stickers for one category page. The loading view appears only while the adapter is empty.
 * On OK the list is read again through the fragment rather than taken from the result data.
 */
package com.valbelix.shine.ui;

import android.view.View;

import com.valbelix.lib.task.AsyncTaskBase;
import com.valbelix.shine.task.TaskResult;

import java.util.List;

class StickerLoadCallback implements AsyncTaskBase.Callback {
	final FragmentSticker fragment;

	StickerLoadCallback(FragmentSticker fragmentSticker) {
		fragment = fragmentSticker;
	}

	@Override
	public void onLoadResult(Object result) {
		handleResponse((TaskResult) result);
	}

	@Override
	public void onLoadStart() {
		if (fragment.adapter.getCount() <= 0)
			fragment.emptyView.setVisibility(View.VISIBLE);
	}

	public void handleResponse(TaskResult result) {
		fragment.emptyView.setVisibility(View.GONE);
		if (result.code == TaskResult.OK) {
			List items = fragment.loadStickerList();
			// A null or empty list keeps the current items instead of clearing them.
			if (items != null && items.size() > 0)
				fragment.adapter.setItems(items);
		}
	}
}
