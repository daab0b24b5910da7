package com.valbelix.shine.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.valbelix.shine.R;
import com.valbelix.shine.TestSupport;
import com.valbelix.shine.module.sticker.TextSticker;
import com.valbelix.shine.type.StickerText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Text bubbles: picked from the server, then their text edited. */
public class BubbleTextTest extends ServerTestBase {

	/** The texts the view draws, each followed by its colour. */
	private static String drawn(View v) {
		StringBuilder out = new StringBuilder();
		// A canvas that records each drawText call instead of drawing, so the asserts compare the
		// texts and their ARGB colours in hex.
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				out.append(text).append(Integer.toHexString(paint.getColor()));
			}
		});
		return out.toString();
	}

	/** Taps the sticker's body, opens the text editor it asks for and types the text. */
	private static StickerTextActivity edit(EditImageActivity e, View sticker, String text) {
		float c = sticker.getWidth() / 2f;
		// A down and up at the centre with no move counts as a tap on the body rather than on a
		// corner icon.
		sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, c, c, 0));
		sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, c, c, 0));
		IntentForResult edit = EditorSupport.started(e, 3);
		// The intent the editor started is run as a real StickerTextActivity so its finish and
		// result can be read.
		StickerTextActivity t = Robolectric.buildActivity(StickerTextActivity.class, edit.intent).setup().get();
		t.editText.setText(text);
		return t;
	}

	/** Hands the text editor's result back to the editor. */
	private static void back(EditImageActivity e, StickerTextActivity t, int code) {
		assertTrue(t.isFinishing());
		assertEquals(code, shadowOf(t).getResultCode());
		// Passing the original intent back lets the editor match the result to the request it
		// made.
		shadowOf(e).receiveResult(t.getIntent(), code, shadowOf(t).getResultIntent());
	}

	@Test
	public void bubbleTextIsEdited() throws Exception {
		EditImageActivity e = EditorSupport.editor(true);
		e.menuView.textButton.performClick();
		IntentForResult pick = EditorSupport.started(e, 2);
		SelectBubbleActivity b = Robolectric.buildActivity(SelectBubbleActivity.class, pick.intent).setup().get();
		// The grid is only there once the category load, which runs on real threads, has finished.
		TestSupport.waitUntil(() -> b.findViewById(R.id.item_sticker_category_grid) != null);
		shadowOf(e).receiveResult(pick.intent, Activity.RESULT_OK,
				EditorSupport.pick(b, (GridView) b.findViewById(R.id.item_sticker_category_grid)));
		shadowOf(Looper.getMainLooper()).idle();
		TextSticker sticker = (TextSticker) ((ViewGroup) e.findViewById(R.id.edit_sticker_container)).getChildAt(0);
		assertEquals("点击输入文字ffcccccc", drawn(sticker));

		StickerTextActivity t = edit(e, sticker, "你好");
		t.findViewById(R.id.shape_view_red).performClick();
		t.titleView.rightImage.performClick();
		back(e, t, Activity.RESULT_OK);
		assertEquals("你好ffe53935", drawn(sticker));

		(t = edit(e, sticker, " ")).titleView.rightImage.performClick();
		// A single space counts as no text, so confirming it cancels, just like the left button
		// below.
		back(e, t, Activity.RESULT_CANCELED);
		(t = edit(e, sticker, "新")).titleView.leftImage.performClick();
		back(e, t, Activity.RESULT_CANCELED);
		assertEquals("你好ffe53935", drawn(sticker));

		// Text of line breaks alone lays out as no text, on a first layout too: the hint shows.
		StickerText breaks = new StickerText();
		breaks.text = "\n\n";
		// The result is not kept; building it only runs a first layout of the same text, and the
		// test fails if that throws.
		new TextSticker(e, e.getResources().getDrawable(R.drawable.ic_launcher), breaks);
		sticker.setStickerText(breaks);
		assertEquals("点击输入文字ffcccccc", drawn(sticker));
	}
}
