/*
 * Handles a load-more request for the message list. On start it disables pull-to-refresh and shows
 * the footer, so no pull refresh can begin while more items load. On any result it restores
 * pulling from the start and hides the footer.
 */
package com.valbelix.shine.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valbelix.lib.task.AsyncTaskBase;
import com.valbelix.shine.task.TaskResult;

import java.util.List;

class MessageModeCallback implements AsyncTaskBase.Callback {
	final MessageActivity.FragmentMessage message;

	MessageModeCallback(MessageActivity.FragmentMessage fragmentMessage) {
		message = fragmentMessage;
	}

	@Override
	public void onLoadResult(Object result) {
		handleResponse((TaskResult) result);
	}

	@Override
	public void onLoadStart() {
		message.refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		message.footView.show();
	}

	public void handleResponse(TaskResult response) {
		// Restored for any result. Only OK appends to the list instead of replacing it.
		message.refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		message.footView.hide();
		if (response.code == TaskResult.OK)
			message.adapter.appendItems((List) response.data);
	}
}
