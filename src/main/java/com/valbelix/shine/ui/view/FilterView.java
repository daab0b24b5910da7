/*
 * Thumbnail image view used by the filter strip that draws a 2dp outline in the selection colour
 * over the image when the view is selected.
 */
package com.valbelix.shine.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valbelix.lib.util.ScreenUtil;
import com.valbelix.shine.R;

public class FilterView extends ImageView {
    private Paint paint;
    private int strokeWidth;

    public FilterView(Context context) {
        super(context);
        init(context);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        strokeWidth = ScreenUtil.dpToPx(context, 2.0F);

        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(context.getResources().getColor(R.color.filter_select_color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();

        if (isSelected()) {
            // The outline is a square of the view's width, which matches the square layout params
            // FilterAdapter gives each item.
            canvas.drawRect(0, 0, width, width, paint);
        }
    }
}
