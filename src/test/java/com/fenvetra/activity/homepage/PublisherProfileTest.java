/*
 * Checks that the publisher link in an order's detail web page opens the right profile. The seed
 * company's order 1002 opens CompanylInfoActivity, with its phone, order count, call and order
 * list. An order published by a newly registered person opens PersonalInfoActivity.
 * linkOfDetailPage fetches the page the web view loaded, finds its first myapp: link and feeds it
 * to the detail's WebViewClient. It returns the intent that client started.
 */
package com.fenvetra.activity.homepage;

import static com.fenvetra.activity.homepage.HomeMainFragmentTest.pick;
import static com.fenvetra.activity.homepage.HomeMainFragmentTest.post;
import static com.fenvetra.activity.homepage.OrderDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.fenvetra.AppTestBase;
import com.fenvetra.activity.R;
import com.fenvetra.activity.my.company.CompanylInfoActivity;
import com.fenvetra.activity.my.personal.PersonalInfoActivity;

import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Shadows;

public class PublisherProfileTest extends AppTestBase {

	@Test
	public void theDetailPageLinkOpensThePublishersProfileWithItsOrders() throws Exception {
		String person = OrderDetailActivityTest.register("13900139000", "654321");
		// The reply's order_id is pulled out with a regex, the same way register reads id.
		String order = post("/cuoapi/publish/pulishOrder", "uid", person, "nonBrand", "1", "city", "310100",
				"name", "李抢的铺位", "reward", "500", "payType", "5").replaceAll(".*\"order_id\":\"(\\d+)\".*", "$1");
		login(SEED_PHONE, SEED_PASSWORD);

		CompanylInfoActivity company = start(CompanylInfoActivity.class, linkOfDetailPage("1002"));
		waitUntil("the company", () -> "上海浦江商业管理有限公司".equals(text(company.getWindow().getDecorView(), R.id.name)));
		assertEquals("13800138000", text(company.getWindow().getDecorView(), R.id.phone));
		// fabu shows 2 for the company, whose list holds both order 1001 and order 1002.
		assertEquals("2", text(company.getWindow().getDecorView(), R.id.fabu));
		// call takes a View and is invoked with null here, so it must not rely on its argument.
		company.call(null);
		assertEquals("tel:13800138000", Shadows.shadowOf(company).getNextStartedActivity().getDataString());
		pick((AdapterView<?>) company.findViewById(R.id.listView), "浦江天地广场一层临街铺位");
		assertEquals("1001", Shadows.shadowOf(company).getNextStartedActivity().getStringExtra("orderId"));

		// the take side of a company that took no order
		CompanylInfoActivity taker = start(CompanylInfoActivity.class, new Intent().putExtra("id", "10001").putExtra("take", true));
		// Opens the take side of the same company; only its name is checked.
		waitUntil("the taker", () -> "上海浦江商业管理有限公司".equals(text(taker.getWindow().getDecorView(), R.id.name)));

		PersonalInfoActivity personal = start(PersonalInfoActivity.class, linkOfDetailPage(order));
		waitUntil("the person", () -> "李抢".equals(text(personal.getWindow().getDecorView(), R.id.name)));
		assertEquals("1", text(personal.getWindow().getDecorView(), R.id.qiangdanCount));
	}

	/** Opens the order's detail and follows the publisher's link of its web page. */
	static Intent linkOfDetailPage(String orderId) throws Exception {
		OrderDetailActivity detail = OrderDetailActivityTest.open(new Intent().putExtra("orderId", orderId));
		WebView web = (WebView) detail.findViewById(R.id.webView);
		// Fetches the loaded URL again over plain HTTP to read the page's HTML, because
		// Robolectric's WebView renders nothing.
		String page = new Scanner(new URL(Shadows.shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8")
				.useDelimiter("\\A").next();
		// Takes the first href starting with myapp:. If there is none, find returns false and
		// group throws IllegalStateException. The HTML-escaped ampersands are turned back into &
		// before the URL reaches the client.
		Matcher link = Pattern.compile("href=\"(myapp:[^\"]*)\"").matcher(page);
		link.find();
		// the screen handles the link: the page stays
		assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&")));
		// The intent the client started is the profile screen to open.
		return Shadows.shadowOf(detail).getNextStartedActivity();
	}
}
