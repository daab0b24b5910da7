package com.valbelix.shine.ui.view;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.valbelix.shine.type.Sticker;

/**
 * Progress of a sticker's full-image download: keeps it in the sticker as a percentage and
 * redraws the sticker's view.
 */
class StickerProgressListener implements ImageLoadingProgressListener {
	final StickerCategoryView owner;
	final Sticker sticker;

	StickerProgressListener(StickerCategoryView owner, Sticker sticker) {
		this.owner = owner;
		this.sticker = sticker;
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current, int total) {
		// e.g. 300 of 1200 bytes gives 25.
		sticker.progress = current * 100 / total;
		((StickerAdapterView) view).setSticker(sticker);
	}
}
