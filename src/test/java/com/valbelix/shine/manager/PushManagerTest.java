/*
 * Checks PushManager against the push library's test state. Registering and setting tags adds only
 * non-empty tags, and unregister clears the registration. An account is bound only when a user is
 * logged in and the token is longer than 16 characters: a 17-character token with no user, and a
 * user with a 16-character token, both leave the account null.
 */
package com.valbelix.shine.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.android.tpush.XGPushManager;
import com.valbelix.shine.TestSupport;
import com.valbelix.shine.type.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

	@Before
	public void setUp() throws Exception {
		// Clears the user and prefs singletons so no login from an earlier test leaks into the
		// account checks.
		TestSupport.resetSingletons();
	}

	@Test
	public void setsNonEmptyTagsAndUnregisters() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PushManager.register(context);
		PushManager.setTag(context, "shine");
		// An empty tag is passed on purpose; the asserts below show it is dropped.
		PushManager.setTag(context, "");
		assertTrue(XGPushManager.isRegistered());
		assertTrue(XGPushManager.getTags().contains("shine"));
		assertFalse(XGPushManager.getTags().contains(""));

		PushManager.unregister(context);
		assertFalse(XGPushManager.isRegistered());
	}

	@Test
	public void registersWithoutAccountUnlessLoggedInWithALongToken() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// 17 characters, but no user is set yet.
		UserManager.getInstance(context).setToken("0123456789abcdef7");
		PushManager.register(context);
		assertNull(XGPushManager.getAccount());

		UserManager.getInstance(context).setUser(new UserInfo(new JSONObject("{\"name\":\"a\"}")));
		// Exactly 16 characters, one short of the first token.
		UserManager.getInstance(context).setToken("0123456789abcdef");
		PushManager.register(context);
		assertNull(XGPushManager.getAccount());
	}
}
