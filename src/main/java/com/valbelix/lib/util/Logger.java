package com.valbelix.lib.util;

import android.util.Log;

/** Logcat logger tagged with a class's simple name. */
public class Logger {

	private final String tag;

	private Logger(String tag) {
		this.tag = tag;
	}

	public static Logger getLogger(Class<?> cls) {
		return new Logger(cls.getSimpleName());
	}

	public void log(String msg) {
		Log.i(tag, msg);
	}

	public void debug(String msg) {
		Log.d(tag, msg);
	}
}
