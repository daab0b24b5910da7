package com.valbelix.shine.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Activity helpers.
 */
public class ActivityUtil {

	/**
	 * Hides the soft keyboard of the activity's window. Contexts that are no activity have no
	 * window, so nothing happens for them.
	 */
	public static void hideSoftInput(Context context) {
		if (!(context instanceof Activity)) return;
		Activity activity = (Activity) context;
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
