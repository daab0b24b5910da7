/*
 * Shows the sticker or bubble categories of one page as a list of StickerCategoryView rows. Cached
 * JSON from preferences is parsed and shown as soon as the view is created. Each time, a
 * StickerSyncTask is also started to refresh the data through a StickerLoadCallback bound to this
 * fragment. When enabled, a recent-use category built from StickerHistory comes first, and sticker
 * taps are forwarded to the host activity.
 */
package com.valbelix.shine.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valbelix.lib.activity.CommonBaseFragment;
import com.valbelix.lib.prefs.PrefsHelper;
import com.valbelix.shine.R;
import com.valbelix.shine.adapter.BaseStickerAdapter;
import com.valbelix.shine.manager.StickerHistory;
import com.valbelix.shine.task.StickerSyncTask;
import com.valbelix.shine.type.Sticker;
import com.valbelix.shine.type.StickerCategory;
import com.valbelix.shine.type.StickerPage;
import com.valbelix.shine.ui.view.StickerCategoryView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSticker extends CommonBaseFragment implements StickerCategoryView.StickerSelectListener{

    ListView listView;
    StickerCategoryAdapter adapter;
    TextView emptyView;

    StickerPage stickerPage;

    /**
     * These are arguments read in onCreate: showRecent puts the history row first, and stickerType
     * 1 means picture stickers while any other value means bubbles.
     */
    boolean showRecent = false;
    int stickerType;

    StickerSyncTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments must be set before creation, because they are read here without a null check.
        stickerPage = bundle.getParcelable("extra_sticker_page");
        showRecent = bundle.getBoolean("extra_show_recent", false);
        stickerType = bundle.getInt("sticker_type", 1);
    }

    @Override
    public void onStickerSelected(Sticker sticker) {
        FragmentActivity activity = getActivity();
        // Selections are passed on only when the host activity implements the listener; otherwise
        // they are dropped.
        if(activity instanceof StickerCategoryView.StickerSelectListener){
            ((StickerCategoryView.StickerSelectListener)activity).onStickerSelected(sticker);
        }
    }

    class StickerCategoryAdapter extends BaseStickerAdapter{

        public StickerCategoryAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            StickerCategoryView categoryView;
            if(view == null){
                categoryView = new StickerCategoryView(context);
                categoryView.setOnStickerSelectListener(FragmentSticker.this);
                view = categoryView;
            }else{
                categoryView = (StickerCategoryView) view;
            }

            StickerCategory sc = (StickerCategory) getItem(position);
            // Only the first row gets a spaced title. The flag is set on every bind because rows
            // are recycled.
            if(position == 0){
                categoryView.setTitleSpaced(true);
            }else{
                categoryView.setTitleSpaced(false);
            }
            categoryView.setStickerCategory(sc);
            return view;
        }

    }

    /**
     * Returns null when nothing is cached or the JSON is malformed, so the caller leaves the
     * adapter as it is.
     */
    public List loadStickerList(){
        int length = 0;
        String result = null;
        // Picture stickers are cached per page under "sticker_" plus the page id; every other type
        // shares the single "buddle" key.
        if(stickerType == 1){
            result = PrefsHelper.getInstance(context).getString("sticker_"+stickerPage.id, null);
        }else{
            result = PrefsHelper.getInstance(context).getString("buddle", null);
        }
        if(result == null) return null;
        try {
            JSONObject jo;
            JSONArray ja = new JSONArray(result);
            length = ja.length();
            // One extra slot is reserved for the recent category; array entries that are not JSON
            // objects are skipped below.
            List list = new ArrayList(length + 1);
            if(showRecent){
                StickerCategory recent = buildRecentCategory();
                if(recent != null) list.add(recent);
            }
            for(int i =0; i < length; i++){
                jo = ja.optJSONObject(i);
                if(jo == null) continue;
                list.add(new StickerCategory(jo));
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    private StickerCategory buildRecentCategory(){
        List<Sticker> list;
        if(stickerType == 1){
            list = StickerHistory.getInstance(context).getRecentStickers();
        }else{
            list = StickerHistory.getInstance(context).getRecentBubbles();
        }
        StickerCategory sc = null;
        // A missing or empty history yields null, so no empty recent row is shown.
        if(list != null && list.size() > 0){
            sc = new StickerCategory();
            sc.name = "最近使用";
            sc.stickers = list;
        }
        return sc;
    }

    public void loadStickerCategories(){
        // A missing page is passed to the task as id -1.
        loadTask = new StickerSyncTask(context, stickerType, stickerPage == null ? -1 : stickerPage.id, null);
        loadTask.setCallback(new StickerLoadCallback(this));
        loadTask.execute();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_listview, container, false);
        emptyView = (TextView) view.findViewById(R.id.list_empty_view);
        listView = (ListView) view.findViewById(R.id.list_view);
        adapter = new StickerCategoryAdapter(context);
        listView.setAdapter(adapter);

        // Cached categories appear at once, and the sync below runs in every case.
        List list = loadStickerList();
        if(list != null && list.size() > 0) adapter.setItems(list);
        loadStickerCategories();
        return view;
    }

}
