/*
 * Asks the fragment for more messages when scrolling stops near the end of the list.
 */
package com.valbelix.shine.ui;

import android.widget.AbsListView;

class MessageScrollListener implements AbsListView.OnScrollListener {
	final MessageActivity.FragmentMessage message;

	MessageScrollListener(MessageActivity.FragmentMessage fragmentMessage) {
		message = fragmentMessage;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires only when idle. Example: first visible 10, 8 children and 19 items gives 18 >= 18,
		// so loading starts; onScroll does nothing.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getFirstVisiblePosition() + view.getChildCount() >= view.getAdapter().getCount() - 1)
			message.loadMoreMessages();
	}

	@Override
	public void onScroll(AbsListView view, 
			int firstVisibleItem, 
			int visibleItemCount,
			int totalItemCount) {
	}
}
