/*
 * Reports whether a share target app is installed by asking the package manager for that package's
 * info; a missing package throws NameNotFoundException, which becomes false.
 */
package com.valbelix.shine.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Asks the package manager whether the share target apps are installed.
 */
public class AppInstallUtil {

	public static boolean isWeixinInstalled(Context context) {
		return isInstalled(context, "com.tencent.mm");
	}

	public static boolean isWeiboInstalled(Context context) {
		return isInstalled(context, "com.sina.weibo");
	}

	private static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
