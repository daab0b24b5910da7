/*
 * Wraps one private SharedPreferences file for the whole process. getInstance creates the single
 * instance on its first call, and typed getters and putters read and write keys through it. Each
 * put commits with apply, which writes to disk in the background.
 */
package com.valbelix.lib.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's shared preferences (file "shine_prefs"), one instance on the application context. */
public class PrefsHelper {

	private static PrefsHelper instance;
	private final SharedPreferences prefs;

	private PrefsHelper(Context context) {
		prefs = context.getSharedPreferences("shine_prefs", Context.MODE_PRIVATE);
	}

	public static synchronized PrefsHelper getInstance(Context context) {
		if (instance == null) {
			// The instance holds only the application context, not the caller's activity. Later
			// calls ignore their context argument.
			instance = new PrefsHelper(context.getApplicationContext());
		}
		return instance;
	}

	public String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public int getInt(String key, int def) {
		return prefs.getInt(key, def);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	public long getLong(String key, long def) {
		return prefs.getLong(key, def);
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}
}
