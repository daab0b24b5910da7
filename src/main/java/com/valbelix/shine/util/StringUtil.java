package com.valbelix.shine.util;

/**
 * String helpers.
 */
public class StringUtil {

	/**
	 * The first length characters of s; shorter strings come back unchanged.
	 */
	public static String truncate(String s, int length) {
		if (s.length() <= length) {
			return s;
		}
		return s.substring(0, length);
	}
}
