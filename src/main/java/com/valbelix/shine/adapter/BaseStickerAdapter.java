package com.valbelix.shine.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the sticker grids and category lists: holds the items, subclasses make the views.
 */
public abstract class BaseStickerAdapter extends BaseAdapter {
	protected Context context;
	private List items = new ArrayList();

	public BaseStickerAdapter(Context context) {
		this.context = context;
	}

	/** Shows the given list (kept, not copied). */
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= 0 && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
