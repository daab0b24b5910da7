/*
 * Handles the result of a full message list load: whatever the outcome, it ends the
 * pull-to-refresh animation, and on OK it replaces the adapter's items with the returned list.
 */
package com.valbelix.shine.ui;

import com.valbelix.lib.task.AsyncTaskBase;
import com.valbelix.shine.task.TaskResult;
import com.valbelix.shine.util.ActivityUtil;

import java.util.List;

class MessageLoadCallback implements AsyncTaskBase.Callback {
	final MessageActivity.FragmentMessage message;

	MessageLoadCallback(MessageActivity.FragmentMessage fragmentMessage) {
		message = fragmentMessage;
	}

	@Override
	public void onLoadResult(Object result) {
		// The task must deliver a TaskResult; any other type throws ClassCastException here.
		handleResponse((TaskResult) result);
	}

	@Override
	public void onLoadStart() {
	}

	public void handleResponse(TaskResult response) {
		// Called for every result, success or not. Only OK replaces the list and hides the
		// keyboard.
		message.refreshListView.onRefreshComplete();
		if (response.code == TaskResult.OK) {
			message.adapter.setItems((List) response.data);
			ActivityUtil.hideSoftInput(message.context);
		}
	}
}
