/*
 * Reacts to an update check on the settings screen: it offers the update dialog when an update
 * exists, and shows a toast when the app is already current or the check timed out.
 */
package com.valbelix.shine.ui;

import com.valbelix.lib.util.ToastUtil;
import com.valbelix.shine.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class SettingUpdateListener implements UmengUpdateListener {
	final SettingActivity activity;

	SettingUpdateListener(SettingActivity settingActivity) {
		activity = settingActivity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		switch (updateStatus) {
		case 0: // update available
			UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
			break;
		case 1: // already up to date
			ToastUtil.show(activity, R.string.newest_version);
			break;
		case 3: // timed out
			ToastUtil.show(activity, R.string.bad_network);
			break;
		// Any other status, such as 2, passes silently with no message.
		default:
			break;
		}
	}
}
