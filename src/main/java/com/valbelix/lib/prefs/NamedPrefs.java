package com.valbelix.lib.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** String preferences kept in a preferences file of their own name. */
public class NamedPrefs {

	private final SharedPreferences prefs;

	public NamedPrefs(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	/** A null value removes the key. */
	public void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}
}
