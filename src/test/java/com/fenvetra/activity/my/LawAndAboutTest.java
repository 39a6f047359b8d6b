/*
 * Opens the law list and the about page from the mine tab. The list shows three laws and loads no
 * further page. Its first item opens a detail screen whose web view loads the first entry of
 * Constants.LAW_URL.
 */
package com.fenvetra.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;
import com.fenvetra.application.Constants;
import com.fenvetra.view.LoadMoreListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LawAndAboutTest extends MineTestBase {

	@Test
	public void readALawAndTheAboutPage() throws Exception {
		MainActivity main = login(SEED_PHONE, SEED_PASSWORD);
		main.findViewById(R.id.my_law).performClick();
		// Clicks only record the started intent; the test starts each screen itself from it.
		LawListActivity laws = start(LawListActivity.class, shadowOf(main).getNextStartedActivity());
		final LoadMoreListView list = (LoadMoreListView) laws.findViewById(R.id.law_listview);
		// Footer views are subtracted so the load-more footer is not counted as a law.
		waitUntil("laws", () -> list.getCount() - list.getFooterViewsCount() == 3);
		// Asks for a second page; the server has none, so a "no more" toast appears and the count
		// stays at 3.
		list.onLoadMore();
		waitUntil("last page", () -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, list.getCount() - list.getFooterViewsCount());

		// Item 0 maps to Constants.LAW_URL[0], checked through the web view's last loaded URL.
		list.performItemClick(null, 0, 0);
		LawDetailActivity law = start(LawDetailActivity.class, shadowOf(laws).getNextStartedActivity());
		assertEquals(Constants.LAW_URL[0], shadowOf((WebView) law.findViewById(R.id.webView)).getLastLoadedUrl());

		main.findViewById(R.id.my_about).performClick();
		AboutActivity about = start(AboutActivity.class, shadowOf(main).getNextStartedActivity());
		assertEquals("关于我们", text(about, R.id.top_bar_title));
	}
}
