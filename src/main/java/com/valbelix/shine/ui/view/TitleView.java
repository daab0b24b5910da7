/*
 * Header bar with a centred title, a left image and a right image, configured from the "title"
 * styleable attributes. It inflates its layout, fixes its own height to the title dimension, and
 * reads the title, the image resources and visibility indices from XML. The left image defaults to
 * a back icon and is visible; the right image defaults to invisible. The left image always gets a
 * TitleBackClickListener built with this view.
 */
package com.valbelix.shine.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbelix.shine.R;

public class TitleView extends RelativeLayout {
    private static final int[] VISIBILITIES = {VISIBLE, INVISIBLE, GONE};
    public TextView titleText, rightText;
    public ImageView leftImage, rightImage;
    int height;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TitleView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_title, this, true);
        // A fixed id lets sibling views refer to the bar by R.id.title.
        this.setId(R.id.title);
        height = getResources().getDimensionPixelOffset(R.dimen.title_view_height);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        leftImage = (ImageView) this.findViewById(R.id.title_image_left);
        rightImage = (ImageView) this.findViewById(R.id.title_image_right);
        titleText = (TextView) this.findViewById(R.id.title_text);
        rightText = (TextView) this.findViewById(R.id.title_text_right);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.title);
        // With null attrs, as from the one-argument constructor, every attribute is skipped and
        // the inflated layout's defaults stay.
        if (attrs != null && arr != null) {
            if (arr.hasValue(R.styleable.title_title)) {
                setTitle(arr.getString(R.styleable.title_title));
            }
            int drawable = arr.getResourceId(R.styleable.title_leftImage, R.drawable.ic_title_back);
            leftImage.setImageResource(drawable);
            if (arr.hasValue(R.styleable.title_rightImage)) {
                rightImage.setImageResource(arr.getResourceId(R.styleable.title_rightImage, R.drawable.ic_title_send));
            }
            // attribute values are indices into VISIBILITIES
            int leftVisible = arr.getInteger(R.styleable.title_leftVisibility, 0);
            if (leftVisible >= 0 && leftVisible <= 2) {
                leftImage.setVisibility(VISIBILITIES[leftVisible]);
            }
            // The default index 1 maps to INVISIBLE, so the right image stays hidden unless the
            // XML sets it. Values outside 0..2 leave the current visibility untouched.
            int rightVisible = arr.getInteger(R.styleable.title_rightVisibility, 1);
            if (rightVisible >= 0 && rightVisible <= 2) {
                rightImage.setVisibility(VISIBILITIES[rightVisible]);
            }
        }
        arr.recycle();

        leftImage.setOnClickListener(new TitleBackClickListener(this));
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitle(int title) {
        titleText.setText(title);
    }
}
