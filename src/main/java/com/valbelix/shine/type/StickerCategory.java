package com.valbelix.shine.type;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A named group of stickers, shown as one titled grid.
 */
public class StickerCategory {
	public String name;
	public List<Sticker> stickers;

	public StickerCategory() {
		stickers = new ArrayList<Sticker>();
	}

	/**
	 * Entries of "stickers" that are not JSON objects are skipped.
	 */
	public StickerCategory(JSONObject json) {
		this();
		name = json.optString("name");
		JSONArray array = json.optJSONArray("stickers");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item != null) stickers.add(new Sticker(item));
			}
		}
	}
}
