/*
 * Tests that ShareActivity shows the saved image named in extra_save_file and that the three
 * platform buttons share it only once the matching app is installed. It also checks that the right
 * title image opens HomeActivity.
 */
package com.valbelix.shine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.valbelix.shine.R;
import com.valbelix.shine.TestSupport;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
	}

	@Test
	public void sharesSavedImageToInstalledAppsAndGoesHome() throws Exception {
		// The image is an 8x6 JPEG, and the width assert proves that the shown bitmap was decoded
		// from this file.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		String path = file.getPath();
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
				new Intent().putExtra("extra_save_file", path)).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_image_content)).getDrawable()).getBitmap();
		assertEquals(8, shown.getWidth());

		int[] buttons = {R.id.share_btn_weixin, R.id.share_btn_pengyouquan, R.id.share_btn_weibo};
		String[] platforms = {"Wechat", "WechatMoments", "SinaWeibo"};
		String[] missing = {"没有安装微信", "没有安装微信", "没有安装微博"};
		// Before any package is installed, each button shows its missing-app toast and leaves that
		// platform's last share without this path; last is null if nothing was ever shared.
		for (int i = 0; i < 3; i++) {
			click(share, buttons[i]);
			assertEquals(missing[i], ShadowToast.getTextOfLatestToast());
			Platform.ShareParams last = ShareSDK.getPlatform(platforms[i]).getLastShare();
			assertNotEquals(path, last == null ? null : last.imagePath);
		}
		// Installing these two packages lets all three buttons share, because the two Wechat
		// buttons rely on the same package.
		for (String pkg : new String[] {"com.tencent.mm", "com.sina.weibo"}) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			shadowOf(share.getPackageManager()).installPackage(info);
		}
		for (int i = 0; i < 3; i++) {
			click(share, buttons[i]);
			assertEquals(path, ShareSDK.getPlatform(platforms[i]).getLastShare().imagePath);
		}

		share.titleView.rightImage.performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Clears the toasts first, so that each assert sees only the toast caused by this click.
	 */
	private static void click(Activity activity, int id) {
		ShadowToast.reset();
		activity.findViewById(id).performClick();
	}
}
