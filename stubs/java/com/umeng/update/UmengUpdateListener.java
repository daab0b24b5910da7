// Stand-in for the Umeng update service's listener. Status: 0 update, 1 none, 2 no Wi-Fi, 3 timeout.
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
