/*
 * Robolectric test that the debug screen lists AccountApi.ENVIRONMENTS in a dialog, shows the
 * picked entry, stores it, and that AccountApi then talks to that address. The ApiServer runs on
 * port 8091 for this test and is stopped in tearDown. Singletons are reset first, so a choice
 * stored by an earlier test does not carry over. The second activity, built with extra_go_login,
 * shows that the choice outlived the first activity, and that picking then opens LoginActivity and
 * finishes.
 */
package com.valbelix.shine.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.valbelix.shine.AccountApi;
import com.valbelix.shine.R;
import com.valbelix.shine.TestSupport;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import apistub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {
	/**
	 * Null if the test fails before the server is created, which is why tearDown checks it.
	 */
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void pickedEnvironmentIsShownUsedAndReloadsLogin() throws Exception {
		// ENVIRONMENTS[1] is http://localhost:8091/; the stand-in builds its image URLs from the request's Host.
		server = new ApiServer(new File("stubs/server/data"));
		server.start(8091);
		DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
		TextView shown = (TextView) debug.findViewById(R.id.environment_view);
		// A fresh activity after the reset shows entry 0.
		assertEquals(AccountApi.ENVIRONMENTS[0], shown.getText().toString());

		pick(debug, 1);
		assertEquals(AccountApi.ENVIRONMENTS[1], shown.getText().toString());
		// Reads data.stickers[0].stickers[0].imageUrl from the sticker response; the prefix shows
		// the request went to the picked address on port 8091.
		String url = new AccountApi(debug).getStickersById(1).execute().getJSONObject("data")
				.getJSONArray("stickers").getJSONObject(0).getJSONArray("stickers").getJSONObject(0).getString("imageUrl");
		assertTrue(url, url.startsWith("http://localhost:8091/files/"));
		// Without extra_go_login, picking only updates the view and the setting: the activity
		// stays open and starts nothing.
		assertFalse(debug.isFinishing());
		assertNull(shadowOf(debug).getNextStartedActivity());

		// The new activity reads the stored environment, so it shows entry 1 picked above.
		debug = Robolectric.buildActivity(DebugActivity.class, new Intent().putExtra("extra_go_login", true)).setup().get();
		assertEquals(AccountApi.ENVIRONMENTS[1], ((TextView) debug.findViewById(R.id.environment_view)).getText().toString());
		pick(debug, 0);
		assertEquals(AccountApi.ENVIRONMENTS[0], AccountApi.getEnvironment(debug));
		assertEquals(LoginActivity.class.getName(), shadowOf(debug).getNextStartedActivity().getComponent().getClassName());
		assertTrue(debug.isFinishing());
	}

	/**
	 * Taps the environment row, checks that the dialog lists every environment in the same order,
	 * then picks index which through the shadow dialog.
	 */
	private static void pick(DebugActivity debug, int which) {
		debug.findViewById(R.id.debug_environment_row).performClick();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertArrayEquals(AccountApi.ENVIRONMENTS, dialog.getItems());
		dialog.clickOnItem(which);
	}
}
