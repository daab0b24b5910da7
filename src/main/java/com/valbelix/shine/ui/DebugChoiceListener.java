/*
 * Stores the environment picked in a dialog, shows it on the debug screen, and reloads that screen
 * if reloadOnChange is set.
 */
package com.valbelix.shine.ui;

import android.content.DialogInterface;

import com.valbelix.shine.AccountApi;

class DebugChoiceListener implements DialogInterface.OnClickListener {
	final DebugActivity activity;

	DebugChoiceListener(DebugActivity debugActivity) {
		activity = debugActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is used as an index into ENVIRONMENTS, so the dialog's items must follow that
		// array's order.
		AccountApi.setEnvironment(activity, AccountApi.ENVIRONMENTS[which]);
		activity.environmentView.setText(AccountApi.getEnvironment(activity));
		if (activity.reloadOnChange)
			activity.reload();
	}
}
