package com.valbelix.shine.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside the largest circle centred in the view (for avatars).
 */
public class CircleImageView extends ImageView {
	/** Everything outside the circle: cleared after the image is drawn. */
	final Path outside = new Path();
	final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		outside.reset();
		outside.addCircle(w / 2.0F, h / 2.0F, Math.min(w, h) / 2.0F, Path.Direction.CW);
		outside.setFillType(Path.FillType.INVERSE_WINDING);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawn in a layer so clearing the corners leaves the background behind the view intact.
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
		super.onDraw(canvas);
		canvas.drawPath(outside, clearPaint);
		canvas.restoreToCount(layer);
	}
}
