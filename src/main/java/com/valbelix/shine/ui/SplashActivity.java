/*
 * Shows the splash layout for one second, then opens HomeActivity and finishes. At the same time
 * it starts a StickerTypesTask if the stored "sticker_type_time" is more than a day away from the
 * current time.
 */
package com.valbelix.shine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valbelix.lib.prefs.PrefsHelper;
import com.valbelix.shine.R;
import com.valbelix.shine.task.StickerTypesTask;

public class SplashActivity extends BaseFragmentActivity implements Handler.Callback{
	Handler handler;
	View rootView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		rootView = findViewById(R.id.root);
		
		handler = new Handler(getMainLooper(), this);
		// The only message sent; handleMessage ignores the code and always moves on.
		handler.sendEmptyMessageDelayed(0, 1000);
		checkStickerSync();
	}
	
	public void checkStickerSync() {
		long lastTime = PrefsHelper.getInstance(this).getLong("sticker_type_time", 0L);
		// Math.abs means a stored time in the future also triggers a sync; the default 0 means a
		// first run always syncs. 24 * 3600 * 1000 is 86,400,000 ms and fits in int.
		if (Math.abs(System.currentTimeMillis() - lastTime) > 24 * 3600 * 1000) {
			new StickerTypesTask(this).execute();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		startActivity(new Intent(this, HomeActivity.class));
		// Finishing keeps Back from returning to the splash.
		finish();
		return false;
	}
}
