/*
 * Draws a Drawable as a sticker's content and scales it to fit the content square while keeping
 * its aspect ratio. The constructors take baseSize from the drawable's intrinsic size. drawContent
 * recomputes the bounds from the current contentSize on every draw, so the image follows each
 * resize made by StickerView.
 */
package com.valbelix.shine.module.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.valbelix.lib.util.ScreenUtil;

public class DrawableSticker extends StickerView {
	
	protected Drawable drawable;
	protected int drawableWidth;
	protected int drawableHeight;
	
	public DrawableSticker(Context context, Drawable drawable){
		this(context, drawable, ScreenUtil.dpToPx(context, 110));
	}
	
	public DrawableSticker(Context context, Drawable drawable, int baseSize){
		this(context, drawable, baseSize, ScreenUtil.dpToPx(context, 5) * 2);
	}
	
	public DrawableSticker(Context context, Drawable drawable, int baseSize, int padding){
		super(context, baseSize, padding);
		this.drawable = drawable;
		this.drawableWidth = drawable.getIntrinsicWidth();
		this.drawableHeight = drawable.getIntrinsicHeight();
		// Only baseSize changes here, to the longer intrinsic side plus padding. viewSize,
		// contentSize and the icon positions keep the values the super constructor derived from
		// the baseSize argument.
		this.baseSize = drawableWidth >= drawableHeight ? drawableWidth + this.padding : drawableHeight + this.padding;
		// This is the smallest longer side resizeAndRotate accepts: one icon, the padding and a 36
		// dp margin.
		this.minSize = iconSize + this.padding + ScreenUtil.dpToPx(context, 36);
	}
	
	@Override
	public void drawContent(Canvas canvas, int contentCenter) {
		super.drawContent(canvas, contentCenter);
		
		int width;
		int height;
		// Fits the longer side to contentSize minus padding and scales the other side to match;
		// equal sides take the else branch. For example, a 200x100 drawable with contentSize 120
		// and padding 20 gets width 100 and height 50, placed at left 10 and top 35.
		if(drawableWidth > drawableHeight){
			width = contentSize - padding;
			height = width * drawableHeight / drawableWidth;
		}else{
			height = contentSize - padding;
			width = height * drawableWidth / drawableHeight;
		}
		int left = (contentSize - width) / 2;
		int top = (contentSize - height) / 2;
		drawable.setBounds(left, top, left + width, top + height);
		drawable.draw(canvas);
	}

}
