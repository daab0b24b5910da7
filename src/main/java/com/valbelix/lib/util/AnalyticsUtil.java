/*
 * Both overloads write the event to logcat at info level under one tag.
 */
package com.valbelix.lib.util;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Analytics events; this build logs them. */
public class AnalyticsUtil {

	public static void onEvent(Context context, String id) {
		Log.i("Analytics", id);
	}

	public static void onEvent(Context context, String id, Map<String, String> params) {
		// The params are shown through Map.toString, e.g. "share {from=album}".
		Log.i("Analytics", id + " " + params);
	}
}
