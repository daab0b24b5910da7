package com.valbelix.shine.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import com.valbelix.lib.util.ScreenUtil;
import com.valbelix.shine.type.Sticker;

/**
 * Square grid cell showing a sticker. While its full image downloads, the cell is dimmed and a
 * bar along the bottom fills with sticker.progress (0..100).
 */
public class StickerAdapterView extends ImageView {
	Sticker sticker;
	final Paint paint = new Paint();
	final int barHeight;

	public StickerAdapterView(Context context) {
		super(context);
		barHeight = ScreenUtil.dpToPx(context, 4.0F);
		int padding = ScreenUtil.dpToPx(context, 6.0F);
		setPadding(padding, padding, padding, padding);
	}

	public void setSticker(Sticker sticker) {
		this.sticker = sticker;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The grid gives the column width; the height follows it.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (sticker == null || !sticker.downloading) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		paint.setColor(0x66000000);
		canvas.drawRect(0, 0, width, height, paint);
		paint.setColor(0x66FFFFFF);
		canvas.drawRect(0, height - barHeight, width, height, paint);
		paint.setColor(Color.WHITE);
		canvas.drawRect(0, height - barHeight, width * sticker.progress / 100.0F, height, paint);
	}
}
