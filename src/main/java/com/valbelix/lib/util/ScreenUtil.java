/*
 * Reads pixel sizes from the context's display metrics.
 */
package com.valbelix.lib.util;

import android.content.Context;

/** Screen size and dp conversion. */
public class ScreenUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 1.5 gives 15.5,
		// which truncates to 15.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
