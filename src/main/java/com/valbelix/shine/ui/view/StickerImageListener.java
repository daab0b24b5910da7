/*
 * Handles the outcome of a full-size sticker download started by StickerCategoryView. Every
 * outcome clears the sticker's downloading flag and refreshes the item view from the sticker. Only
 * a successful load then selects the sticker, and only if no selection is already being handled.
 */
package com.valbelix.shine.ui.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.valbelix.shine.type.Sticker;

class StickerImageListener implements ImageLoadingListener {
    final StickerCategoryView owner;
    final Sticker sticker;

    StickerImageListener(StickerCategoryView owner, Sticker sticker) {
        this.owner = owner;
        this.sticker = sticker;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        sticker.downloading = false;
        // Only failure resets progress to zero; cancellation leaves the last progress value on the
        // sticker.
        sticker.progress = 0;
        ((StickerAdapterView)view).setSticker(sticker);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        sticker.downloading = false;
        ((StickerAdapterView)view).setSticker(sticker);
        // The same guard as in onItemClick: selecting is claimed before the callback, so one
        // sticker is dispatched at a time.
        if (!owner.selecting && owner.listener != null) {
            owner.selecting = true;
            owner.listener.onStickerSelected(sticker);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        sticker.downloading = false;
        ((StickerAdapterView)view).setSticker(sticker);
    }
}
