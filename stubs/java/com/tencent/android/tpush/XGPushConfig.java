// Stand-in for the XG push service's config: whether the push client logs its calls.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	static boolean debug;

	public static void enableDebug(Context context, boolean enable) {
		debug = enable;
	}
}
