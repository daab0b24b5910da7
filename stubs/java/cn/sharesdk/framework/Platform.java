// Stand-in for ShareSDK's Platform (one sign-in/share target such as WeChat). authorize() makes up
// a token and a per-device user id; share() keeps the params. Answers come on the main looper.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
	private static final int ACTION_AUTHORIZING = 1;
	private static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	private boolean ssoDisabled;
	private ShareParams lastShare;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** true: sign in through the web page rather than the installed client. */
	public void SSOSetting(boolean disable) {
		ssoDisabled = disable;
	}

	public void authorize() {
		Context context = ShareSDK.getContext();
		SharedPreferences prefs = context.getSharedPreferences("sharesdk_stub", Context.MODE_PRIVATE);
		String key = name + "_user_id";
		String userId = prefs.getString(key, null);
		if (userId == null) {
			userId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(key, userId).apply();
		}
		db.token = UUID.randomUUID().toString().replace("-", "");
		db.userId = userId;
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("token", db.token);
		res.put("userId", db.userId);
		res.put("web", ssoDisabled);
		answer(ACTION_AUTHORIZING, res);
	}

	public void share(ShareParams params) {
		lastShare = params;
		answer(ACTION_SHARE, null);
	}

	/** The params of the last share() call, null before any. */
	public ShareParams getLastShare() {
		return lastShare;
	}

	private void answer(final int action, final HashMap<String, Object> res) {
		final PlatformActionListener l = listener;
		if (l == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onComplete(Platform.this, action, res);
			}
		});
	}

	public static class ShareParams {
		public String title;
		public String text;
		public String url;
		public String imageUrl;
		public String imagePath;
		public int shareType;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
