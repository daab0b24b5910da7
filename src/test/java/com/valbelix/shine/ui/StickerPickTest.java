package com.valbelix.shine.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.valbelix.shine.R;
import com.valbelix.shine.TestSupport;
import com.valbelix.shine.module.sticker.DrawableSticker;
import com.valbelix.shine.type.Sticker;
import com.valbelix.shine.type.StickerCategory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Picking a sticker from the server's pages into the editor. */
public class StickerPickTest extends ServerTestBase {

	/** Checks the tab titles and returns the first tab's page. */
	private static FragmentSticker firstPage(StickerDrawableActivity s, String tabs) {
		ViewGroup row = (ViewGroup) s.tabIndicator.getChildAt(0);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++) titles.append(' ').append(((TextView) row.getChildAt(i)).getText());
		assertEquals(tabs, titles.toString().trim());
		for (Object page : s.getSupportFragmentManager().getFragments())
			if (((FragmentSticker) page).showRecent) return (FragmentSticker) page;
		return null;
	}

	@Test
	public void stickerIsDownloadedAddedAndRemembered() throws Exception {
		EditImageActivity e = EditorSupport.editor(true);
		e.menuView.stickerButton.performClick();
		IntentForResult pick = EditorSupport.started(e, 1);
		StickerDrawableActivity s = Robolectric.buildActivity(StickerDrawableActivity.class, pick.intent).setup().get();
		FragmentSticker page = firstPage(s, "热门 表情");
		TestSupport.waitUntil(() -> page.adapter.getCount() == 2);
		assertEquals("节日", ((StickerCategory) page.adapter.getItem(0)).name);
		Intent data = EditorSupport.pick(s, (GridView) page.listView.getChildAt(0).findViewById(R.id.item_sticker_category_grid));
		assertEquals(101, ((Sticker) data.getParcelableExtra("extra_sticker")).id);
		shadowOf(e).receiveResult(pick.intent, Activity.RESULT_OK, data);
		ViewGroup stickers = (ViewGroup) e.findViewById(R.id.edit_sticker_container);
		assertEquals(1, stickers.getChildCount());
		assertTrue(stickers.getChildAt(0) instanceof DrawableSticker);

		s = Robolectric.buildActivity(StickerDrawableActivity.class, pick.intent).setup().get();
		FragmentSticker next = firstPage(s, "热门 表情 文字");
		assertEquals(3, next.adapter.getCount());
		StickerCategory recent = (StickerCategory) next.adapter.getItem(0);
		assertEquals("最近使用", recent.name);
		assertEquals(101, recent.stickers.get(0).id);
	}
}
