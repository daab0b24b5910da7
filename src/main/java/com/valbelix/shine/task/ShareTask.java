/*
 * Loads the share detail for one shine id and wraps data.share in a MessageList, returned as the
 * result's data. Server messages are on, so a failing response with a msg shows that text. A plain
 * ERROR, including one caused by any exception while parsing, shows the configured failure string
 * resource.
 */
package com.valbelix.shine.task;

import android.content.Context;

import com.valbelix.shine.AccountApi;
import com.valbelix.shine.R;
import com.valbelix.shine.type.MessageList;

import org.json.JSONObject;

/**
 * 分享详情
 */
public class ShareTask extends BaseTask {

	String shineId;
	
	public ShareTask(Context context, String shineId) {
		super(context);
		this.shineId = shineId;
		this.setUseServerMessage(true);
		// Shown as the failure text when a plain ERROR comes back.
		this.setErrorMessageRes(R.string.shine_create_failed);
	}

	@Override
	protected TaskResult executeRequest(Object... params) {
		return fetchShare();
	}
	
	protected TaskResult fetchShare() {
		AccountApi accountApi = new AccountApi(context);
		TaskResult result = null;
		try {
			JSONObject response = accountApi.getShare(shineId).execute();
			result = parseResponse(response);
			// Only an OK result is unpacked; any other code from parseResponse is returned as it
			// is.
			if (result.code == TaskResult.OK) {
				JSONObject data = response.getJSONObject("data");
				JSONObject shareJson = data.getJSONObject("share");
				MessageList msgList = new MessageList(shareJson);
				result = TaskResult.create(TaskResult.OK, null, msgList);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = TaskResult.create(TaskResult.ERROR);
		}
		
		return result;
	}
}
