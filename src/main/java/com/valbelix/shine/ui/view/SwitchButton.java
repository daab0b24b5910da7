/*
 * Two-state toggle view that draws one of two bitmaps and sizes itself to the "on" bitmap. A tap
 * flips the state through setChecked, which redraws and notifies the CheckedChangeListener.
 * setCheckedAndNotify lets callers change the state without a callback. Both constructors take an
 * AttributeSet, so the view is meant to be inflated from layout XML.
 */
package com.valbelix.shine.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valbelix.shine.R;

public class SwitchButton extends View implements View.OnClickListener {

    private boolean checked = false;
    private int bitmapWidth;
    private int bitmapHeight;
    private Bitmap onBitmap;
    private Bitmap offBitmap;
    private Paint paint;
    CheckedChangeListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setFocusable(true);
        setDuplicateParentStateEnabled(false);

        onBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_switch_on);
        offBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_switch_off);
        // The measured size comes from the on bitmap only, so the off bitmap is drawn at the same
        // origin without being scaled.
        bitmapHeight = onBitmap.getHeight();
        bitmapWidth = onBitmap.getWidth();

        paint = new Paint();

        setClickable(true);
        setOnClickListener(this);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * This notifies even when the new value equals the current one. Call
     * setCheckedAndNotify(value, false) to set the state silently, for example when restoring it.
     */
    public void setChecked(boolean checked) {
        setCheckedAndNotify(checked, true);
    }

    public void setCheckedAndNotify(boolean checked, boolean notify) {
        this.checked = checked;
        invalidate();
        if (notify && listener != null) {
            listener.onCheckedChanged(this, this.checked);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (checked) {
            canvas.drawBitmap(onBitmap, 0, 0, paint);
        } else {
            canvas.drawBitmap(offBitmap, 0, 0, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's size constraints are overridden, so this view is always exactly as large as
        // the on bitmap, whatever size the layout requests.
        setMeasuredDimension(bitmapWidth, bitmapHeight);
    }

    @Override
    public void onClick(View v) {
        setChecked(!isChecked());
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface CheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean checked);
    }
}
