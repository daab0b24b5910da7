package com.valbelix.shine.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.GridView;
import android.widget.ImageView;

import com.valbelix.lib.prefs.PrefsHelper;
import com.valbelix.shine.TestSupport;
import com.valbelix.shine.type.Sticker;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Shared steps of the photo and editing tests. */
public final class EditorSupport {

	/** Writes a 300x200 JPEG, red up to x 150, blue after. */
	public static File writeImage(File file) throws Exception {
		Bitmap bm = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		bm.eraseColor(0xFFFF0000);
		for (int x = 150; x < 300; x++)
			for (int y = 0; y < 200; y++)
				bm.setPixel(x, y, 0xFF0000FF);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return file;
	}

	/** The editor on the photo (or on a missing file), with the window size stored as Home does on its first click. */
	public static EditImageActivity editor(boolean withPhoto) throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		DisplayMetrics m = c.getResources().getDisplayMetrics();
		PrefsHelper.getInstance(c).putInt("activity_width", m.widthPixels);
		PrefsHelper.getInstance(c).putInt("activity_height", m.heightPixels);
		File file = new File(c.getCacheDir(), withPhoto ? "photo.jpg" : "none.jpg");
		Uri uri = Uri.fromFile(withPhoto ? writeImage(file) : file);
		return Robolectric.buildActivity(EditImageActivity.class, new Intent().putExtra("extra_uri", uri)).setup().get();
	}

	/** The screen the activity started for a result, with its request code checked. */
	public static IntentForResult started(Activity from, int requestCode) {
		shadowOf(from).getNextStartedActivity();
		IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(requestCode, next.requestCode);
		return next;
	}

	/** Waits for the grid's first thumbnail, taps it and waits until the download returns the sticker. */
	public static Intent pick(Activity picker, GridView grid) throws Exception {
		TestSupport.waitUntil(() -> grid.getChildCount() > 0
				&& ((BitmapDrawable) ((ImageView) grid.getChildAt(0)).getDrawable()).getBitmap() != null);
		Sticker sticker = (Sticker) grid.getAdapter().getItem(0);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertTrue(sticker.downloading);
		TestSupport.waitUntil(picker::isFinishing);
		assertEquals(100, sticker.progress);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		return shadowOf(picker).getResultIntent();
	}
}
