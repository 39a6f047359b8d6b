/*
 * Tests the home banner. One banner has a target and opens NewsActivity on its page; the other
 * opens nothing. The auto-cycle must not move a page the user has just swiped. The banner's
 * ViewPager is found inside ad_view by its type.
 */
package com.fenvetra.activity.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenvetra.AppTestBase;
import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

public class NewsActivityTest extends AppTestBase {

	@Test
	public void aBannerWithATargetOpensItsPageAndOneWithoutDoesNothing() throws Exception {
		MainActivity main = login(SEED_PHONE, SEED_PASSWORD);
		ViewPager banner = (ViewPager) HomeMainFragmentTest.child((ViewGroup) main.findViewById(R.id.ad_view), ViewPager.class);
		// Two seed banners are expected, and their child order is taken as banner order.
		waitUntil("the banners", () -> banner.getChildCount() == 2);
		banner.getChildAt(0).performClick();
		assertNull(Shadows.shadowOf(main).getNextStartedActivity());

		banner.getChildAt(1).performClick();
		NewsActivity news = start(NewsActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
		assertEquals("http://app.orders.example/news/1",
				Shadows.shadowOf((WebView) news.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void theCycleDoesNotTurnASwipedBannerBack() throws Exception {
		MainActivity main = login(SEED_PHONE, SEED_PASSWORD);
		ViewGroup ad = (ViewGroup) main.findViewById(R.id.ad_view);
		ViewPager banner = (ViewPager) HomeMainFragmentTest.child(ad, ViewPager.class);
		waitUntil("the banners", () -> banner.getChildCount() == 2);
		// The DOWN, the page change and the UP all go through ad_view, so the cycle sees a touch
		// around the swipe. Three seconds of main looper time then let any scheduled turn run.
		ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		banner.setCurrentItem(1);
		ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// Still on banner 1, so the cycle has not turned the swiped page back.
		assertEquals(1, banner.getCurrentItem());
	}
}
