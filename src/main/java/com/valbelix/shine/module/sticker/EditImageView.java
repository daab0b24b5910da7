/*
 * Shows a GPU-filtered square photo with a layer of movable stickers above it, and renders both
 * plus a watermark into one bitmap. getBitmap returns null until loadImage has produced
 * originBitmap. addSticker places each sticker, gives it a reference back to this view and records
 * it in the list that deselectAll and deselectOthers walk. After these calls, only the new or
 * touched sticker keeps its edit icons.
 */
package com.valbelix.shine.module.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.valbelix.lib.util.BitmapUtil;
import com.valbelix.lib.util.ScreenUtil;
import com.valbelix.shine.R;
import com.valbelix.shine.manager.FilterManager;
import com.valbelix.shine.type.Filter;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class EditImageView extends FrameLayout{
	
	protected GPUImageView imageView;
	protected FrameLayout stickerContainer;
	
	protected Bitmap originBitmap;
	protected Filter filterType;
	
	protected List<StickerView> stickers;
	
	public EditImageView(Context context) {
		super(context);
		initView(context);
	}
	
	public EditImageView(Context context, AttributeSet attrs){
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.layout_edit_image, this, true);
		imageView = (GPUImageView)view.findViewById(R.id.filter_gpu_image);
		stickerContainer = (FrameLayout)view.findViewById(R.id.edit_sticker_container);
		
		// Only taps on the container's empty area reach this listener, because stickers consume
		// their own touches.
		stickerContainer.setOnClickListener(new EditImageClickListener(this));
	}
	
	public boolean loadImage(Uri uri){
		Bitmap bitmap = BitmapUtil.decodeUri(getContext(), uri);
		if(bitmap == null)
			return false;


		// 无论输入原图是什么屏幕形状和尺寸，正方形方式输出图片
		final int clipRaw = (bitmap.getWidth() < bitmap.getHeight()) ? bitmap.getWidth() : bitmap.getHeight();
		final Matrix matrix = new Matrix();
		matrix.reset();
		// The scale maps the shorter side to the screen width. For example, a 3000x4000 photo on a
		// 1080 px screen gives clipRaw 3000 and scale 0.36, producing a 1080x1080 square cropped
		// from the top-left corner.
		final float scale = (float)ScreenUtil.getScreenWidth(getContext()) / clipRaw;
		matrix.postScale(scale,scale);
		
		try {
			// Any exception from the crop and scale leaves originBitmap null, so the method
			// reports failure.
			originBitmap = Bitmap.createBitmap(bitmap, 0, 0, clipRaw, clipRaw, matrix, false);
		} catch (Exception e) {
			e.printStackTrace();
			originBitmap = null;
		}

		if(originBitmap == null)
			return false;

		imageView.setImage(originBitmap);
		return true;
	}
	
	public void addSticker(StickerView stickerView){
		LayoutParams params = new LayoutParams(stickerView.getViewWidth(), stickerView.getViewWidth());
		// The sticker is centered across the screen width; topMargin reuses the same offset, so
		// the sticker starts that far from the top as well.
		params.leftMargin = ScreenUtil.getScreenWidth(getContext()) / 2 - stickerView.getViewWidth() / 2;
		params.topMargin = params.leftMargin;
		stickerContainer.addView(stickerView, params);
		// StickerView's touch handling dereferences this reference, so it must be set before the
		// sticker's first touch.
		stickerView.setEditImageView(this);
		if(stickers == null){
			stickers = new ArrayList<StickerView>(2);
		}
		stickers.add(stickerView);
		// The new sticker keeps its default edit mode while all others go idle.
		deselectOthers(stickerView);
	}
	
	public void setFilter(Filter type){
		// Applies a filter without storing it, so reapplyFilter still restores the type last
		// passed to setFilterType.
		imageView.setFilter(FilterManager.createGpuFilter(getContext(), type));
	}
	
	public void setFilterType(Filter type){
		this.filterType = type;
		imageView.setFilter(FilterManager.createGpuFilter(getContext(), type));
	}
	
	public void reapplyFilter(){
		imageView.setFilter(FilterManager.createGpuFilter(getContext(), filterType));
	}
	
	public Bitmap getOriginBitmap(){
		return originBitmap;
	}
	
	public Bitmap getBitmap(){
		if(originBitmap == null)
			return null;
		Bitmap result = null;
		try {
			// Composes a screen-width square in three layers: the filtered image, then the sticker
			// container, then the watermark. Any exception along the way yields null.
			Bitmap filteredBitmap = imageView.getGPUImage().getBitmapWithFilterApplied();
			Paint paint = new Paint();
			int shortLength = ScreenUtil.getScreenWidth(getContext());
			Bitmap output = Bitmap.createBitmap(shortLength, shortLength, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			canvas.drawBitmap(filteredBitmap, 0, 0, paint);
			stickerContainer.setDrawingCacheEnabled(true);
			// Destroying the cache before getDrawingCache forces a fresh capture, so the stickers
			// are drawn at their current positions rather than from an old cache.
			stickerContainer.destroyDrawingCache();
			canvas.drawBitmap(stickerContainer.getDrawingCache(), 0, 0, paint);

			// 添加水印
			Drawable watermark = this.getResources().getDrawable(R.drawable.logo_watermark);
			// The watermark height is 12% of the side and its width keeps the logo's aspect. For
			// example, side 1080 and a 200x100 logo give height 129 and width 259, so the bounds
			// run from x 821 to 1080 and y 0 to 129.
			watermark.setBounds(shortLength - watermark.getIntrinsicWidth() * shortLength * 12 / 100 / watermark.getIntrinsicHeight(), 0, shortLength, shortLength*12/100);
			watermark.draw(canvas);

			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
			result = output;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public void deselectAll(){
		// The list is created by the first addSticker, so this does nothing before then.
		if(stickers != null){
			for(StickerView stickerView : stickers){
				stickerView.setMode(StickerView.MODE_IDLE);
			}
		}
	}
	
	public void deselectOthers(StickerView stickerView){
		if(stickers != null){
			for(StickerView view : stickers){
				// Matching is by reference, so only the given instance keeps its mode.
				if(view != stickerView)
					view.setMode(StickerView.MODE_IDLE);
			}
		}
	}
}
