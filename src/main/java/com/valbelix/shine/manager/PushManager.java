/*
 * Registers the device with the push SDK, tying it to an account taken from the stored token when
 * the user is logged in and registering anonymously otherwise. Every call passes the application
 * context.
 */
package com.valbelix.shine.manager;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

public class PushManager {
	public static void register(Context context) {
		// Debug logging is switched off on every register call, before registration.
		XGPushConfig.enableDebug(context.getApplicationContext(), false);
		String token = UserManager.getInstance(context.getApplicationContext()).getToken();
		// A token of 16 characters or fewer falls back to anonymous registration. For example, a
		// 20-character token gives a 4-character account id.
		if (UserManager.getInstance(context.getApplicationContext()).isLoggedIn() && token != null && token.length() > 16) {
			// the account id is the part of the token after its first 16 characters
			String accountId = token.substring(16, token.length());
			XGPushManager.registerPush(context.getApplicationContext(), accountId);
		} else {
			XGPushManager.registerPush(context.getApplicationContext());
		}
	}
	
	public static void unregister(Context context) {
		XGPushManager.unregisterPush(context.getApplicationContext());
	}
	
	public static void setTag(Context context, String tag) {
		// Null or empty tags are dropped without calling the SDK.
		if (!TextUtils.isEmpty(tag)) {
			XGPushManager.setTag(context.getApplicationContext(), tag);
		}
	}
}
