/*
 * Focuses the sticker text box and raises the keyboard; onCreate posts it so it runs after the
 * view is attached.
 */
package com.valbelix.shine.ui;

import com.valbelix.lib.util.KeyboardUtil;

class StickerTextFocusRunnable implements Runnable {
	final StickerTextActivity activity;

	StickerTextFocusRunnable(StickerTextActivity stickerTextActivity) {
		activity = stickerTextActivity;
	}

	@Override
	public void run() {
		activity.editText.requestFocus();
		KeyboardUtil.showKeyboard(activity, activity.editText);
	}
}
