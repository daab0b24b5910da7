/*
 * A text sticker that wraps a StickerText into lines and draws them centered over a background
 * drawable, or draws a grey hint when there is no text. layoutText splits at line breaks, wraps
 * each piece to three quarters of the screen width with findLineEnd, and derives a base textSize.
 * drawOverlay scales that size by the current content size, so the text follows resizes. Mirror
 * and flip state is read from the StickerText and written back by the flip hooks.
 */
package com.valbelix.shine.module.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.valbelix.lib.util.ScreenUtil;
import com.valbelix.shine.R;
import com.valbelix.shine.type.StickerText;

import java.util.ArrayList;
import java.util.List;

public class TextSticker extends DrawableSticker {
	
	private StickerText text;
	private Paint textPaint;
	
	private float maxLineWidth;
	private float textSize;

	private int hintColor;
	
	private String longestLine = null;

	private int screenWidth;

	private List<String> lines;
	
	public TextSticker(Context context, Drawable drawable, StickerText text){
		// With padding 0, DrawableSticker's baseSize becomes exactly the drawable's longer
		// intrinsic side.
		super(context, drawable, ScreenUtil.dpToPx(context, 150), 0);
		this.textPaint = new Paint();
		this.text = text;
		this.flipHorizontal = this.text.mirrored;
		this.flipVertical = this.text.flipped;
		this.textPaint.setColor(this.text.color);
		this.hintColor = context.getResources().getColor(R.color.grey_light_color);
		init(context);
	}
	
	protected void init(Context context){
		this.lines = new ArrayList<String>();
		
		this.textPaint.setAntiAlias(true);
		this.textPaint.setTextAlign(Paint.Align.CENTER);
		this.screenWidth = ScreenUtil.getScreenWidth(context);
		layoutText();
	}
	
	protected void layoutText(){

		lines.clear();
		int maxTextWidth = this.screenWidth * 3 / 4;
		int maxTextHeight = this.screenWidth * 2 / 3;
		if(TextUtils.isEmpty(this.text.text) || TextUtils.isEmpty(this.text.text.replace("\n", ""))){
			// With no content (line breaks alone give no lines), the size is based on the six-character
			// hint drawn in drawOverlay.
			this.textSize = (maxTextWidth / "点击输入文字".length()) * this.baseSize / this.screenWidth * 2 / 3;
		}else{
			String[] texts = text.text.split("\n");
			Paint p = new Paint();
			// Wrapping is measured at a fixed dimension size rather than the drawing size, so line
			// breaks stay the same when the sticker is resized.
			p.setTextSize(getResources().getDimensionPixelSize(R.dimen.txt_sticker));

			// Reset so that findLineEnd records this layout's widest line in maxLineWidth and
			// longestLine.
			this.maxLineWidth = 0;
			for(String txt : texts){
				// Empty pieces between consecutive line breaks are dropped and add no height.
				if(!TextUtils.isEmpty(txt)){
					int end = txt.length();
					int pos = 0;
					// Each pass takes the longest prefix from pos that fits the width, then
					// continues after it.
					while(pos < end){
						int lineEnd = findLineEnd(p, txt, pos, end, maxTextWidth);
						String line = txt.substring(pos, lineEnd);
						lines.add(line);
						pos = lineEnd;
					}
				}
			}
			
			Paint.FontMetrics metrics = p.getFontMetrics();
			int lineHeight = (int)Math.ceil(metrics.descent - metrics.top);
			
			float currTextWidth = (int)p.measureText(longestLine);
			float currTextHeight = lineHeight * lines.size();
			

			// The dominant dimension picks the size: tall blocks divide the height budget by the
			// line count, and wide ones divide the width budget by the longest line's character
			// count. For example, on a 1080 px screen three lines with a 300 px longest line of
			// six characters and 60 px line height take the width branch: 810 / 6 = 135, under the
			// cap of 202.
			if(currTextWidth < currTextHeight){
				// 根据高度来计算textSize
				this.maxLineWidth = currTextHeight;
				this.textSize = maxTextHeight / lines.size();
				}else{
				// 根据宽度来计算textSize
				this.maxLineWidth = currTextWidth;
				this.textSize = maxTextWidth / longestLine.length();
			}

			if(textSize >= maxTextWidth/4)
			{
				// 字号不超过最大文字宽度的1/4
				textSize = maxTextWidth/4;
			}

			// Maps the size from screen scale to this sticker's baseSize and then takes three
			// quarters. For example, 135 with baseSize 450 on a 1080 px screen becomes about 42.2.
			textSize = textSize * this.baseSize / this.screenWidth * 3/4;
		}
	}
	
	@Override
	public void drawOverlay(Canvas canvas, int contentCenter) {
		super.drawOverlay(canvas, contentCenter);
		// The size grows in proportion to the content side, so with padding 0, a content side
		// doubled from 450 to 900 doubles txtSize.
		float txtSize = this.textSize * (contentSize - padding) / (baseSize - padding);
		this.textPaint.setTextSize(txtSize);
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		// Lines are spaced at 90% of the font's top-to-descent height, so they sit slightly
		// tighter than the metrics.
		int lineHeight = (int)Math.ceil(metrics.descent - metrics.top) * 9/ 10 ;
		
		if(lines != null && lines.size() > 0){
			int lineCount = lines.size();
			int textHeight = lineCount * lineHeight;
			this.textPaint.setColor(text.color);
			for(int i = 0; i < lineCount; i ++){
				// Each baseline starts at the top of the block, moves half a line down to that
				// line's center, then adds a third of the text size so the glyphs sit roughly
				// centered.
				canvas.drawText(lines.get(i), contentCenter, 
						contentCenter - textHeight / 2 + lineHeight / 2 + this.textPaint.getTextSize() / 3 + i * lineHeight, 
						this.textPaint);
			}
		}else{
			this.textPaint.setColor(this.hintColor);
			// 显示空白默认提示语
			String hint = "点击输入文字";
			canvas.drawText(hint, contentCenter, contentCenter + this.textPaint.getTextSize() / 3, this.textPaint);
		}
	}
	
	public void setStickerText(StickerText text){
		this.flipHorizontal = text.mirrored;
		this.flipVertical = text.flipped;
		this.textPaint.setColor(text.color);
		this.text = text;
		// This re-wraps the lines and size but leaves the view's own dimensions unchanged.
		layoutText();
		invalidate();
	}

	/**
	 * Returns the exclusive end of the longest prefix starting at pos that fits maxWidth, or
	 * end if all of it fits. As a side effect it raises maxLineWidth and updates longestLine.
	 */
	public int findLineEnd(Paint paint, String text, int pos, int end, int maxWidth){

		float currwidth = 0;

		// measureText runs for every prefix length, so the work grows quadratically with line
		// length.
		for(int i = pos + 1 ; i<= end; i++)
		{
			currwidth = paint.measureText(text, pos, i);
			if(currwidth > maxWidth)
			{
				return i - 1 ;
			}

			if(this.maxLineWidth < currwidth)
			{
				this.maxLineWidth = (int)currwidth;
				longestLine = text.substring(pos, i);

			}

		}

		return end;
	}

	public StickerText getStickerText() {
		return this.text;
	}
	
	@Override
	public void onStickerMirror() {
		// Copies the already toggled flag back into the StickerText, so the text object matches
		// what is drawn.
		this.text.mirrored = this.flipHorizontal;
	}

	@Override
	public void onStickerFlip() {
		this.text.flipped = this.flipVertical;
	}

}
