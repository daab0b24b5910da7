package com.valbelix.lib.util;

import java.io.File;
import java.io.IOException;

/** Small file helpers. */
public class FileUtil {

	/** Makes the folder and its parents; true when it is a folder afterwards. */
	public static boolean ensureDir(File dir) {
		return dir.isDirectory() || dir.mkdirs();
	}

	/** Creates an empty file unless it exists; false when it cannot be made. */
	public static boolean createFile(File file) {
		try {
			return file.exists() || file.createNewFile();
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean delete(File file) {
		return file.delete();
	}

	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}
}
