/*
 * Settings screen whose View-taking methods act as click handlers for rating, update check,
 * feedback and debug. judge opens this package's page in an app market and shows a toast if no app
 * can open it. checkUpdate sets up the Umeng update agent and forces a check. The debug button is
 * hidden at startup.
 */
package com.valbelix.shine.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.valbelix.lib.util.ToastUtil;
import com.valbelix.shine.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

public class SettingActivity extends BaseFragmentActivity {
	View debugButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settting);
		
		debugButton = findViewById(R.id.setting_debug);
		debugButton.setVisibility(View.GONE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void judge(View v) {
		// startActivity throws if no installed app handles the market URI; the catch turns that
		// into a toast.
		try {  
			Uri uri = Uri.parse(String.format("market://details?id=%s",  
                    getPackageName()));  
			Intent i = new Intent();
			i.setData(uri);  
			startActivity(i);  
		} catch (Exception e) {  
			ToastUtil.show(this, R.string.no_app_market);  
		}
	}
	
	public void checkUpdate(View v) {
		checkUpdate();
	}
	
	public void feedback(View v) {
		FeedbackAgent agent = new FeedbackAgent(this);
        agent.startFeedbackActivity();
	}
	
	public void debug(View v) {
		// The extra tells DebugActivity it was opened from settings with "extra_go_login" set.
		startActivity(new Intent(this, DebugActivity.class).putExtra("extra_go_login", true));
	}
	
	public void checkUpdate() {
		//不限wifi
		UmengUpdateAgent.setDefault();
	    UmengUpdateAgent.setUpdateOnlyWifi(false);
	    // Auto popup is off, so the result goes only to the update listener set next.
	    UmengUpdateAgent.setUpdateAutoPopup(false);
	    UmengUpdateAgent.setUpdateListener(new SettingUpdateListener(this));
	    UmengUpdateAgent.setDownloadListener(new SettingDownloadListener(this));
	    ToastUtil.show(this, R.string.updating);
	    // The toast is shown before the check starts.
	    UmengUpdateAgent.forceUpdate(this);
	}
}
