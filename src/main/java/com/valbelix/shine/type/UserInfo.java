package com.valbelix.shine.type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's profile: display name and avatar URL.
 */
public class UserInfo {
	public String name;
	public String avatar;

	public UserInfo(JSONObject json) {
		name = json.optString("name");
		avatar = json.optString("avatar");
	}

	/**
	 * The same keys the constructor reads, so the string parses back into an equal user.
	 */
	public String toJsonString() {
		JSONObject json = new JSONObject();
		try {
			json.put("name", name);
			json.put("avatar", avatar);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
