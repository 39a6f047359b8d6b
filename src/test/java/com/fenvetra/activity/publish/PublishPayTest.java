/*
 * Drives publishing and paying for a shop under Robolectric against the stub server. The first
 * test runs the whole flow: accepting the contract opens the pay screen, a payment way is picked
 * in its dialog, and paying opens the bank screen. Its bill page must show the return link only
 * after the server marks the bill paid, and following that link must list the order as paid. The
 * other tests check which reward gets totalled and that republishing keeps the publish screen's
 * fields.
 */
package com.fenvetra.activity.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;
import com.fenvetra.model.Location;
import com.fenvetra.stub.StubServer;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class PublishPayTest extends PublishTestBase {

	@Test
	public void acceptedContractPaysAtTheBankWhichAloneSettlesTheBill() throws Exception {
		MainActivity main = login(SEED_PHONE, SEED_PASSWORD);
		// what PublishDialogView hands on for a street shop
		PublishContractActivity contract = start(PublishContractActivity.class, new Intent(RuntimeEnvironment
				.getApplication(), PublishContractActivity.class).putExtra("nonBrand", 1).putExtra("storeInfo",
				new Location(31.237, 121.499, "正大广场", "310000", "310100", "", "浦东新区陆家嘴西路168号"))
				.putExtra("name", "陆家嘴铺").putExtra("introduction", "简介").putExtra("images", "http://upload.qiniu.example/files/9")
				.putExtra("reward", "1000").putExtra("expandInfo", "{\"house_type\":\"2\"}"));
		contract.accept(null);
		PublishPayActivity pay = next(PublishPayActivity.class);
		// The expected totals, 1050.0 for a reward of 1000 here and 2100.0 for 2000 in the next
		// test, are the reward plus 5% of it.
		waitUntil("the total", () -> "本次总共需要支付：1050.0元".equals(text(pay, R.id.allCash)));

		pay.payType(null);
		PayWayFragment way = dialog(pay, PayWayFragment.class);
		way.getView().findViewById(R.id.yinlian).performClick();
		way.getView().findViewById(R.id.pay).performClick();
		// The way is chosen in the dialog first; pay(null) on the screen is then expected to start
		// the bank screen, which next() waits for and starts.
		pay.pay(null);
		PayCmbActivity bank = next(PayCmbActivity.class);
		WebView web = (WebView) bank.findViewById(R.id.webView);
		// Robolectric's web view fetches nothing, so the bill page's address is read from its
		// shadow and the page is fetched with get().
		String billPage = shadowOf(web).getLastLoadedUrl();
		String page = get(billPage);
		assertTrue(page, page.contains("金额：1050.00元") && page.contains("未支付"));
		assertFalse(page.contains("myapp:"));

		assertTrue(StubServer.markPaid("1003"));
		page = get(billPage);
		assertTrue(page, page.contains("已支付") && page.contains("href=\"myapp:payStatus=1\""));
		// Follows the return link as the web view would, through the app's own WebViewClient,
		// which must then start the main screen.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "myapp:payStatus=1");
		started(MainActivity.class);
		ListView mine = (ListView) main.findViewById(R.id.publish_listview);
		waitUntil("the published list", () -> "陆家嘴铺 已支付".equals(PublishOrderTest.row(mine, 0)));
	}

	@Test
	public void anAmountTypedBeforeTheRateHasArrivedIsTheOneTotalled() throws Exception {
		login(SEED_PHONE, SEED_PASSWORD);
		ActivityController<PublishPayActivity> c = Robolectric.buildActivity(PublishPayActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), PublishPayActivity.class).putExtra("orderId", "1001")
				.putExtra("reward", "1000")).create().start().postCreate(null).resume();
		// no answer is handled before the screen shows
		type(c.get(), R.id.reward, "2000");
		// visible() lets the pending answers be handled only after 2000 was typed, so the total
		// must come from the field and not from the intent's 1000.
		PublishPayActivity pay = c.visible().get();
		waitUntil("the total", () -> "本次总共需要支付：2100.0元".equals(text(pay, R.id.allCash)));
	}

	@Test
	public void republishOnThePaySuccessScreenReturnsToThePublishScreenAsItWas() throws Exception {
		login(SEED_PHONE, SEED_PASSWORD);
		ActivityController<PublishActivity> pc = Robolectric.buildActivity(PublishActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), PublishActivity.class).putExtra("nonbrand", 1)).setup();
		type(pc.get(), R.id.name, "陆家嘴铺");
		start(PaySuccessActivity.class, new Intent()).rePublish(null);
		// The start that rePublish made is handed to the existing publish screen as a new intent,
		// so the name typed earlier must still be there.
		pc.newIntent(started(PublishActivity.class));
		assertEquals("陆家嘴铺", text(pc.get(), R.id.name));
	}

	/** The page at the address, as the bank page's web view would load it. */
	private static String get(String url) throws Exception {
		// The \\A delimiter matches only at the start of input, so next() returns the whole body
		// as one token.
		return new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
	}
}
