/*
 * Lays out three menu buttons (filter, sticker, text) in a horizontal row and forwards each tap to
 * a MenuClickListener. init spaces the buttons evenly across the screen by giving each an equal
 * left margin derived from the screen width and the button background width. Taps are ignored
 * while no listener is set.
 */
package com.valbelix.shine.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.valbelix.lib.util.ScreenUtil;
import com.valbelix.shine.R;

public class EditMenuView extends LinearLayout implements View.OnClickListener {
    private MenuClickListener listener;

    public View filterButton;
    public View stickerButton;
    public View textButton;

    public void setOnMenuClickListener(MenuClickListener listener) {
        this.listener = listener;
    }

    public EditMenuView(Context context) {
        super(context);
        init(context);
    }

    public EditMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_edit_menu_view, this, true);
        filterButton = rootView.findViewById(R.id.edit_bottom_menu_filter);
        stickerButton = rootView.findViewById(R.id.edit_bottom_menu_sticker);
        textButton = rootView.findViewById(R.id.edit_bottom_menu_text);

        filterButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        textButton.setOnClickListener(this);

        int bgWidth = context.getResources().getDimensionPixelOffset(R.dimen.btn_edit_menu_bg_width);
        int screenWidth = ScreenUtil.getScreenWidth(context);
        // The free width is split into four equal gaps: one before each button and one left over
        // after the last. Example: screen 1080 and bgWidth 240 give (1080 - 720) / 4 = 90. If
        // three backgrounds are wider than the screen, the margin becomes negative.
        int margin = (screenWidth - bgWidth * 3) / 4;

        LayoutParams filterParams = (LayoutParams) filterButton.getLayoutParams();
        LayoutParams stickerParams = (LayoutParams) stickerButton.getLayoutParams();
        LayoutParams textParams = (LayoutParams) textButton.getLayoutParams();
        filterParams.leftMargin = margin;
        stickerParams.leftMargin = margin;
        textParams.leftMargin = margin;
        filterButton.requestLayout();
        stickerButton.requestLayout();
        textButton.requestLayout();
    }

    public interface MenuClickListener {
        public void onFilterClick();
        public void onStickerClick();
        public void onTextClick();
    }

    @Override
    public void onClick(View v) {
        // The button ids are dispatched to separate callbacks. Clicks from any other view fall
        // through the switch with no effect.
        switch (v.getId()) {
            case R.id.edit_bottom_menu_filter:
                if (listener != null) {
                    listener.onFilterClick();
                }
                break;
            case R.id.edit_bottom_menu_sticker:
                if (listener != null) {
                    listener.onStickerClick();
                }
                break;
            case R.id.edit_bottom_menu_text:
                if (listener != null) {
                    listener.onTextClick();
                }
                break;
        }
    }
}
