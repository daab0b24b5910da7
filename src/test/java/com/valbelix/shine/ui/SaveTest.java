/*
 * Tests that saving in the editor writes a square JPEG of the photo, its stickers and a mark drawn
 * over the top, stores the path as last_image and opens ShareActivity on it. A missing photo
 * instead gives a failure toast and starts nothing. assertColor allows for JPEG loss by summing
 * the per-channel differences.
 */
package com.valbelix.shine.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.valbelix.lib.prefs.PrefsHelper;
import com.valbelix.shine.TestSupport;
import com.valbelix.shine.module.sticker.DrawableSticker;
import com.valbelix.shine.storage.AppFolders;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Saving the edited photo. */
@RunWith(RobolectricTestRunner.class)
public class SaveTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
	}

	/**
	 * The sum of the absolute red, green and blue differences must stay under 60, and alpha is
	 * ignored. For example, 0xFFF01005 against red gives 15+16+5=36 and passes.
	 */
	private static void assertColor(int expected, int actual) {
		int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
				+ Math.abs(Color.blue(expected) - Color.blue(actual));
		assertTrue(Integer.toHexString(actual), d < 60);
	}

	@Test
	public void saveWritesCompositeAndOpensShare() throws Exception {
		EditImageActivity e = EditorSupport.editor(true);
		Bitmap green = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.GREEN);
		// A 100x100 green sticker is added, and the checks below expect it at the centre.
		e.stickerView.addSticker(new DrawableSticker(e, new BitmapDrawable(e.getResources(), green)));
		e.titleView.rightText.performClick();
		// Saving completes later, so the test polls until ShareActivity has been started.
		TestSupport.waitUntil(() -> shadowOf(e).peekNextStartedActivity() != null);
		Intent share = shadowOf(e).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		File file = new File(share.getStringExtra("extra_save_file"));
		assertEquals(AppFolders.getShineFolder(), file.getParentFile());
		assertTrue(file.getName().matches("ShineImg_\\d+\\.jpg"));
		assertEquals(file.getPath(), PrefsHelper.getInstance(e).getString("last_image", null));
		Bitmap saved = BitmapFactory.decodeFile(file.getPath());
		// The saved image has the sticker view's size, w by w.
		int w = e.stickerView.getWidth();
		assertEquals(w, saved.getWidth());
		assertEquals(w, saved.getHeight());
		// 5 px in from the bottom corners, the photo's red left half and blue right half survive;
		// the centre shows the sticker.
		assertColor(Color.RED, saved.getPixel(5, w - 5));
		assertColor(Color.BLUE, saved.getPixel(w - 5, w - 5));
		assertColor(Color.GREEN, saved.getPixel(w / 2, w / 2));
		// In the top 12% of the right half, where the photo is blue, at least one pixel must have
		// blue below 128, so something else is drawn over it there.
		int marks = 0;
		for (int x = w / 2; x < w; x++)
			for (int y = 0; y < w * 12 / 100; y++)
				if (Color.blue(saved.getPixel(x, y)) < 128) marks++;
		assertTrue(marks > 0);
		ShareActivity shown = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
		assertNotNull(shown.contentImage.getDrawable());

		// This editor is given a file that does not exist, so saving shows the failure toast and
		// starts nothing.
		EditImageActivity empty = EditorSupport.editor(false);
		empty.titleView.rightText.performClick();
		TestSupport.waitUntil(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(empty).getNextStartedActivity());
	}
}
