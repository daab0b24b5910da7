package com.valbelix.shine.util;

import android.app.Dialog;

/**
 * Shows and dismisses dialogs that may not have been created yet.
 */
public class DialogUtil {

	public static void showDialog(Dialog dialog) {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public static void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
