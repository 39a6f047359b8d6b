/*
 * Checks the publisher's order list as it appears in the main screen's second tab and in the
 * publish-manager screen. The row being checked has one taker, registered over the stub's API
 * before login. The test then uses the manager's title pop-up to switch to the taken-order screen.
 */
package com.fenvetra.activity.manager;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class PublishedListTest extends PublishedTestBase {

	@Test
	public void managerTabAndPublishManagerListMyOrdersAndTheKindPopSwitchesToTakes() throws Exception {
		// One take makes the row's take counter read a count of one.
		take("13900139001", "1001");
		MainActivity main = login(SEED_PHONE, SEED_PASSWORD);
		// The tab strip's tab views sit inside its first child, so index 1 is the second tab,
		// which is also pager item 1.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabstrip)).getChildAt(0);
		assertEquals("发单管理", ((TextView) tabs.getChildAt(1)).getText().toString());
		tabs.getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) main.findViewById(R.id.my_viewpager)).getCurrentItem());
		ListView tab = (ListView) main.findViewById(R.id.publish_listview);
		waitUntil("the published tab", () -> rows(tab).getCount() == 2);
		// two reloads at once: each first page replaces the list
		PublishFragment.postBroadcastReceiver(main);
		PublishFragment.postBroadcastReceiver(main);
		waitForAnswers();
		assertEquals(2, rows(tab).getCount());
		// Row 1 of the two seed orders is order 1001, the one the take above went to.
		View row = rows(tab).getView(1, null, tab);
		assertEquals("单号:  1001", text(row, R.id.publish_adapter_orderNo));
		assertEquals("浦江天地广场一层临街铺位 L1-08", text(row, R.id.publish_adapter_name));
		assertEquals("已支付", text(row, R.id.publish_adapter_payState));
		assertEquals("诚意金 2000元", text(row, R.id.publish_adapter_cash));
		assertEquals("已有1人抢单", text(row, R.id.publish_adapter_takeordercnt));

		main.findViewById(R.id.my_publish).performClick();
		PublishManagerActivity manager = next(main, PublishManagerActivity.class);
		ListView list = (ListView) manager.findViewById(R.id.publish_listview);
		waitUntil("the list", () -> rows(list).getCount() == 2);
		manager.findViewById(R.id.top_bar_title).performClick();
		// The title opens a PopupWindow, not an activity, so its view is read from the application
		// shadow's latest pop-up.
		View pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.rushManager).performClick();
		next(manager, RushManagerActivity.class);
	}
}
