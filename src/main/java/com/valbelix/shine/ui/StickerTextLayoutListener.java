/*
 * Detects the keyboard closing on the sticker text screen by tracking the edit box's visible
 * bottom edge after each layout, then schedules the screen to finish.
 */
package com.valbelix.shine.ui;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class StickerTextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final StickerTextActivity activity;

	StickerTextLayoutListener(StickerTextActivity stickerTextActivity) {
		activity = stickerTextActivity;
	}

	@Override
	public void onGlobalLayout() {
		Rect rect = new Rect();
		// Example: bottom 900 with the keyboard up, then 1500 after it hides; 1500 > 900, so the
		// finish is posted 20 ms later.
		activity.editText.getGlobalVisibleRect(rect);
		// The visible bottom moving down again means the keyboard was hidden
		if (rect.bottom <= activity.visibleBottom)
			activity.visibleBottom = rect.bottom;
		else
			activity.editText.postDelayed(new StickerTextFinishRunnable(this), 20);
	}
}
