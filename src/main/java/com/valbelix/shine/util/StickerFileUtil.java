package com.valbelix.shine.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;

/**
 * Downloads and shows sticker images through Universal Image Loader. The loaded files stay in its
 * disk cache, which is where a sticker's local file is found.
 */
public class StickerFileUtil {
	private static DisplayImageOptions options;

	/**
	 * The loader is set up on first use with the application context.
	 */
	private static ImageLoader getLoader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return loader;
	}

	private static synchronized DisplayImageOptions getOptions() {
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.build();
		}
		return options;
	}

	public static void displayImage(String url, ImageView view) {
		getLoader(view.getContext()).displayImage(url, view, getOptions());
	}

	public static void loadImage(String url, ImageView view, ImageLoadingListener listener,
			ImageLoadingProgressListener progressListener) {
		getLoader(view.getContext()).displayImage(url, view, getOptions(), listener, progressListener);
	}

	/**
	 * The disk cache's file for url, or null when the image has not been downloaded.
	 */
	public static File getCachedFile(Context context, String url) {
		File file = getLoader(context).getDiskCache().get(url);
		return file != null && file.exists() ? file : null;
	}

	public static String getStickerPath(Context context, String url) {
		File file = getCachedFile(context, url);
		return file == null ? null : file.getAbsolutePath();
	}
}
