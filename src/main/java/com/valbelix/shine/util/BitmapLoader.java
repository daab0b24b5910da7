package com.valbelix.shine.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.valbelix.lib.prefs.PrefsHelper;
import com.valbelix.shine.storage.AppFolders;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Loads, scales and copies images.
 */
public class BitmapLoader {

	/**
	 * Decodes an image from the assets, or returns null when it cannot be read.
	 */
	public static Bitmap load(Context context, String assetPath) {
		InputStream in = null;
		try {
			in = context.getAssets().open(assetPath);
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * A new bitmap with both sides multiplied by factor (at least 1 pixel each).
	 */
	public static Bitmap scale(Bitmap bitmap, float factor) {
		int width = Math.max(1, Math.round(bitmap.getWidth() * factor));
		int height = Math.max(1, Math.round(bitmap.getHeight() * factor));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Copies the picked image into the temp image file. False when the uri cannot be read or the
	 * file cannot be written.
	 */
	public static boolean copyImage(Context context, Uri uri) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			out = new FileOutputStream(AppFolders.getTempImageFile(context));
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * 保存最后一张图片的路径
	 */
	public static void setLastImage(Context context, String path) {
		PrefsHelper.getInstance(context).putString("last_image", path);
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
