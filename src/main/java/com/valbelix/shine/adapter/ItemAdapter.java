package com.valbelix.shine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with a view holder: subclasses make the holder, inflate a row into it and bind an
 * item through it. The holder is kept as the row's tag.
 */
public abstract class ItemAdapter<T, H> extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	private List<T> items = new ArrayList<T>();

	public ItemAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public abstract H newHolder();

	public abstract View newView(ViewGroup parent, H holder);

	public abstract void bindView(int position, T item, H holder);

	/** Replaces the items. */
	public void setItems(List<T> list) {
		items.clear();
		if (list != null) items.addAll(list);
		notifyDataSetChanged();
	}

	/** Adds the items after the current ones. */
	public void appendItems(List<T> list) {
		if (list != null) items.addAll(list);
		notifyDataSetChanged();
	}

	/** The last item, or null when there are none. */
	public T getLastItem() {
		return items.isEmpty() ? null : items.get(items.size() - 1);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/** Null for a position outside the items (e.g. a header or footer row). */
	@Override
	public T getItem(int position) {
		return position >= 0 && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		H holder;
		if (convertView == null) {
			holder = newHolder();
			convertView = newView(parent, holder);
			convertView.setTag(holder);
		} else {
			holder = (H) convertView.getTag();
		}
		bindView(position, getItem(position), holder);
		return convertView;
	}
}
