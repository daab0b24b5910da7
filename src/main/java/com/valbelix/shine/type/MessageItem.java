package com.valbelix.shine.type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the message list: who did what (content) to which photo, time in seconds.
 */
public class MessageItem {
	public int id;
	public int type;
	public String content;
	public long time;
	public UserInfo user;
	public Photo photo;

	/**
	 * Throws when "user" or "photo" is missing, since every row shows both.
	 */
	public MessageItem(JSONObject json) throws JSONException {
		id = json.optInt("id");
		type = json.optInt("type");
		content = json.optString("content");
		time = json.optLong("time");
		user = new UserInfo(json.getJSONObject("user"));
		photo = new Photo(json.getJSONObject("photo"));
	}

	public static class Photo {
		public String id;
		public String imageUrl;

		public Photo(JSONObject json) {
			id = json.optString("id");
			imageUrl = json.optString("imageUrl");
		}
	}
}
