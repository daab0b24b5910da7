// Stand-in for the XG push service's client. No push server here: it keeps whether this device is
// registered, under which account, and its tags, for a run to read.
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class XGPushManager {
	private static final String TAG = "XGPushManager";
	private static boolean registered;
	private static String account;
	private static final Set<String> tags = new LinkedHashSet<String>();

	/** Registers the device without an account. */
	public static void registerPush(Context context) {
		registerPush(context, null);
	}

	public static synchronized void registerPush(Context context, String account) {
		registered = true;
		XGPushManager.account = account;
		if (XGPushConfig.debug)
			Log.d(TAG, "registerPush account=" + account);
	}

	public static synchronized void unregisterPush(Context context) {
		registered = false;
		account = null;
		tags.clear();
		if (XGPushConfig.debug)
			Log.d(TAG, "unregisterPush");
	}

	public static synchronized void setTag(Context context, String tag) {
		tags.add(tag);
		if (XGPushConfig.debug)
			Log.d(TAG, "setTag " + tag);
	}

	public static synchronized boolean isRegistered() {
		return registered;
	}

	/** The account of the last registration, null when registered without one. */
	public static synchronized String getAccount() {
		return account;
	}

	public static synchronized Set<String> getTags() {
		return new LinkedHashSet<String>(tags);
	}
}
