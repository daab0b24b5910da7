package com.valbelix.shine.ui;

/**
 * Wraps the list view call so it can be posted and run later.
 */
class MessageRefreshRunnable implements Runnable {
	final MessageActivity.FragmentMessage message;

	MessageRefreshRunnable(MessageActivity.FragmentMessage fragmentMessage) {
		message = fragmentMessage;
	}

	@Override
	public void run() {
		message.refreshListView.setRefreshing();
	}
}
