/*
 * Base class for tests that need the ApiServer. Before each test, singletons are reset, the
 * application context is taken and the server is started; after each test the server is stopped.
 * Subclasses share prefs, idle and login.
 */
package com.valbelix.shine.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.valbelix.lib.prefs.PrefsHelper;
import com.valbelix.shine.AccountApi;
import com.valbelix.shine.TestSupport;
import com.valbelix.shine.manager.UserManager;
import com.valbelix.shine.type.UserInfo;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apistub.ApiServer;

/** Fresh singletons and the API stand-in for each test, and the steps several tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	Context app;
	ApiServer server;

	@Before
	public void startServer() throws Exception {
		TestSupport.resetSingletons();
		app = RuntimeEnvironment.getApplication();
		server = TestSupport.startServer(app);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	PrefsHelper prefs() {
		return PrefsHelper.getInstance(app);
	}

	/**
	 * Advances the main looper's clock by ms and runs every task posted up to then, delayed ones
	 * included.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Signs in the stand-in's account 10001 and keeps the session as LoginActivity does. */
	void login() throws Exception {
		// Calls the API directly instead of going through LoginActivity, so tests can start logged
		// in without any UI steps.
		JSONObject data = new AccountApi(app).weixinLogin("t", "wx_openid_7301").execute().getJSONObject("data");
		UserManager.getInstance(app).setToken(data.getString("token"));
		UserManager.getInstance(app).setUser(new UserInfo(data.getJSONObject("profile")));
	}
}
