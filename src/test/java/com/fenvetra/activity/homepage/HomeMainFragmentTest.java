/*
 * Exercises the home tab against the backend. It covers the mall list and street-shop grid, the
 * filter popup and its choosers, pull-to-refresh and paging. It also checks that an area choice
 * survives a restart and an open chooser survives recreation. It holds helpers the other homepage
 * tests import: post sends a form and insists on code 0, and publish adds a street-shop order
 * through post. filter drives the popup and its chooser dialog, and pick, names, texts and child
 * find rows and views by their text or type.
 */
package com.fenvetra.activity.homepage;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvetra.AppTestBase;
import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class HomeMainFragmentTest extends AppTestBase {

	@Test
	public void homeTabListsMallsAndOrdersAndItsFiltersChangeWhatTheServerReturns() throws Exception {
		// One published shop joins the seed street shop, giving two orders to sort and filter.
		// Filtering to 餐饮 later keeps only this shop, which is published with bizType 1.
		publish("街角咖啡铺", "3000", "1");
		MainActivity main = login(SEED_PHONE, SEED_PASSWORD);
		AdapterView<?> malls = (AdapterView<?>) main.findViewById(R.id.home_listview);
		AdapterView<?> orders = (AdapterView<?>) main.findViewById(R.id.home_gridview);
		// The default order lists the new shop first. Sorting by 赏金↑ puts the seed shop first, so
		// the seed's reward is below this shop's 3000.
		waitUntil("both lists", () -> names(malls, R.id.shop_name_tv).equals(asList("浦江天地广场"))
				&& names(orders, R.id.store_name_tv).equals(asList("街角咖啡铺", "南京西路沿街商铺")));
		assertEquals("上海", ((TextView) main.findViewById(R.id.city)).getText().toString());

		// Switches the tab to its street-shop grid, so the filters below apply to that grid.
		main.findViewById(R.id.home_filter_normal_tv).performClick();
		assertEquals(View.VISIBLE, orders.getVisibility());
		filter(main, "排序", "赏金↑");
		waitUntil("sorted by reward", () -> names(orders, R.id.store_name_tv)
				.equals(asList("南京西路沿街商铺", "街角咖啡铺")));
		filter(main, "业态类型", "餐饮");
		waitUntil("business type", () -> names(orders, R.id.store_name_tv).equals(asList("街角咖啡铺")));
		filter(main, "地产类型", "购物中心");
		// Neither street shop is of type 购物中心, so the property filter empties the grid.
		waitUntil("property type", () -> orders.getAdapter().getCount() == 0);

		// The mall list keeps its own filter. 徐汇区 empties it, and 全部 brings the one 上海 mall back.
		main.findViewById(R.id.home_filter_brand_tv).performClick();
		filter(main, "区域", "徐汇区");
		waitUntil("area", () -> malls.getAdapter().getCount() == 0);
		filter(main, "区域", "全部");
		waitUntil("area", () -> malls.getAdapter().getCount() == 1);
	}

	@Test
	public void pullingDownReloadsAndReachingTheBottomLoadsTheNextPage() throws Exception {
		MainActivity main = login(SEED_PHONE, SEED_PASSWORD);
		AdapterView<?> orders = (AdapterView<?>) main.findViewById(R.id.home_gridview);
		main.findViewById(R.id.home_filter_normal_tv).performClick();
		// Only the seed shop shows at first. The ten shops published after it appear only once a
		// refresh asks again.
		waitUntil("the first page", () -> orders.getAdapter().getCount() == 1);
		for (int i = 1; i <= 10; i++) {
			publish("铺位" + i, "100", "2");
		}
		// a pull gesture ends in the spinner's animation, which nothing draws here: its listener is called
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipeLayout);
		SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(swipe, "mListener");
		pull.onRefresh();
		// Eleven shops exist, but a page holds ten.
		waitUntil("the refreshed first page", () -> orders.getAdapter().getCount() == 10);
		ScrollView scroll = (ScrollView) main.findViewById(R.id.home_scrollview);
		// a pull while the second page loads: the pull's first page follows that page's answer
		scroll.scrollTo(0, 100000);
		pull.onRefresh();
		waitForAnswers();
		// Ten rows remain after both answers, so the second page's rows are not left appended to
		// the refreshed first page.
		assertEquals(10, orders.getAdapter().getCount());
		// Scrolls back to the top first, so the next scroll to the bottom is a fresh arrival at
		// the border and asks for page two.
		scroll.scrollTo(0, 0);
		scroll.scrollTo(0, 100000);
		waitUntil("the second page", () -> orders.getAdapter().getCount() == 11);
	}

	@Test
	public void aChosenAreaStillFiltersAfterARestart() throws Exception {
		// A new MainActivity, started after the choice, must still get no malls for 徐汇区.
		filter(login(SEED_PHONE, SEED_PASSWORD), "区域", "徐汇区");
		MainActivity again = start(MainActivity.class, null);
		waitForAnswers();
		assertEquals(0, ((AdapterView<?>) again.findViewById(R.id.home_listview)).getAdapter().getCount());
	}

	@Test
	public void theSortChooserComesBackWhenTheScreenIsRecreated() throws Exception {
		login(SEED_PHONE, SEED_PASSWORD);
		// Uses a controller rather than the activity login returned, so that recreate can destroy
		// and rebuild the same screen.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		screen.get().findViewById(R.id.home_filter_iv).performClick();
		View content = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pick((ListView) content.findViewById(R.id.filter_pop_lv), "排序");
		waitUntil("the chooser", () -> chooser(screen.get()) != null);
		screen.recreate();
		// After recreate, screen.get() returns the new activity, and the chooser dialog fragment
		// must come back with a view.
		waitUntil("the chooser again", () -> chooser(screen.get()) != null);
	}

	/** Publishes an open street-shop order of the seed publisher in 静安区, 上海 (deposit mode). */
	static void publish(String name, String reward, String bizType) throws Exception {
		// jsonStr is a one-element JSON array built by string concatenation, with bizType inserted
		// as given.
		post("/cuoapi/publish/pulishOrder", "uid", "10001", "nonBrand", "1", "province", "310000",
				"city", "310100", "area", "310106", "name", name, "reward", reward, "payType", "5",
				"jsonStr", "[{\"allowBizType\":\"" + bizType + "\",\"house_type\":\"1\"}]");
	}

	/**
	 * Takes alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException on the
	 * last key. Values are URL-encoded as UTF-8 and keys are not, so post(p, "a", "1", "b", "x y")
	 * sends a=1&b=x+y.
	 */
	static String post(String path, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		// Appends the path to the backend host. setDoOutput together with writing a body makes
		// HttpURLConnection send a POST.
		HttpURLConnection c = (HttpURLConnection) new URL("http://app.backend.example" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		// A Scanner with the \A delimiter reads the whole body as one token; an empty body makes
		// next throw NoSuchElementException. An HTTP error status makes getInputStream throw
		// before this point. The assertion message is the reply itself, and callers parse ids out
		// of the returned text.
		String reply = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(reply, reply.startsWith("{\"code\":0"));
		return reply;
	}

	/** Opens the filter popup, picks its row, then the choice in the chooser that opens. */
	public static void filter(MainActivity main, String row, String choice) throws Exception {
		// The popup is found as the latest one the application shadow recorded, so it must have
		// opened just now.
		main.findViewById(R.id.home_filter_iv).performClick();
		View content = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pick((ListView) content.findViewById(R.id.filter_pop_lv), row);
		// The chooser opens as a dialog fragment, possibly only after a reply. Waiting until one
		// has a view, and then until none has, keeps successive filter calls from picking in a
		// stale dialog.
		waitUntil("the chooser of " + row, () -> chooser(main) != null);
		pick((ListView) chooser(main).getView().findViewById(R.id.listView), choice);
		waitUntil("the chooser to close", () -> chooser(main) == null);
	}

	static DialogFragment chooser(MainActivity main) {
		// Returns the first DialogFragment that has a view, skipping any listed fragment without
		// one. Returns null when no dialog shows.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof DialogFragment && f.getView() != null) {
				return (DialogFragment) f;
			}
		}
		return null;
	}

	/** Clicks the row that shows the text. */
	static void pick(AdapterView<?> list, String text) {
		// Each row is built fresh by the adapter with no convert view, so it reflects current data
		// even if the list has not laid out. The click passes the position as the id too. Throws
		// AssertionError when no row shows the text.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, (ViewGroup) list);
			// Matches the whole text of some TextView in the row, not a substring.
			if (texts(row).contains(text)) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/**
	 * Reads the TextView with the given id in each freshly built row. A row that lacks that id
	 * throws NullPointerException.
	 */
	static List<String> names(AdapterView<?> list, int id) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, (ViewGroup) list);
			names.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return names;
	}

	/**
	 * Collects text depth-first in child order. Buttons count as TextViews, and a view that is
	 * neither a TextView nor a ViewGroup adds nothing.
	 */
	static List<String> texts(View v) {
		List<String> texts = new ArrayList<String>();
		if (v instanceof TextView) {
			texts.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return texts;
	}

	/**
	 * Searches depth-first and returns the first view that is an instance of type, testing each
	 * child before its descendants. g itself is not tested, and null comes back when nothing
	 * matches.
	 */
	static View child(ViewGroup g, Class<?> type) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			View found = type.isInstance(v) ? v : v instanceof ViewGroup ? child((ViewGroup) v, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
