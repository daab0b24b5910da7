/*
 * Drives a sticker through touches on the editor's image and checks each gesture's effect.
 * Pressing the body and dragging moves its layout margins by the drag; dragging the control handle
 * grows the view and rotates it; taps on the mirror and flip icons set the flags; a click on the
 * container deselects all stickers; a tap on one sticker selects it alone; and the delete icon
 * removes the sticker from the container.
 */
package com.valbelix.shine.module.sticker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valbelix.shine.R;
import com.valbelix.shine.TestSupport;
import com.valbelix.shine.ui.EditImageActivity;
import com.valbelix.shine.ui.EditorSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Touching the stickers on the editor's image. */
@RunWith(RobolectricTestRunner.class)
public class StickerTouchTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
	}

	/** Presses at (x, y) of the sticker, drags by (dx, dy) and lets go. */
	private static void touch(StickerView s, int x, int y, int dx, int dy) {
		// Coordinates are relative to the sticker view, so x and y pick a spot on it, such as an
		// icon's centre.
		s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		// Runs any posted layout or click work before the asserts read the new state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void dragResizeMirrorFlipDeleteAndSelect() throws Exception {
		EditImageActivity e = EditorSupport.editor(true);
		EditImageView image = (EditImageView) e.findViewById(R.id.edit_sticker_view);
		Bitmap bm = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		DrawableSticker a = new DrawableSticker(e, new BitmapDrawable(e.getResources(), bm));
		DrawableSticker b = new DrawableSticker(e, new BitmapDrawable(e.getResources(), bm));
		image.addSticker(a);
		image.addSticker(b);
		shadowOf(Looper.getMainLooper()).idle();
		// Adding a sticker puts it in edit mode and sends the one before it idle.
		assertEquals(StickerView.MODE_IDLE, a.mode);
		assertEquals(StickerView.MODE_EDIT, b.mode);

		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) b.getLayoutParams();
		// c is the middle of the view, a spot on the body away from the corner icons.
		int left = p.leftMargin, top = p.topMargin, size = b.getViewWidth(), c = size / 2;
		touch(b, c, c, 40, 30);
		assertEquals(left + 40, p.leftMargin);
		assertEquals(top + 30, p.topMargin);

		// Half the icon size added to an icon's corner presses the icon's centre.
		int icon = b.iconSize / 2;
		// A 30 pixel drag to the right on the control handle both enlarges and rotates the
		// sticker; the asserts need the size to grow and the rotation to be negative.
		touch(b, b.controlX + icon, b.controlY + icon, 30, 0);
		assertTrue(b.getViewWidth() > size);
		// The layout params width is kept equal to the view's drawn width.
		assertEquals(b.getViewWidth(), p.width);
		assertTrue(b.rotation < 0);

		// Mirror and flip react to a tap, so these touches have no drag.
		touch(b, b.mirrorX + icon, b.mirrorY + icon, 0, 0);
		assertTrue(b.flipHorizontal);
		touch(b, b.flipX + icon, b.flipY + icon, 0, 0);
		assertTrue(b.flipVertical);

		image.stickerContainer.performClick();
		assertEquals(StickerView.MODE_IDLE, a.mode);
		assertEquals(StickerView.MODE_IDLE, b.mode);
		// A still tap on the body selects a and deselects b.
		touch(a, c, c, 0, 0);
		assertEquals(StickerView.MODE_EDIT, a.mode);
		assertEquals(StickerView.MODE_IDLE, b.mode);

		touch(b, b.deleteX + icon, b.deleteY + icon, 0, 0);
		assertEquals(1, image.stickerContainer.getChildCount());
		assertSame(a, image.stickerContainer.getChildAt(0));
	}
}
