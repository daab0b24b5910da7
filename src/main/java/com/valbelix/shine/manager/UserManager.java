/*
 * Caches the signed-in user's token and profile. Both are read from the "shine_user" preferences
 * once, on construction, and each setter writes its value straight back. A stored profile that
 * fails to parse is treated as absent, and isLoggedIn needs both a non-empty token and a profile.
 */
package com.valbelix.shine.manager;

import android.content.Context;
import android.text.TextUtils;

import com.valbelix.lib.prefs.NamedPrefs;
import com.valbelix.shine.type.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息缓存类
 */
public class UserManager {
	private static UserManager instance;
	
	private NamedPrefs prefs;
	private UserInfo user;
	private String token;
	
	private UserManager(Context context) {
		prefs = new NamedPrefs(context, "shine_user");
		token = prefs.getString("token", null);
		String jsonUserStr = prefs.getString("user", null);
		if (TextUtils.isEmpty(jsonUserStr)) {
			this.user = null;
		} else {
			try {
				this.user = new UserInfo(new JSONObject(jsonUserStr));
			} catch (JSONException e) {
				e.printStackTrace();
				this.user = null;
			}
		}
	}
	
	/**
	 * The context matters only on the first call, when it opens the preferences; later calls
	 * ignore it.
	 */
	public static UserManager getInstance(Context context) {
		if (instance == null) {
			synchronized (UserManager.class) {
				if (instance == null) {
					instance = new UserManager(context);
				}
			}
		}
		
		return instance;
	}
	
	public void setUser(UserInfo user) {
		this.user = user;
		// Passing null clears the stored profile as well as the cached one, so isLoggedIn becomes
		// false.
		prefs.putString("user", user == null ? null : this.user.toJsonString());
	}
	
	public void setToken(String token) {
		this.token = token;
		prefs.putString("token", this.token);
	}
	
	public String getToken() {
		return token;
	}
	
	public boolean isLoggedIn() {
		return !TextUtils.isEmpty(token) && user != null;
	}
}
