/*
 * Tests the two ways a photo reaches the editor: picking one from the album on HomeActivity and
 * taking one with CameraActivity. Each path starts request 1 and receives its result. It then
 * starts CropActivity with request 2 and, on that result, opens EditImageActivity on the temp crop
 * file; cropAndEdit drives this shared second half. Results are delivered with receiveResult on
 * the shadow activity, so no real picker or camera runs. MediaScanner is registered as the
 * MediaStore provider for the camera test.
 */
package com.valbelix.shine.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.valbelix.lib.util.ScreenUtil;
import com.valbelix.shine.R;
import com.valbelix.shine.TestSupport;
import com.valbelix.shine.storage.AppFolders;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Album and camera photos go through the crop screen into the editor. */
@RunWith(RobolectricTestRunner.class)
public class PhotoInTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
	}

	/** Confirms the crop the activity started, hands it back and checks the editor it opens. */
	private static void cropAndEdit(Activity from) {
		// The crop screen is built from the exact intent the caller started, so it receives
		// whatever extras the app put into that intent.
		IntentForResult crop = EditorSupport.started(from, 2);
		CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
		cropActivity.titleView.rightImage.performClick();
		assertTrue(cropActivity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
		// Cropping the 300x200 test image gives a 200x200 square, the size of the shorter side.
		Bitmap square = BitmapFactory.decodeFile(AppFolders.getTempCropFile(from).getPath());
		assertEquals(200, square.getWidth());
		assertEquals(200, square.getHeight());
		// The crop's result carries no data; the caller is expected to find the crop in the temp
		// crop file and open the editor on it.
		shadowOf(from).receiveResult(crop.intent, Activity.RESULT_OK, null);
		Intent edit = shadowOf(from).getNextStartedActivity();
		assertEquals(Uri.fromFile(AppFolders.getTempCropFile(from)), edit.getParcelableExtra("extra_uri"));
		EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, edit).setup().get();
		// The square photo is scaled to the screen width, and the sticker view is as tall as the
		// screen is wide.
		int width = ScreenUtil.getScreenWidth(editor);
		assertEquals(width, editor.stickerView.getOriginBitmap().getWidth());
		assertEquals(width, editor.stickerView.getOriginBitmap().getHeight());
		assertEquals(width, editor.stickerView.getHeight());
	}

	@Test
	public void albumPickIsCroppedAndEdited() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_album).performClick();
		IntentForResult pick = EditorSupport.started(home, 1);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		File photo = EditorSupport.writeImage(new File(home.getCacheDir(), "photo.jpg"));
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The picked file is copied to the temp image file, at the same length, before the crop
		// starts.
		assertEquals(photo.length(), AppFolders.getTempImageFile(home).length());
		cropAndEdit(home);

		// Once the source file is deleted, the same result fails: the failure toast shows and no
		// crop is started.
		photo.delete();
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertEquals("选取图片失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/** The device's media scanner (asked about the camera's output file): the file keeps its uri. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Returns the file uri of the path given in arg, whatever the method is, so the app's
		 * lookup of the camera output resolves to the same file.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void cameraPhotoIsCroppedAndEdited() throws Exception {
		// MediaScanner must be registered under the MediaStore authority before the camera
		// activity is built.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
		// CameraActivity starts the capture during setup, with the temp image file as
		// EXTRA_OUTPUT.
		IntentForResult capture = EditorSupport.started(camera, 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		File target = AppFolders.getTempImageFile(camera);
		assertEquals(Uri.fromFile(target), capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The test writes the image where the capture was told to save it, then reports success.
		EditorSupport.writeImage(target);
		shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
		// The camera screen stays open through the crop and is finishing only after the editor has
		// been started.
		assertFalse(camera.isFinishing());
		cropAndEdit(camera);
		assertTrue(camera.isFinishing());

		camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
		capture = EditorSupport.started(camera, 1);
		// Cancelling the capture finishes the camera screen without starting anything.
		shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
		assertTrue(camera.isFinishing());
		assertNull(shadowOf(camera).getNextStartedActivity());
	}
}
