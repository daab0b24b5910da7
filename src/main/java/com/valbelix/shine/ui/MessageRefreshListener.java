/*
 * Starts a full reload of the fragment's messages each time the user pulls the list down to
 * refresh.
 */
package com.valbelix.shine.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MessageRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final MessageActivity.FragmentMessage message;

	MessageRefreshListener(MessageActivity.FragmentMessage fragmentMessage) {
		message = fragmentMessage;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		message.loadMessages();
	}
}
