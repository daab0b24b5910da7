/*
 * Shows short toasts from a string or a resource id, and reads a whole asset into a UTF-8 string.
 */
package com.valbelix.lib.util;

import android.content.Context;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Short toasts, and reading a text asset. */
public class ToastUtil {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/** The asset as UTF-8 text; null on error. */
	public static String readAsset(Context context, String name) {
		try (InputStream in = context.getAssets().open(name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Copies the asset in 4 KB chunks until read returns -1 at the end of the stream.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// The bytes are decoded once, at the end, so a multibyte character split across two
			// chunks stays intact.
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
