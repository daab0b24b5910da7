/*
 * Checks that StickerHistory keeps the eight most recently added stickers, newest first, and that
 * these survive a restart. Ten stickers with ids 1 to 10 are added, so ids 1 and 2 fall out and
 * the list runs from 10 down to 3. The bubble goes to its own list and takes no sticker slot.
 */
package com.valbelix.shine.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.valbelix.shine.TestSupport;
import com.valbelix.shine.type.Sticker;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerHistoryTest {

	@Test
	public void keepsTheEightNewestFirstAcrossRestarts() throws Exception {
		TestSupport.resetSingletons();
		Context context = RuntimeEnvironment.getApplication();
		for (int id = 1; id <= 10; id++) {
			StickerHistory.getInstance(context).addSticker(new Sticker(new JSONObject("{\"id\":" + id + "}")));
		}
		StickerHistory.getInstance(context).addBubble(new Sticker(new JSONObject("{\"id\":99}")));

		// Dropping the singletons forces the history to be read back from storage, standing in for
		// an app restart.
		TestSupport.resetSingletons();
		List<Sticker> stickers = StickerHistory.getInstance(context).getRecentStickers();
		assertEquals(8, stickers.size());
		assertEquals(10, stickers.get(0).id);
		assertEquals(3, stickers.get(7).id);
		assertEquals(1, StickerHistory.getInstance(context).getRecentBubbles().size());
	}
}
