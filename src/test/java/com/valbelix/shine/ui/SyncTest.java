package com.valbelix.shine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.valbelix.shine.TestSupport;
import com.valbelix.shine.task.StickerSyncTask;
import com.valbelix.shine.task.TaskResult;

import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SyncTest extends ServerTestBase {

	@Test
	public void splashSyncsStickerPagesOnceADay() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		TestSupport.waitUntil(() -> prefs().getLong("sticker_type_time", 0) != 0);
		assertTrue(prefs().getString("sticker_type", null).contains("{\"id\":2,\"title\":\"表情\"}"));
		long time = prefs().getLong("sticker_type_time", 0);
		assertTrue(System.currentTimeMillis() - time < 10000);

		// Within 24 h: no request, so the stored pages stay (a queued sync would run before the marker).
		prefs().putString("sticker_type", "old");
		Robolectric.buildActivity(SplashActivity.class).setup();
		FutureTask<Void> marker = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(marker);
		marker.get();
		assertEquals("old", prefs().getString("sticker_type", null));

		prefs().putLong("sticker_type_time", time - 25 * 3600 * 1000L);
		Robolectric.buildActivity(SplashActivity.class).setup();
		TestSupport.waitUntil(() -> prefs().getLong("sticker_type_time", 0) > time);
		assertTrue(prefs().getString("sticker_type", null).contains("热门"));
	}

	@Test
	public void stickerSyncStoresPageAndBubblesOnlyWhenChanged() throws Exception {
		assertEquals(TaskResult.OK, sync(1, 2));
		String page = prefs().getString("sticker_2", null);
		assertTrue(page.startsWith("[{\"name\"") && page.contains("s201.png"));
		assertEquals(TaskResult.OK, sync(2, 2));
		String bubbles = prefs().getString("buddle", null);
		assertTrue(bubbles.contains("b901.png"));

		assertEquals(TaskResult.ERROR, sync(1, 2));
		assertEquals(TaskResult.ERROR, sync(2, 2));
		assertEquals(page, prefs().getString("sticker_2", null));
		assertEquals(bubbles, prefs().getString("buddle", null));
	}

	private int sync(int type, int id) throws Exception {
		return new StickerSyncTask(app, type, id, null).execute().get().code;
	}
}
