// Stand-in for the Umeng update service's answer: the newer version, its change log and the
// download address of its APK.
package com.umeng.update;

public class UpdateResponse {
	public String version;
	public String updateLog;
	public String path;
}
