/*
 * Downloads the sticker category list and caches data.types as a raw string under "sticker_type".
 * It also stores the time of the save under "sticker_type_time" and returns OK without data on
 * success.
 */
package com.valbelix.shine.task;

import android.content.Context;

import com.valbelix.lib.prefs.PrefsHelper;
import com.valbelix.shine.AccountApi;

import org.json.JSONObject;

/**
 * 贴纸分类更新
 */
public class StickerTypesTask extends BaseTask {

	public StickerTypesTask(Context context) {
		super(context);
	}

	@Override
	protected TaskResult executeRequest(Object... params) {
		return fetchTypes();
	}
	
	protected TaskResult fetchTypes() {
		AccountApi accountApi = new AccountApi(context);
		TaskResult result = null;
		try {
			JSONObject response = accountApi.getTypes().execute();
			result = parseResponse(response);
			if (result.code == TaskResult.OK) {
				JSONObject data = response.getJSONObject("data");
				String typesStr = data.getString("types");
				PrefsHelper.getInstance(context).putString("sticker_type", typesStr);
				// The time is stored in epoch milliseconds, so a reader can work out how old the
				// cached categories are.
				PrefsHelper.getInstance(context).putLong("sticker_type_time", System.currentTimeMillis());
				result = TaskResult.create(TaskResult.OK);
			}
		} catch (Exception e) {
			// A missing data or types field also ends up here and becomes ERROR.
			e.printStackTrace();
			result = TaskResult.create(TaskResult.ERROR);
		}
		
		return result;
	}

}
