/*
 * Shows a strip of filter previews under a square image and reports the user's choice to a
 * FilterListener. init sizes the horizontal list from the stored activity dimensions. setPreview
 * must be called before any thumbnails appear: it records the current filter, hands the source
 * bitmap to FilterAdapter, and scrolls to the selected entry. A thumbnail tap updates
 * currentFilter, notifies onFilterSelected and rebinds every item so only the matching thumbnail
 * is drawn as selected. The OK and cancel buttons report onFilterConfirmed with the current
 * filter, or onCancel.
 */
package com.valbelix.shine.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valbelix.lib.prefs.PrefsHelper;
import com.valbelix.lib.util.ScreenUtil;
import com.valbelix.shine.R;
import com.valbelix.shine.manager.FilterManager;
import com.valbelix.shine.type.Filter;
import com.valbelix.shine.util.BitmapLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class EditFilterView extends LinearLayout implements View.OnClickListener {

    RecyclerView recyclerView;
    LinearLayout bottomBar;

    FilterAdapter adapter;

    Filter currentFilter;

    FilterListener listener;

    public EditFilterView(Context context) {
        super(context);
        init(context);
    }

    public EditFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundResource(R.color.bg_color);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_edit_filter, this, true);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        bottomBar = (LinearLayout) rootView.findViewById(R.id.filter_bottom);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        findViewById(R.id.filter_btn_cancel).setOnClickListener(this);
        findViewById(R.id.filter_btn_ok).setOnClickListener(this);

        //计算列表高度
        int squareHeight = PrefsHelper.getInstance(context).getInt("activity_width", 0);
        int activityHeight = PrefsHelper.getInstance(context).getInt("activity_height", 0);
        int itemHeight;
        // The bottom bar is shown only when the height exceeds 1.5 times squareHeight. Example:
        // squareHeight 1080, height 1920, title 144 gives 3840 > 3240, so itemHeight = (1920 -
        // 1080 - 144) / 2 = 348. With height 1500, 3000 is not above 3240, so itemHeight = 1500 -
        // 1080 - 144 = 276.
        if (activityHeight * 2 > squareHeight * 3) {
            //高度较大时，列表取剩余高度的一半，并将底部显示出来
            itemHeight = (activityHeight - squareHeight - getResources().getDimensionPixelOffset(R.dimen.title_view_height)) / 2;
            bottomBar.setVisibility(VISIBLE);
        } else {
            itemHeight = activityHeight - squareHeight - getResources().getDimensionPixelOffset(R.dimen.title_view_height);
            bottomBar.setVisibility(GONE);
        }
        // The list is as wide as squareHeight and exactly as tall as one row of thumbnails.
        LinearLayout.LayoutParams params = (LayoutParams) recyclerView.getLayoutParams();
        params.height = itemHeight;
        params.width = squareHeight;
        recyclerView.requestLayout();
        adapter = new FilterAdapter(context, itemHeight);
        recyclerView.setAdapter(adapter);
    }

    public void setOnMenuClickListener(FilterListener listener) {
        this.listener = listener;
    }

    public Filter getCurrentFilter() {
        return currentFilter;
    }

    /**
     * The item view is the ImageView itself, and its tag holds the Filter set in onBindViewHolder.
     * A click on an untagged view is ignored.
     */
    class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;

        public FilterHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView;
            this.imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null) {
                currentFilter = (Filter) tag;
                if (listener != null) {
                    listener.onFilterSelected(currentFilter);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds one filtered thumbnail per filter from a single scaled source bitmap and caches the
     * results by filter id.
     */
    class FilterAdapter extends RecyclerView.Adapter<FilterHolder> {

        private final Context context;
        private final List<Filter> filters;
        private final Map<String, Bitmap> bitmapCache;

        private final int padding;
        private final int itemSize;

        private Bitmap sourceBitmap = null;

        public FilterAdapter(Context context, int height) {
            this.context = context;
            filters = new ArrayList<Filter>();
            bitmapCache = new HashMap<String, Bitmap>();

            padding = ScreenUtil.dpToPx(context, 10.0F);
            // Thumbnails are square and fill the row height minus a padding above and below. With
            // 10dp = 30px, a 348px row gives 288px items.
            itemSize = height - padding * 2;
        }

        public void setSourceBitmap(Bitmap bitmap) {
            // Only the first bitmap is used, and the filter list is filled only then. Later calls
            // just rebind, so the filters are never added twice.
            if (sourceBitmap != null) {
                notifyDataSetChanged();
                return;
            }

            // The scale brings the shorter side down to itemSize. Example: a 1200x900 bitmap with
            // itemSize 288 is scaled by 0.32 to 384x288.
            int w = (bitmap.getWidth() > bitmap.getHeight()) ? bitmap.getHeight() : bitmap.getWidth();
            sourceBitmap = BitmapLoader.scale(bitmap, (float) itemSize / w);

            filters.addAll(FilterManager.getInstance().getFilters());

            notifyDataSetChanged();
        }

        /**
         * Returns the position whose id matches currentFilter's. Returns 0 when nothing matches,
         * so the list scrolls to the start.
         */
        public int findSelectedIndex() {
            for (int i = 0; i < filters.size(); i++) {
                if (currentFilter.id.equals(filters.get(i).id)) {
                    return i;
                }
            }
            return 0;
        }

        @Override
        public int getItemCount() {
            return filters.size();
        }

        @Override
        public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FilterView itemView = new FilterView(context);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
            return new FilterHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FilterHolder holder, final int position) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.imageView.getLayoutParams();
            params.topMargin = padding;
            params.leftMargin = padding;
            params.bottomMargin = padding;
            // Each item gets a left margin but no right one, so neighbours are one padding apart.
            // Only the last item gets a right margin, to keep a gap at the end of the strip.
            params.rightMargin = (position == getItemCount() - 1) ? padding : 0;
            holder.imageView.requestLayout();

            Filter filter = filters.get(position);
            holder.imageView.setTag(filter);
            // Each filter is rendered through GPUImage at most once, on first bind, and the cached
            // bitmap is reused after that. The "filter_origin" entry shows the unfiltered source
            // and is not cached.
            Bitmap bitmap = bitmapCache.get(filter.id);
            if (bitmap == null) {
                if ("filter_origin".equals(filter.id)) {
                    holder.imageView.setImageBitmap(sourceBitmap);
                } else {
                    GPUImage gpuImage = new GPUImage(context);
                    gpuImage.setImage(sourceBitmap);
                    gpuImage.setFilter(FilterManager.createGpuFilter(context, filter));
                    bitmap = gpuImage.getBitmapWithFilterApplied();
                    bitmapCache.put(filter.id, bitmap);
                    holder.imageView.setImageBitmap(bitmap);
                }
            } else {
                holder.imageView.setImageBitmap(bitmap);
            }

            // FilterView draws its border from the selected state, so rebinding after a tap moves
            // the highlight.
            if (currentFilter != null && currentFilter.id.equals(filter.id)) {
                holder.imageView.setSelected(true);
            } else {
                holder.imageView.setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_btn_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.filter_btn_ok:
                if (listener != null) {
                    listener.onFilterConfirmed(currentFilter);
                }
                break;
        }
    }

    public void setPreview(Bitmap bitmap, Filter filter) {
        currentFilter = filter;

        adapter.setSourceBitmap(bitmap);

        // This must come after setSourceBitmap, because the filter list is empty until that first
        // call fills it.
        recyclerView.scrollToPosition(adapter.findSelectedIndex());
    }

    public interface FilterListener {
        public void onFilterSelected(Filter item);
        public void onFilterConfirmed(Filter item);
        public void onCancel();
    }
}
