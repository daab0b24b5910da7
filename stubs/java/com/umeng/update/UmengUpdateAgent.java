// Stand-in for the Umeng update service's agent. No update server: forceUpdate answers "no update"
// unless a newer version was posted with postUpdate (a test's own call).
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static boolean updateOnlyWifi = true;
	private static boolean updateAutoPopup = true;
	private static UmengUpdateListener updateListener;
	private static UmengDownloadListener downloadListener;
	private static UpdateResponse posted;

	/** Back to the defaults: Wi-Fi only, automatic dialog, no listeners. */
	public static void setDefault() {
		updateOnlyWifi = true;
		updateAutoPopup = true;
		updateListener = null;
		downloadListener = null;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		updateAutoPopup = autoPopup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
		downloadListener = listener;
	}

	/** Plays the update server: the next checks find this newer version (null: none). */
	public static void postUpdate(UpdateResponse response) {
		posted = response;
	}

	/** Answers the listener on the main looper: 0 with the posted version, else 1 (up to date). */
	public static void forceUpdate(final Context context) {
		final UpdateResponse response = posted;
		final int status = response != null ? 0 : 1;
		final UmengUpdateListener l = updateListener;
		final boolean popup = updateAutoPopup;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (l != null)
				l.onUpdateReturned(status, response);
			if (status == 0 && popup)
				showUpdateDialog(context, response);
		});
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context)
			.setTitle("发现新版本 " + response.version)
			.setMessage(response.updateLog)
			.setPositiveButton("立即更新", null)
			.setNegativeButton("以后再说", null)
			.show();
	}
}
