/*
 * Tests SettingActivity's rows by their position under the title view: row 1 rates the app in the
 * market, row 2 checks for updates and row 3 opens feedback. The update response posted to
 * UmengUpdateAgent is cleared after the test so that it cannot reach another test.
 */
package com.valbelix.shine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.umeng.fb.FeedbackActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;
import com.valbelix.shine.R;
import com.valbelix.shine.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
	}

	@After
	public void tearDown() {
		UmengUpdateAgent.postUpdate(null);
	}

	@Test
	public void ratesChecksUpdateAndOpensFeedback() throws Exception {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Rows are found as siblings of the title, through its parent; reordering the layout
		// changes which index each step taps.
		ViewGroup items = (ViewGroup) setting.findViewById(R.id.title).getParent();

		items.getChildAt(1).performClick();
		assertEquals("market://details?id=com.valbelix.shine",
				shadowOf(setting).getNextStartedActivity().getDataString());
		// checkActivities(true) makes starting an intent with no matching activity fail; the
		// second tap then shows the no-market toast.
		shadowOf(setting.getApplication()).checkActivities(true);
		items.getChildAt(1).performClick();
		assertEquals(setting.getString(R.string.no_app_market), ShadowToast.getTextOfLatestToast());

		items.getChildAt(2).performClick();
		assertEquals(setting.getString(R.string.updating), ShadowToast.getTextOfLatestToast());
		// With no response posted, the check reports the newest version once the looper has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(setting.getString(R.string.newest_version), ShadowToast.getTextOfLatestToast());
		UpdateResponse newer = new UpdateResponse();
		newer.version = "9.0";
		// After version 9.0 is posted, the next check shows an update dialog whose title names it.
		UmengUpdateAgent.postUpdate(newer);
		items.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("发现新版本 9.0", shadowOf(dialog).getTitle().toString());

		items.getChildAt(3).performClick();
		assertEquals(FeedbackActivity.class.getName(),
				shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
	}
}
