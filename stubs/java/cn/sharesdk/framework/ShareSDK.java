// Stand-in for the ShareSDK entry point (WeChat/Weibo sign-in and share service): hands out one
// Platform per name. No network: the platforms answer on this device.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();
	private static Context appContext;

	public static void initSDK(Context context) {
		appContext = context.getApplicationContext();
	}

	public static synchronized Platform getPlatform(String name) {
		Platform p = platforms.get(name);
		if (p == null) {
			p = new Platform(name);
			platforms.put(name, p);
		}
		return p;
	}

	/** The context from initSDK, else the running application (callers may skip initSDK). */
	static Context getContext() {
		if (appContext == null) {
			try {
				appContext = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
			} catch (Exception e) {
				throw new IllegalStateException("ShareSDK.initSDK was not called", e);
			}
		}
		return appContext;
	}
}
