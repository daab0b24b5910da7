/*
 * Keeps two recent-use lists, one for stickers and one for bubbles, in memory and mirrors each one
 * to preferences as a JSON array under its own key. Both lists are loaded once, when the singleton
 * is built. Every add puts the item at the front and then rewrites that whole list to preferences.
 * Loading goes through parseList with addLast, which keeps the saved order, so a newest-first list
 * is still newest-first after a restart.
 */
package com.valbelix.shine.manager;

import android.content.Context;
import android.text.TextUtils;

import com.valbelix.lib.prefs.PrefsHelper;
import com.valbelix.shine.type.Sticker;
import com.valbelix.shine.util.LimitedList;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户最近使用贴纸/气泡历史记录
 */
public class StickerHistory {
	private static StickerHistory instance;
	private Context context;
	/**
	 * Both lists are created by parseList as LimitedList(8).
	 */
	private LimitedList recentStickers;
	private LimitedList recentBubbles;
	
	
	
	public static StickerHistory getInstance(Context context) {
		if (instance == null) {
			synchronized (StickerHistory.class) {
				if (instance == null) {
					// Only the application context is stored, so the singleton does not keep a
					// reference to the caller's context.
					instance = new StickerHistory(context.getApplicationContext());
				}
			}
		}
		
		return instance;
	}
	
	private StickerHistory(Context context) {
		this.context = context;
		
		String stickerStr = PrefsHelper.getInstance(context).getString("content_recent_sticker", null);
		String bubbleStr = PrefsHelper.getInstance(context).getString("content_recent_bubble", null);
		
		recentStickers = parseList(stickerStr);
		recentBubbles = parseList(bubbleStr);
	}
	
	private LimitedList parseList(String jsonStr) {
		LimitedList list = new LimitedList(8);
		
		// A null or empty string, or text that does not parse as a JSON array, leaves the list
		// empty. Array entries that are not JSON objects are skipped.
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				JSONArray jsonArray = new JSONArray(jsonStr);
				int count = jsonArray.length();
				for (int i = 0; i < count; i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					if (jsonObject != null) {
						list.addLast(new Sticker(jsonObject));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return list;
	}

	/**
	 * 最近使用的贴纸
	 */
	public void addSticker(Sticker sticker) {
		// Saving right after each add keeps preferences in step with memory. This method does no
		// duplicate check of its own.
		recentStickers.addFirst(sticker);
		saveStickers();
	}
	
	/**
	 * 最近使用的气泡
	 */
	public void addBubble(Sticker bubble) {
		recentBubbles.addFirst(bubble);
		saveBubbles();
	}
	
	/**
	 * 最近使用的气泡贴纸
	 */
	public List getRecentStickers() {
		return recentStickers.getItems();
	}
	
	/**
	 * 最近使用的文字气泡
	 */
	public List getRecentBubbles() {
		return recentBubbles.getItems();
	}
	
	private void saveStickers() {
		JSONArray jsonArray = new JSONArray();
		// The items are written in getItems order, and parseList reads them back with addLast, so
		// the order is preserved.
		List<Sticker> lists = recentStickers.getItems();
		for (Sticker s : lists) {
			jsonArray.put(s.toJson());
		}
		PrefsHelper.getInstance(context).putString("content_recent_sticker", jsonArray.toString());
	}
	
	private void saveBubbles() {
		JSONArray jsonArray = new JSONArray();
		List<Sticker> lists = recentBubbles.getItems();
		for (Sticker s : lists) {
			jsonArray.put(s.toJson());
		}
		PrefsHelper.getInstance(context).putString("content_recent_bubble", jsonArray.toString());
	}
}
