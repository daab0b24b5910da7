package com.valbelix.shine;

import android.content.Context;
import android.text.TextUtils;

import com.valbelix.lib.prefs.PrefsHelper;
import com.valbelix.shine.manager.UserManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Client of the app's API server. Each call builds a Request; execute() runs it on the calling
 * thread and returns the reply's JSON, the body of an HTTP error included.
 */
public class AccountApi {
	/** Base URLs the debug screen can choose from; the first one is the default. */
	public static final String[] ENVIRONMENTS = {"http://127.0.0.1:8090/", "http://localhost:8091/"};

	private Context context;

	public AccountApi(Context context) {
		this.context = context;
	}

	public static void setEnvironment(Context context, String environment) {
		PrefsHelper.getInstance(context).putString("api_environment", environment);
	}

	public static String getEnvironment(Context context) {
		return PrefsHelper.getInstance(context).getString("api_environment", ENVIRONMENTS[0]);
	}

	public Request getMessages(int page) {
		return new Request("GET", "message/list?page=" + page, null);
	}

	public Request getShare(String id) {
		return new Request("GET", "share/detail?id=" + encode(id), null);
	}

	public Request getTypes() {
		return new Request("GET", "sticker/types", null);
	}

	public Request getStickersById(int id) {
		return new Request("GET", "sticker/list?id=" + id, null);
	}

	public Request getStickersByKey(String key) {
		return new Request("GET", "bubble/list?key=" + encode(key), null);
	}

	public Request weixinLogin(String token, String openid) {
		return new Request("POST", "login/weixin", "token=" + encode(token) + "&openid=" + encode(openid));
	}

	private static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * One HTTP call: the path is relative to the current environment, body is a form body for POST.
	 */
	public class Request {
		private final String method, path, body;

		Request(String method, String path, String body) {
			this.method = method;
			this.path = path;
			this.body = body;
		}

		public JSONObject execute() throws Exception {
			String base = getEnvironment(context);
			if (!base.endsWith("/")) base += "/";
			HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
			try {
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				conn.setRequestMethod(method);
				String token = UserManager.getInstance(context).getToken();
				if (!TextUtils.isEmpty(token)) {
					conn.setRequestProperty("X-Token", token);
				}
				if (body != null) {
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
				}
				int status = conn.getResponseCode();
				// Error replies (401 and the like) carry JSON too; it comes through the error stream.
				InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
				if (in == null) throw new IOException("HTTP " + status + " without body");
				return new JSONObject(readAll(in));
			} finally {
				conn.disconnect();
			}
		}

		private String readAll(InputStream in) throws IOException {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			try {
				while ((n = in.read(b)) != -1) buf.write(b, 0, n);
			} finally {
				in.close();
			}
			return buf.toString("UTF-8");
		}
	}
}
