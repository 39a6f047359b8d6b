/*
 * Tests the mall screen reached from the home tab: its store grid, a store's click opening that
 * store's order detail, and how paging interacts with pull-to-refresh. openTheMall logs in, waits
 * for the single seed mall and returns the intent that picking the mall starts; each test then
 * launches that intent itself. The paging test reaches the private listeners of the scroll view
 * and the swipe layout through reflection, because Robolectric draws no gestures.
 */
package com.fenvetra.activity.homepage;

import static com.fenvetra.activity.homepage.HomeMainFragmentTest.names;
import static com.fenvetra.activity.homepage.HomeMainFragmentTest.pick;
import static com.fenvetra.activity.homepage.HomeMainFragmentTest.post;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.fenvetra.AppTestBase;
import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;
import com.fenvetra.view.MyScrollView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

public class BrandStoreActivityTest extends AppTestBase {

	@Test
	public void aMallOpensItsStoresAndAStoreItsOrder() throws Exception {
		BrandStoreActivity mall = start(BrandStoreActivity.class, openTheMall());
		AdapterView<?> stores = (AdapterView<?>) mall.findViewById(R.id.brand_store_gridview);
		// The seed mall holds one store, L1-08, whose order is 1001.
		waitUntil("the stores", () -> names(stores, R.id.store_name_tv).equals(asList("L1-08")));

		pick(stores, "L1-08");
		Intent order = Shadows.shadowOf(mall).getNextStartedActivity();
		assertEquals("1001", order.getStringExtra("orderId"));
		OrderDetailActivity detail = OrderDetailActivityTest.open(order);
		assertEquals("http://app.orders.example/order/detail?id=1001",
				Shadows.shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void aPullWhileTheNextPageLoadsShowsTheFirstPage() throws Exception {
		Intent open = openTheMall();
		// With the seed store this makes eleven stores. The first page holds ten, so reaching the
		// bottom asks for page two.
		for (int i = 1; i <= 10; i++) {
			post("/cuoapi/publish/pulishOrder", "uid", "10001", "nonBrand", "0", "shop_id",
					open.getStringExtra("tag_shop_id"), "name", "铺位" + i, "reward", "100", "payType", "5");
		}
		BrandStoreActivity mall = start(BrandStoreActivity.class, open);
		AdapterView<?> stores = (AdapterView<?>) mall.findViewById(R.id.brand_store_gridview);
		waitUntil("the first page", () -> stores.getAdapter().getCount() == 10);
		((MyScrollView.OnBorderListener) ReflectionHelpers.getField(mall.findViewById(R.id.brand_store_scrollview),
				"mOnBorderListener")).onBottom();
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(mall.findViewById(R.id.brand_store_swipelayout),
				"mListener")).onRefresh();
		// onBottom asks for the second page and onRefresh for the first, before either has
		// answered. After both answers the grid must show ten rows, so the refreshed first page is
		// not left with page two appended.
		waitForAnswers();
		assertEquals(10, stores.getAdapter().getCount());
	}

	/** Logs in and picks the seed mall on the home tab; the intent that opens its stores. */
	private static Intent openTheMall() throws Exception {
		MainActivity main = login(SEED_PHONE, SEED_PASSWORD);
		AdapterView<?> malls = (AdapterView<?>) main.findViewById(R.id.home_listview);
		waitUntil("the malls", () -> malls.getAdapter().getCount() == 1);
		pick(malls, "浦江天地广场");
		// MainActivity does not launch the mall screen itself. Its intent is taken from the shadow
		// and launched by the caller.
		return Shadows.shadowOf(main).getNextStartedActivity();
	}
}
