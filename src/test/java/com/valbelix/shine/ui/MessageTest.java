/*
 * Tests the message list fragment against the ApiServer: the first page, paging on scroll, pull to
 * refresh, the empty list when logged out, and sharing a reply's photo. Pages hold 10 items with
 * the highest id first: 1027 heads page one and 1017 heads page two. Each test builds
 * MessageActivity and runs 300 ms of the main looper, then polls the adapter until the load has
 * arrived.
 */
package com.valbelix.shine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.valbelix.shine.TestSupport;
import com.valbelix.shine.type.MessageItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MessageTest extends ServerTestBase {

	private MessageActivity.FragmentMessage open() {
		// Running 300 ms of main looper time lets the fragment's posted and delayed start-up work
		// run before the test inspects it.
		MessageActivity.FragmentMessage f = Robolectric.buildActivity(MessageActivity.class).setup().get().messageFragment;
		idle(300);
		return f;
	}

	private static int id(MessageActivity.FragmentMessage f, int i) {
		return ((MessageItem) f.adapter.getItem(i)).id;
	}

	@Test
	public void messagesLoadRefreshAndPage() throws Exception {
		login();
		// An unread count is set before opening; loading the list resets it to 0.
		prefs().putInt("msg_unread_num", 3);
		MessageActivity.FragmentMessage f = open();
		TestSupport.waitUntil(() -> f.adapter.getCount() == 10);
		assertEquals(0, prefs().getInt("msg_unread_num", -1));
		assertEquals(1027, id(f, 0));

		// Scrolling to the last row and reporting the idle scroll state loads the next page; the
		// footer shows while it loads and is gone once 20 items are in.
		f.listView.setSelection(f.listView.getCount() - 1);
		idle(100);
		((AbsListView.OnScrollListener) f.refreshListView).onScrollStateChanged(f.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		View footer = f.footView.getChildAt(0);
		assertEquals(View.VISIBLE, footer.getVisibility());
		TestSupport.waitUntil(() -> f.adapter.getCount() == 20);
		assertEquals(1017, id(f, 10));
		assertEquals(View.GONE, footer.getVisibility());

		f.listView.setSelection(0);
		idle(100);
		long t = SystemClock.uptimeMillis();
		// Each pair is a MotionEvent action and a y value: down at 10, moves to 40, 100 and 400,
		// then up at 400. That is a 390-pixel pull at x 50, which reloads the list back to the 10
		// items of page one.
		for (int[] e : new int[][] {{0, 10}, {2, 40}, {2, 100}, {2, 400}, {1, 400}}) {
			f.refreshListView.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
		}
		TestSupport.waitUntil(() -> f.adapter.getCount() == 10);
		assertEquals(1027, id(f, 0));
	}

	@Test
	public void messagesStayEmptyWhenLoggedOut() throws Exception {
		MessageActivity.FragmentMessage f = open();
		// Logged out, no items arrive, so the test waits for the load task to finish and then
		// expects an empty adapter.
		TestSupport.waitUntil(() -> f.loadTask != null && !f.loadTask.isRunning());
		assertEquals(0, f.adapter.getCount());
	}

	@Test
	public void replySharesThePhotoToWechat() throws Exception {
		login();
		MessageActivity.FragmentMessage f = open();
		TestSupport.waitUntil(() -> f.adapter.getCount() == 10);
		int header = f.listView.getHeaderViewsCount();
		// Positions count the header views; the item at position header + 3 opens no dialog, while
		// the one at position header does.
		f.listView.performItemClick(null, header + 3, 0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		f.listView.performItemClick(null, header, 0);
		// Confirming the dialog shares to Wechat; once the success toast is shown, the platform's
		// last share params are checked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		Platform.ShareParams sp = ShareSDK.getPlatform(Wechat.NAME).getLastShare();
		assertEquals("周末的海边", sp.title);
		assertTrue(sp.text.contains("「周末的海边」"));
		assertTrue(sp.url.endsWith("/files/ph50101.png") && sp.imageUrl.equals(sp.url));
	}
}
