/*
 * Shows a saved image and shares it to WeChat, WeChat Moments or Sina Weibo. The image path comes
 * from the "extra_save_file" extra and is shown in the content view. ShareSDK is initialised in
 * onCreate, before any button can call getPlatform. Each share button first checks that the target
 * app is installed and shows a toast if not. Otherwise it shares the image file and logs a
 * "shine_click_share" analytics event with the target's name. The right title image opens
 * HomeActivity.
 */
package com.valbelix.shine.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.valbelix.lib.util.AnalyticsUtil;
import com.valbelix.lib.util.ToastUtil;
import com.valbelix.shine.R;
import com.valbelix.shine.ui.view.TitleView;
import com.valbelix.shine.util.AppInstallUtil;

import java.io.File;
import java.util.HashMap;

public class ShareActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Path of the file shown and shared by every button.
	 */
	public String imagePath;
	public TitleView titleView;
	public ImageView contentImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imagePath = getIntent().getStringExtra("extra_save_file");
		setContentView(R.layout.activity_share);
		titleView = (TitleView) findViewById(R.id.title);
		
		titleView.rightImage.setOnClickListener(this);
		findViewById(R.id.share_btn_weixin).setOnClickListener(this);
		findViewById(R.id.share_btn_pengyouquan).setOnClickListener(this);
		findViewById(R.id.share_btn_weibo).setOnClickListener(this);
		
		contentImage = (ImageView) findViewById(R.id.share_image_content);
		contentImage.setImageURI(Uri.fromFile(new File(imagePath)));
		
		// Must run before any click, since each share button asks ShareSDK for a platform.
		ShareSDK.initSDK(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_btn_weixin:
			if (!AppInstallUtil.isWeixinInstalled(this)) {
				ToastUtil.show(this, "没有安装微信");
			} else {
				Wechat.ShareParams sp = new Wechat.ShareParams();
				sp.imagePath = imagePath;
				sp.shareType = 2;
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				// No listener is set, so the share outcome never reaches this screen.
				wechat.share(sp);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", "微信");
				// The event is logged once share returns, whatever the share's outcome.
				AnalyticsUtil.onEvent(this, "shine_click_share", map);
			}
			break;
		case R.id.share_btn_pengyouquan:
			if (!AppInstallUtil.isWeixinInstalled(this)) {
				ToastUtil.show(this, "没有安装微信");
			} else {
				Wechat.ShareParams wmp = new Wechat.ShareParams();
				wmp.imagePath = imagePath;
				wmp.shareType = 2;
				// Uses the same Wechat.ShareParams type and share type as the chat share; only the
				// platform differs.
				Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
				wechatMoments.share(wmp);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", "朋友圈");
				AnalyticsUtil.onEvent(this, "shine_click_share", map);
			}
			break;
		case R.id.share_btn_weibo:
			if (!AppInstallUtil.isWeiboInstalled(this)) {
				ToastUtil.show(this, "没有安装微博");
			} else {
				SinaWeibo.ShareParams swp = new SinaWeibo.ShareParams();
				swp.imagePath = imagePath;
				// Weibo params set the share type through a setter, not a field.
				swp.setShareType(2);
				Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
				sinaWeibo.share(swp);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", "微博");
				AnalyticsUtil.onEvent(this, "shine_click_share", map);
			}
			break;
		case R.id.title_image_right:
			// Opens HomeActivity without finishing, so this screen stays on the back stack.
			startActivity(new Intent(this, HomeActivity.class));
			break;
		}
	}
	
}
