/*
 * Writes messages to logcat at debug level under the caller's tag.
 */
package com.valbelix.lib.util;

import android.util.Log;

/** Static logcat logging. */
public class LogUtil {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
