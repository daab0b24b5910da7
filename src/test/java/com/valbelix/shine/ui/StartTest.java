/*
 * Launch test: SplashActivity starts HomeActivity within one second of looper time and then
 * finishes. Home's visible texts are collected, printed and compared, and the six banner dots are
 * checked by the drawable resource each one was created from. The banner moves to page 1 after
 * five seconds and stays there once the activity is destroyed.
 */
package com.valbelix.shine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbelix.shine.R;
import com.valbelix.shine.TestSupport;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app from its launcher and prints the screen it reaches (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
	}

	@Test
	public void splashOpensHomeWhoseBannerMovesOn() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// One second of looper time covers the splash screen's delayed start of Home.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, next).setup();
		HomeActivity home = controller.get();
		StringBuilder texts = new StringBuilder();
		// The expected string starts with a space because collectTexts puts a space before every
		// text.
		collectTexts(home.getWindow().getDecorView(), texts);
		System.out.println("Screen: " + home.getClass().getSimpleName() + " |" + texts);
		assertEquals(" 拍照 相册 设置", texts.toString());
		LinearLayout dots = (LinearLayout) home.findViewById(R.id.linear_layout);
		assertEquals(6, dots.getChildCount());
		assertSelectedDot(dots, 0);

		// Five seconds later the pager is on page 1 and dot 1 is selected.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
		assertSelectedDot(dots, 1);

		// Left with Back, the banner stops moving.
		controller.pause().stop().destroy();
		// Ten more seconds after destroy leave the pager on page 1, so the automatic paging has
		// stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(1, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
	}

	private static void assertSelectedDot(LinearLayout dots, int selected) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			// getCreatedFromResId tells which drawable resource the dot was created from, selected
			// or default.
			int res = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
			assertEquals(i == selected ? R.drawable.shape_oval_guide_selected : R.drawable.shape_oval_guide_default, res);
		}
	}

	private static void collectTexts(View view, StringBuilder out) {
		// Hidden views and their children are skipped, so only texts on screen are collected, in
		// depth-first order.
		if (!view.isShown()) {
			return;
		}
		// TextViews with empty text add nothing.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(' ').append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
