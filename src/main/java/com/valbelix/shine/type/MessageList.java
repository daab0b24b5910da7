package com.valbelix.shine.type;

import org.json.JSONObject;

/**
 * The share of one photo, as sent to WeChat: title, text, link and image.
 */
public class MessageList {
	public String title;
	public String text;
	public String url;
	public String imageUrl;

	public MessageList(JSONObject json) {
		title = json.optString("title");
		text = json.optString("text");
		url = json.optString("url");
		imageUrl = json.optString("imageUrl");
	}
}
