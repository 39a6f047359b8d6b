/*
 * Tests the city picker reached from the home tab: the located header, the hot-city grid, the
 * letter index strip, and picking a city from the expandable list. Picking a city saves it in
 * UserPreferences and the home tab reloads its malls and street shops for that city. Before the
 * switch, both home lists are narrowed to the area 徐汇区; after it, both report 全部, so a city change
 * resets the area. areaFilter reads that area back from the filter popup.
 */
package com.fenvetra.activity.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvetra.AppTestBase;
import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;
import com.fenvetra.activity.homepage.HomeMainFragmentTest;
import com.fenvetra.db.UserPreferences;
import com.fenvetra.model.FilterItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

public class CityActivityTest extends AppTestBase {

	@Test
	public void pickedCityIsSavedAndTheHomeTabReloadsForIt() throws Exception {
		MainActivity main = login(SEED_PHONE, SEED_PASSWORD);
		AdapterView<?> malls = (AdapterView<?>) main.findViewById(R.id.home_listview);
		AdapterView<?> orders = (AdapterView<?>) main.findViewById(R.id.home_gridview);
		// Starts in 上海 with one mall. Both area filters are then narrowed, so the later reload can
		// be checked for clearing them.
		waitUntil("the malls of 上海", () -> malls.getAdapter().getCount() == 1);
		main.findViewById(R.id.home_filter_normal_tv).performClick();
		HomeMainFragmentTest.filter(main, "区域", "徐汇区");
		waitUntil("no street shops in 徐汇区", () -> orders.getAdapter().getCount() == 0);
		main.findViewById(R.id.home_filter_brand_tv).performClick();
		HomeMainFragmentTest.filter(main, "区域", "徐汇区");
		waitUntil("no malls in 徐汇区", () -> malls.getAdapter().getCount() == 0);
		main.findViewById(R.id.city).performClick();
		// The city view starts CityActivity for a result. Robolectric does not launch it, so its
		// intent is replayed into a CityActivity built here.
		ShadowActivity.IntentForResult request = Shadows.shadowOf(main).getNextStartedActivityForResult();
		CityActivity city = start(CityActivity.class, request.intent);

		// No location fix exists under the test, so the header shows 定位失败.
		assertEquals("定位失败", ((TextView) city.findViewById(R.id.location)).getText().toString());
		assertEquals(11, ((AdapterView<?>) city.findViewById(R.id.domainGridview)).getAdapter().getCount());
		// the index strip: 定位, 热门, 全部, then the letters B C G H N S T W X
		View letters = city.findViewById(R.id.letterView);
		// Touches at 7.5/12 of the strip's height, the middle of the eighth of twelve equal cells.
		// Counting 定位, 热门, 全部, B, C, G, H gives seven cells, so the eighth is N. Adding or
		// removing a city letter moves this target.
		long t = SystemClock.uptimeMillis();
		letters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, letters.getHeight() * 7.5f / 12, 0));
		assertEquals("N", ((TextView) city.findViewById(R.id.index)).getText().toString());

		ExpandableListView list = (ExpandableListView) city.findViewById(R.id.expandListView);
		// Group 0, child 0 is 北京. The packed position is turned into a flat list position, so the
		// group headers above it are counted in.
		int beijing = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
		list.performItemClick(list.getAdapter().getView(beijing, null, list), beijing, 0);
		assertTrue(city.isFinishing());
		assertEquals("北京", UserPreferences.getInstance().getUsefulCity(city).name);

		// Delivers RESULT_OK to MainActivity by hand, because the finishing CityActivity's result
		// is not routed back here. The chosen city itself is read from UserPreferences.
		Shadows.shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
		waitUntil("the malls of 北京", () -> malls.getAdapter().getCount() == 1
				&& "北京".equals(((TextView) main.findViewById(R.id.city)).getText().toString())
				&& "京华购物中心".equals(((TextView) malls.getAdapter().getView(0, null, malls)
						.findViewById(R.id.shop_name_tv)).getText().toString()));
		waitUntil("no street shops in 北京", () -> orders.getAdapter().getCount() == 0);
		// The mall list's filter shows 全部, and after switching to the street-shop list its own
		// filter shows 全部 too.
		assertEquals("全部", areaFilter(main));
		main.findViewById(R.id.home_filter_normal_tv).performClick();
		assertEquals("全部", areaFilter(main));
	}

	/** What the filter popup shows in its area row. */
	private static String areaFilter(MainActivity main) {
		// Opens the popup and dismisses it at once. The adapter stays readable after the dismiss,
		// and row 0 is taken to be the area row.
		main.findViewById(R.id.home_filter_iv).performClick();
		PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView rows = (ListView) pop.getContentView().findViewById(R.id.filter_pop_lv);
		pop.dismiss();
		return ((FilterItem) rows.getAdapter().getItem(0)).filterContent;
	}

	@Test
	public void withoutALocationTheLocatedHeaderPicksNothing() {
		// Started with no intent and no location fixed, so a tap on the header must leave the
		// picker open.
		CityActivity city = start(CityActivity.class, null);
		city.findViewById(R.id.location).performClick();
		assertFalse(city.isFinishing());
	}
}
