package com.valbelix.shine;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbelix.lib.prefs.PrefsHelper;
import com.valbelix.shine.manager.AppManager;
import com.valbelix.shine.manager.StickerHistory;
import com.valbelix.shine.manager.UserManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import apistub.ApiServer;

/**
 * Shared steps of the tests: fresh singletons, waiting for the app's background work, and the API stand-in.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/** The app keeps singletons across Robolectric's fresh application of each test: clear them. */
	public static void resetSingletons() throws Exception {
		for (Class<?> c : new Class<?>[] {PrefsHelper.class, UserManager.class, StickerHistory.class, AppManager.class}) {
			Field field = c.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	/** Runs the main looper until the condition holds; tasks and image loads run on real threads. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(10);
		}
	}

	/** Starts the API stand-in on a free loopback port and points the app's environment at it. */
	public static ApiServer startServer(Context context) throws Exception {
		ApiServer server = new ApiServer(new File("stubs/server/data"));
		int port = server.start(0);
		AccountApi.setEnvironment(context, "http://127.0.0.1:" + port + "/");
		return server;
	}
}
