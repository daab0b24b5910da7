// Stand-in for the Umeng update service's download listener. OnDownloadEnd result: 1 done, 0 failed.
package com.umeng.update;

public interface UmengDownloadListener {
	void OnDownloadUpdate(int progress);

	void OnDownloadStart();

	void OnDownloadEnd(int result, String file);
}
