/*
 * Resolves app folders on external storage under ValbeLix/shine, creating each level as needed and
 * returning null when creation fails. Sub-folders go through getSubFolder, which builds on
 * getBaseFolder. The temp-file helpers fall back to the app cache directory instead of returning
 * null, while createImageFile can still return null.
 */
package com.valbelix.shine.storage;

import android.content.Context;
import android.os.Environment;

import com.valbelix.lib.util.FileUtil;
import com.valbelix.lib.util.LogUtil;

import java.io.File;

public class AppFolders {
	
	/**
	 * Returns ValbeLix/shine on external storage, or null when either level cannot be created,
	 * so callers must handle null.
	 */
	public static File getBaseFolder() {
		File zhuanqianFolder = new File(Environment.getExternalStorageDirectory(), "ValbeLix");
		if (FileUtil.ensureDir(zhuanqianFolder)) {
			File shineFolder = new File(zhuanqianFolder, "shine");
			if (FileUtil.ensureDir(shineFolder)) {
				return shineFolder;
			} else {
				LogUtil.log("FileConfig", "create app folder zhuanqian failed");
			}
		} else {
			LogUtil.log("FileConfig", "create app folder zhuanqian failed");
		}
		return null;
	}
	
	/**
	 * A null name is rejected with NullPointerException before storage is touched. A failure at
	 * either the base level or the sub level returns null.
	 */
	public static File getSubFolder(String subFolder) {
		if (subFolder == null) {
			throw new NullPointerException("subFolder can not be null");
		}

		File baseFolder = getBaseFolder();
		if (baseFolder != null) {
			File subfolder = new File(baseFolder, subFolder);
			if (FileUtil.ensureDir(subfolder)) {
				return subfolder;
			} else {
				LogUtil.log("FileConfig", "create sub app folder failed : " + subFolder);
			}
		}
		return null;
	}
	
	public static File getShineFolder() {
		// Resolves to ValbeLix/shine/shine, because the base folder is already named shine.
		return getSubFolder("shine");
	}
	
	/**
	 * Only builds the File object and writes nothing. The name embeds the current epoch
	 * milliseconds, so two calls in the same millisecond give the same path.
	 */
	public static File createImageFile() {
		File shineFolder = AppFolders.getShineFolder();
		if (shineFolder == null) return null;
		long time = System.currentTimeMillis();
		return new File(shineFolder, String.format("ShineImg_%d.jpg", time));
	}
	
	public static File getTempFolder(Context context) {
		File tempFolder = AppFolders.getSubFolder("temp");
		if (tempFolder == null) {
			tempFolder = context.getCacheDir();
		} else {
			// The .nomedia marker is created in the external temp folder on every call, which
			// keeps its files out of media scans. The cache-directory fallback skips this step.
			FileUtil.createFile(new File(tempFolder, ".nomedia"));
		}
		return tempFolder;
	}
	
	/**
	 * 临时图片文件
	 */
	public static File getTempImageFile(Context context) {
		File tempFolder = AppFolders.getTempFolder(context);
		// The name is fixed, so each use overwrites the previous temp image; getTempCropFile
		// follows the same rule.
		return new File(tempFolder, "temp_image.jpg");
	}
	
	/**
	 * 临时裁剪图片
	 */
	public static File getTempCropFile(Context context) {
		File tempFolder = AppFolders.getTempFolder(context);
		return new File(tempFolder, "temp_crop.jpg");
	}
}
