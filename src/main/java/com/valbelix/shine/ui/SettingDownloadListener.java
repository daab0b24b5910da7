/*
 * Installs a downloaded update APK once the download ends; progress and start events are ignored.
 */
package com.valbelix.shine.ui;

import com.valbelix.lib.util.ApkUtil;
import com.valbelix.lib.util.FileUtil;
import com.umeng.update.UmengDownloadListener;

class SettingDownloadListener implements UmengDownloadListener {
	final SettingActivity activity;

	SettingDownloadListener(SettingActivity settingActivity) {
		activity = settingActivity;
	}

	@Override
	public void OnDownloadUpdate(int i) {}
	@Override
	public void OnDownloadStart() {}
	@Override
	public void OnDownloadEnd(int result, String file) {
		// Any other result, or a reported path with no file, leaves the download alone and shows
		// nothing.
		if (result == 1 && FileUtil.exists(file))
			ApkUtil.install(activity, file);
	}
}
