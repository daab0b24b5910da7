/*
 * Opens an APK file through an ACTION_VIEW intent typed as an Android package archive, which the
 * system hands to its package installer.
 */
package com.valbelix.lib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** Hands an APK file to the system installer. */
public class ApkUtil {

	public static void install(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// NEW_TASK lets a non-activity context start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
