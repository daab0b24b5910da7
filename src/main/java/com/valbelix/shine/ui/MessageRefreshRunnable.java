package com.valbelix.shine.ui;

/**
 * Wraps the list view call so it can be posted and run later. The library's setRefreshing only
 * shows the header, so the load is started here too.
 */
class MessageRefreshRunnable implements Runnable {
	final MessageActivity.FragmentMessage message;

	MessageRefreshRunnable(MessageActivity.FragmentMessage fragmentMessage) {
		message = fragmentMessage;
	}

	@Override
	public void run() {
		message.refreshListView.setRefreshing();
		message.loadMessages();
	}
}
