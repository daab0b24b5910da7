/*
 * Shows a progress dialog while a share payload is created, then passes the resulting MessageList
 * to the fragment's WeChat share.
 */
package com.valbelix.shine.ui;

import android.app.ProgressDialog;

import com.valbelix.lib.task.AsyncTaskBase;
import com.valbelix.shine.R;
import com.valbelix.shine.task.TaskResult;
import com.valbelix.shine.type.MessageList;
import com.valbelix.shine.util.DialogUtil;

class MessageProgressCallback implements AsyncTaskBase.Callback {
	final MessageActivity.FragmentMessage message;

	MessageProgressCallback(MessageActivity.FragmentMessage fragmentMessage) {
		message = fragmentMessage;
	}

	@Override
	public void onLoadResult(Object result) {
		handleResponse((TaskResult) result);
	}

	@Override
	public void onLoadStart() {
		// The dialog is created once and kept on the fragment, so later runs reuse it. Being
		// cancelable, it can be dismissed with back before the result arrives.
		if (message.progressDialog == null) {
			message.progressDialog = new ProgressDialog(message.context);
			message.progressDialog.setCancelable(true);
			message.progressDialog.setMessage(message.context.getString(R.string.shine_creating));
		}
		DialogUtil.showDialog(message.progressDialog);
	}

	public void handleResponse(TaskResult response) {
		// Dismissed whatever the outcome. Only OK shares, and its data must be a MessageList.
		DialogUtil.dismissDialog(message.progressDialog);
		if (response.code == TaskResult.OK)
			message.shareToWechat((MessageList) response.data);
	}
}
