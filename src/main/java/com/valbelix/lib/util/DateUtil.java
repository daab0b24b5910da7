/*
 * Formats epoch milliseconds with a pattern in the default locale, building a new SimpleDateFormat
 * on each call.
 */
package com.valbelix.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date formatting. */
public class DateUtil {

	public static String format(String pattern, long millis) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}
}
