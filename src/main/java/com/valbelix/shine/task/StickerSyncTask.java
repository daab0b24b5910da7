/*
 * Fetches stickers by id, or bubbles by key, and stores the returned JSON string in preferences
 * when it differs from the cached copy. The result signals a change: it is OK only when new data
 * was written. Identical data, a missing field and any exception all come back as ERROR. Non-OK
 * codes from parseResponse are passed through unchanged.
 */
package com.valbelix.shine.task;

import android.content.Context;

import com.valbelix.lib.prefs.PrefsHelper;
import com.valbelix.shine.AccountApi;

import org.json.JSONObject;

/**
 * 贴纸和文字气泡信息同步任务
 * 对比缓存数据是否一致，如果不同缓存并更新数据
 */
public class StickerSyncTask extends BaseTask {
	private int type;
	private int id;
	private String key;
	
	/**
	 * 同步的数据类型
	 * @param type  如果为1表示同步贴纸，否则同步文字气泡
	 */
	public StickerSyncTask(Context context, int type, int id, String key) {
		super(context);
		this.type = type;
		this.id = id;
		this.key = key;
	}

	@Override
	protected TaskResult executeRequest(Object... params) {
		return fetchStickers();
	}
	
	protected TaskResult fetchStickers() {
		try {
			AccountApi accountApi = new AccountApi(context);
			JSONObject response;
			// type selects both the request and the branch that parses the response. Any value
			// other than 1 uses key and ignores id.
			response = (type == 1 ? accountApi.getStickersById(id) : accountApi.getStickersByKey(key)).execute();
			
			TaskResult result = parseResponse(response);
			if (result.code != TaskResult.OK) {
				return result;
			}
			
			if (type == 1) {
				JSONObject stickerObject = response.getJSONObject("data");
				String jsonStickers = stickerObject.getString("stickers");
				// Each sticker id has its own cache key, for example sticker_5 for id 5, while
				// bubbles share the single "buddle" key.
				String oldJsonStickers = PrefsHelper.getInstance(context).getString("sticker_" + id, null);
				
				// When the server text equals the cached one, nothing is written and control falls
				// through to the ERROR return.
				if (jsonStickers != null && !jsonStickers.equals(oldJsonStickers)) {
					PrefsHelper.getInstance(context).putString("sticker_" + id, jsonStickers);
					return TaskResult.create(TaskResult.OK);
				}
			} else {
				JSONObject bubbleObject = response.getJSONObject("data");
				String jsonBubbles = bubbleObject.getString("bubbles");
				String oldJsonBubbles = PrefsHelper.getInstance(context).getString("buddle", null);
				
				if (jsonBubbles != null && !jsonBubbles.equals(oldJsonBubbles)) {
					PrefsHelper.getInstance(context).putString("buddle", jsonBubbles);
					return TaskResult.create(TaskResult.OK);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return TaskResult.create(TaskResult.ERROR);
	}
}
