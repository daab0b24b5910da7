/*
 * Fetches one page of discussion messages, turns each JSON object in data.list into a MessageItem
 * and returns the items as the result's data. Toasts and server messages are both on, so a server
 * error that carries a msg is shown to the user. Fetching page 0 or below also clears the stored
 * unread count.
 */
package com.valbelix.shine.task;

import android.content.Context;

import com.valbelix.lib.prefs.PrefsHelper;
import com.valbelix.shine.AccountApi;
import com.valbelix.shine.type.MessageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户讨论相关消息列表
 */
public class MessageListTask extends BaseTask {
	private int page;
	
	public MessageListTask(Context context, int page) {
		super(context);
		this.page = page;
		this.setShowToast(true);
		this.setUseServerMessage(true);
	}

	@Override
	protected TaskResult executeRequest(Object... params) {
		return fetchMessages();
	}
	
	protected TaskResult fetchMessages() {
		AccountApi accountApi = new AccountApi(context);
		TaskResult result = null;
		try {
			// Any exception, including a missing data or list field, becomes a plain ERROR in the
			// catch below.
			JSONObject response = accountApi.getMessages(page).execute();
			result = parseResponse(response);
			if (result.code == TaskResult.OK) {
				JSONObject data = response.getJSONObject("data");
				JSONArray messages = data.getJSONArray("list");
				int size = messages.length();
				List messageItems = new ArrayList(size);
				for (int i = 0; i < size; i++) {
					JSONObject messageJson = messages.optJSONObject(i);
					if (messageJson != null) {
						messageItems.add(new MessageItem(messageJson));
					}
				}
				// Page 0 or below counts as the first page, so msg_unread_num is reset to 0; later
				// pages leave it alone.
				if (page <= 0) {
					PrefsHelper.getInstance(context).putInt("msg_unread_num", 0);
				}
				// Because the second argument is null, this call resolves to create(int, String,
				// Object), and the list travels in data.
				result = TaskResult.create(TaskResult.OK, null, messageItems);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = TaskResult.create(TaskResult.ERROR);
		}
		
		return result;
	}

}
