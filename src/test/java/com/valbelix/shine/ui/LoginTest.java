/*
 * Login tests against the ApiServer started by ServerTestBase. The Wechat button logs in, keeps
 * the session across a singleton reset and opens the camera. A rejected login or one without a
 * network shows a toast and leaves the user logged out. HomeActivity registers push, and attaches
 * the account id only once a user is logged in.
 */
package com.valbelix.shine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.tencent.android.tpush.XGPushManager;
import com.valbelix.shine.R;
import com.valbelix.shine.TestSupport;
import com.valbelix.shine.manager.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTestBase {

	@Test
	public void wechatLoginKeepsSessionAndOpensCamera() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_btn_weixin).performClick();
		// Login finishes asynchronously, so the test polls until the activity is finishing.
		TestSupport.waitUntil(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(CameraActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		String token = UserManager.getInstance(app).getToken();
		// The token must be 16 word characters followed by 10007.
		assertTrue(token, token.matches("\\w{16}10007"));

		// After the reset UserManager starts over, so these asserts prove the token and user were
		// written to the shine_user preferences and not only held in memory.
		TestSupport.resetSingletons();
		assertTrue(UserManager.getInstance(app).isLoggedIn());
		assertEquals(token, UserManager.getInstance(app).getToken());
		assertTrue(app.getSharedPreferences("shine_user", 0).getString("user", "").contains("微信用户"));
	}

	@Test
	public void loginShowsServerMessageAndNeedsNetwork() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// An empty first argument makes the server reject the login, and its message is shown as
		// the toast.
		login.doLogin("", "x");
		TestSupport.waitUntil(() -> !login.loginTask.isRunning());
		assertEquals("授权信息无效", ShadowToast.getTextOfLatestToast());

		// With no active network the login fails with the no-network toast, and the user stays
		// logged out.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		login.doLogin("t", "wx_openid_7301");
		TestSupport.waitUntil(() -> !login.loginTask.isRunning());
		assertEquals("没有网络连接", ShadowToast.getTextOfLatestToast());
		assertFalse(UserManager.getInstance(app).isLoggedIn());
		assertFalse(login.isFinishing());
	}

	@Test
	public void homeRegistersPushWithAccountIdWhenLoggedIn() throws Exception {
		// Unregistering first makes the assert prove that HomeActivity itself registers; while no
		// one is logged in, no account is attached.
		XGPushManager.unregisterPush(app);
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertTrue(XGPushManager.isRegistered());
		assertNull(XGPushManager.getAccount());

		login();
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertEquals("10001", XGPushManager.getAccount());
	}
}
