/*
 * Shows one sticker category as a title above a grid and turns grid taps into sticker selections.
 * A tap first needs a cached thumbnail. If the full image is not cached, the tap starts a download
 * whose StickerImageListener later completes the selection. If the full image is cached, the tap
 * calls the StickerSelectListener directly. The downloading flag on each Sticker and the shared
 * selecting flag stop repeated downloads and repeated selections; both are also read and written
 * by StickerImageListener.
 */
package com.valbelix.shine.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbelix.lib.util.ScreenUtil;
import com.valbelix.shine.R;
import com.valbelix.shine.adapter.BaseStickerAdapter;
import com.valbelix.shine.type.Sticker;
import com.valbelix.shine.type.StickerCategory;
import com.valbelix.shine.util.StickerFileUtil;

public class StickerCategoryView extends LinearLayout implements AdapterView.OnItemClickListener {
    MyGridView gridView;
    TextView titleView;

    StickerCategory category;
    StickerAdapter adapter;

    StickerSelectListener listener;

    /**
     * Once true, further taps and finished downloads no longer call onStickerSelected. Nothing in
     * this view sets it back to false.
     */
    boolean selecting = false;

    public StickerCategoryView(Context context) {
        super(context);
        init(context);
    }

    public StickerCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);

        View rootView = LayoutInflater.from(context).inflate(R.layout.item_sticker_category, this, true);
        gridView = (MyGridView) rootView.findViewById(R.id.item_sticker_category_grid);
        titleView = (TextView) rootView.findViewById(R.id.item_sticker_category_title);

        gridView.setOnItemClickListener(this);
    }

    public void setOnStickerSelectListener(StickerSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter is created once and reused, so later categories only replace its items.
     */
    public void setStickerCategory(StickerCategory category) {
        this.category = category;
        titleView.setText(this.category.name);
        if (adapter == null) {
            adapter = new StickerAdapter(getContext(), this.category);
            gridView.setAdapter(adapter);
        }
        adapter.setCategory(this.category);
    }

    public void setTitleSpaced(boolean spaced) {
        LayoutParams params = (LayoutParams) titleView.getLayoutParams();
        if (spaced) {
            params.topMargin = ScreenUtil.dpToPx(getContext(), 12.0F);
        } else {
            params.topMargin = 0;
        }
        titleView.requestLayout();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Sticker sticker = (Sticker) adapter.getItem(position);
        // Taps are ignored until the thumbnail has been cached, meaning the item has actually
        // shown something.
        if (sticker == null || StickerFileUtil.getCachedFile(getContext(), sticker.thumbUrl) == null) {
            return;
        }

        if (sticker.downloading) {
            //下载中
            return;
        }
        if (StickerFileUtil.getCachedFile(getContext(), sticker.imageUrl) == null) {
            // The flag is set before the load starts, so a second tap during the download returns
            // early above.
            sticker.downloading = true;
            loadStickerImage((StickerAdapterView) view, sticker);
        } else {
            if (selecting) {
                //贴纸选择后进行处理中
                return;
            }
            if (listener != null) {
                selecting = true;
                listener.onStickerSelected(sticker);
            }
        }
    }

    /**
     * The image and progress listeners hold this view and the sticker, so completion can trigger
     * selection and progress can be shown for the sticker.
     */
    public void loadStickerImage(final StickerAdapterView view, final Sticker sticker) {
        StickerFileUtil.loadImage(sticker.imageUrl,
                view,
                new StickerImageListener(this, sticker),
                new StickerProgressListener(this, sticker));
    }

    public interface StickerSelectListener {
        public void onStickerSelected(Sticker sticker);
    }

    class StickerAdapter extends BaseStickerAdapter {
        private StickerCategory category;

        public StickerAdapter(Context context, StickerCategory category) {
            super(context);
            this.category = category;
            setItems(this.category.stickers);
        }

        public void setCategory(StickerCategory category) {
            this.category = category;
            setItems(this.category.stickers);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StickerAdapterView itemView;
            if (convertView == null) {
                itemView = new StickerAdapterView(context);
                convertView = itemView;
            } else {
                itemView = (StickerAdapterView) convertView;
            }
            Sticker sticker = (Sticker) getItem(position);
            itemView.setSticker(sticker);
            // Clearing the bitmap first stops a recycled view from briefly showing the previous
            // sticker's image.
            itemView.setImageBitmap(null);
            itemView.setTag(sticker);

            // A sticker still downloading has its load reattached to whichever view now shows it,
            // so the download result lands in the visible item after scrolling.
            if (sticker.downloading) {
                loadStickerImage(itemView, sticker);
            } else {
                StickerFileUtil.displayImage(sticker.thumbUrl, itemView);
            }

            return convertView;
        }
    }
}
