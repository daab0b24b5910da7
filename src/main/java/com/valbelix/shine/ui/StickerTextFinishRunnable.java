/*
 * Finishes the text sticker screen after the keyboard drops. Unless another exit has already set
 * closing, it first saves the trimmed text as the result; blank text closes with no result.
 */
package com.valbelix.shine.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

class StickerTextFinishRunnable implements Runnable {
	final StickerTextLayoutListener layoutListener;

	StickerTextFinishRunnable(StickerTextLayoutListener listener) {
		layoutListener = listener;
	}

	@Override
	public void run() {
		String text;
		if (!layoutListener.activity.closing) {
			text = layoutListener.activity.editText.getText().toString().trim();
			if (!TextUtils.isEmpty(text)) {
				Intent data = new Intent();
				layoutListener.activity.sticker.text = text;
				data.putExtra("extra_sticker_text",
						layoutListener.activity.sticker);
				layoutListener.activity.setResult(Activity.RESULT_OK, data);
			}
		}
		layoutListener.activity.finish();
	}
}
