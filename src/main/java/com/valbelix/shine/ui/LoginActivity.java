/*
 * Signs the user in with WeChat and then with the app's own account service. A tap on the WeChat
 * button starts ShareSDK authorization with this activity as listener, and each callback posts a
 * message code to a Handler built in onCreate. handleMessage closes the progress dialog and, on
 * success, passes the platform's token and user id to doLogin. The LoginTask sends them through
 * AccountApi, stores the returned token and profile in UserManager, then opens CameraActivity and
 * finishes.
 */
package com.valbelix.shine.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.valbelix.lib.activity.CommonBaseFragmentActivity;
import com.valbelix.lib.prefs.PrefsHelper;
import com.valbelix.lib.util.ScreenUtil;
import com.valbelix.lib.util.ToastUtil;
import com.valbelix.shine.R;
import com.valbelix.shine.manager.AppManager;
import com.valbelix.shine.manager.UserManager;
import com.valbelix.shine.AccountApi;
import com.valbelix.shine.task.BaseTask;
import com.valbelix.shine.task.TaskResult;
import com.valbelix.shine.type.UserInfo;
import com.valbelix.shine.ui.view.SnapGuideView;
import com.valbelix.shine.util.DialogUtil;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class LoginActivity extends CommonBaseFragmentActivity implements Handler.Callback, View.OnClickListener, PlatformActionListener{
	View rootView, debugButton;
	SnapGuideView guideView;
	TextView weixinLoginButton;
	
	/**
	 * Kept so doLogin can tell whether a login is still running and skip starting a second one.
	 */
	LoginTask loginTask;
	
	ProgressDialog progressDialog;
	/**
	 * Built in onCreate, before any button can start authorization, so the ShareSDK callbacks
	 * always have a handler to post to; handleMessage then runs on the looper of the thread that
	 * created it.
	 */
	Handler handler;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        
        rootView = findViewById(R.id.root);
        weixinLoginButton = (TextView) findViewById(R.id.login_btn_weixin);
        guideView = (SnapGuideView) findViewById(R.id.login_guide_view);
        debugButton = findViewById(R.id.setting_debug);
        debugButton.setOnClickListener(this);
        debugButton.setVisibility(View.GONE);
        
        // Side of the square guide view: screen width minus 80dp, e.g. a 1080px screen at density
        // 3 gives 1080 - 240 = 840px.
        int width = ScreenUtil.getScreenWidth(this) - ScreenUtil.dpToPx(this, 80.0F);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
        lp.height = width;
        lp.width = width;
        guideView.setLayoutParams(lp);
        weixinLoginButton.setOnClickListener(this);

        AppManager.getInstance().addActivity(this);
        handler = new Handler(this);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn_weixin:
			// The root view size is saved once under "activity_width"/"activity_height"; -1 means
			// not saved yet.
			int width = PrefsHelper.getInstance(this).getInt("activity_width", -1);
			if (width == -1) {
				width = rootView.getWidth();
				int height = rootView.getHeight();
				// A zero size means layout has not happened, so nothing is stored and a later tap
				// tries again.
				if (height > 0 && width > 0) {
					PrefsHelper.getInstance(this).putInt("activity_width", width);
					PrefsHelper.getInstance(this).putInt("activity_height", height);
				}
			}
			Platform p = ShareSDK.getPlatform(Wechat.NAME);
			p.setPlatformActionListener(this);
			p.SSOSetting(true);
			p.authorize();
			// The dialog opened here is closed by handleMessage for each of the three outcomes.
			showProgress("正在授权...");
			break;
		case R.id.setting_debug:
			startActivity(new Intent(this, DebugActivity.class));
			break;
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// The returned map is only logged; login data is read later from the platform's
		// PlatformDb.
		if (res != null) {
			Set<String> keys = res.keySet();
			Object value;
			for (String k : keys) {
				value = res.get(k);
				logger.debug("key=" + k + ",value=" + value);
			}
		} else {
			logger.debug("res = null");
		}
		Message msg = new Message();
		msg.what = 4;
		// The platform goes with code 4 so handleMessage can read its token and user id.
		msg.obj = platform;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		handler.sendEmptyMessage(3);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		handler.sendEmptyMessage(2);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Closed before the switch so the dialog never stays up, whatever the outcome.
		DialogUtil.dismissDialog(progressDialog);
		switch (msg.what) {
		case 2:
			ToastUtil.show(this, "取消授权");
			break;
		case 3:
			ToastUtil.show(this, "授权失败");
			break;
		case 4:
			Platform p = (Platform) msg.obj;
			PlatformDb db = p.getDb();
			doLogin(db.getToken(), db.getUserId());
			break;
		}
		return false;
	}
	
	public void doLogin(String token, String openid) {
		// A tap while a login is still running is ignored rather than queued.
		if (loginTask == null || !loginTask.isRunning()) {
			loginTask = new LoginTask(this);
			loginTask.execute(token, openid);
		}
	}
	
	public void showProgress(String message) {
		// One dialog is reused, so the later login message replaces the authorization message in
		// place.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(message);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	
	class LoginTask extends BaseTask {
		
		public LoginTask(Context context) {
			super(context);
			setUseServerMessage(true);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress("授权成功，正在登录...");
		}
		
		@Override
		protected void onPostExecute(TaskResult result) {
			handleResult(result);
		}
		
		@Override
		protected void handleResult(TaskResult result) {
			// Runs the base handling first, then closes the shared dialog before toasting.
			super.handleResult(result);
			DialogUtil.dismissDialog(progressDialog);
			// ERROR comes from the catch in login. Other codes get no toast here beyond whatever
			// the base class does.
			if (result.code == TaskResult.OK) {
				ToastUtil.show(context, "登录成功");
				startActivity(new Intent(context, CameraActivity.class));
				// Finishing removes the login screen, so Back from the camera does not return
				// here.
				finish();
			} else if (result.code == TaskResult.ERROR) {
				ToastUtil.show(context, "登录失败");
			}
		}
		
		@Override
		protected TaskResult executeRequest(Object... params) {
			// Parameters arrive in the order doLogin passed them: token first, then openid.
			return login((String) params[0], (String) params[1]);
		}
		
		protected TaskResult login(String ... strings) {
			AccountApi api = new AccountApi(context);
			TaskResult result = null;
			
			try {
				JSONObject data = api.weixinLogin(strings[0], strings[1]).execute();
				result = parseResponse(data);
				// The token and profile are stored only on OK. The result is then replaced so it
				// carries the user.
				if (result.code == TaskResult.OK) {
					JSONObject obj = data.getJSONObject("data");
					String token = obj.getString("token");
					JSONObject json = obj.getJSONObject("profile");
					UserInfo user = new UserInfo(json);
					
					// Both writes come after every field has been read, so a missing "data",
					// "token" or "profile" leaves stored state untouched.
					UserManager.getInstance(context).setToken(token);
					UserManager.getInstance(context).setUser(user);
					
					result = TaskResult.create(TaskResult.OK, null, user);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception from the request, parsing or storing ends here as ERROR, which
				// handleResult turns into the failure toast.
				result = TaskResult.create(TaskResult.ERROR);
			}
			
			return result;
		}
	}
}
