package com.valbelix.shine.util;

import java.util.LinkedList;
import java.util.List;

/**
 * A list that holds at most limit items; items past the limit are dropped from the end.
 */
public class LimitedList {
	private final int limit;
	private final LinkedList<Object> items = new LinkedList<Object>();

	public LimitedList(int limit) {
		this.limit = limit;
	}

	public void addFirst(Object item) {
		items.addFirst(item);
		trim();
	}

	/**
	 * Once the list is full, the new item is the one dropped.
	 */
	public void addLast(Object item) {
		items.addLast(item);
		trim();
	}

	public List getItems() {
		return items;
	}

	private void trim() {
		while (items.size() > limit) {
			items.removeLast();
		}
	}
}
