/*
 * Follows taking an order from the home grid. It checks the detail page's web view, then the 抢单
 * button opening RushContractActivity. After a successful take it checks the contact dialog and
 * its dial intent, and that reopening the detail shows 已抢单. A publisher taking its own order must
 * be refused. The helpers are shared: open waits until the accept button shows, accept presses
 * through the contract, and register creates a personal account with the code
 * StubServer.lastSmsCode returns.
 */
package com.fenvetra.activity.homepage;

import static com.fenvetra.activity.homepage.HomeMainFragmentTest.pick;
import static com.fenvetra.activity.homepage.HomeMainFragmentTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.fenvetra.AppTestBase;
import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;
import com.fenvetra.activity.manager.ContactDialogView;
import com.fenvetra.stub.StubServer;
import com.fenvetra.util.Md5Util;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailActivityTest extends AppTestBase {

	@Test
	public void takerTakesAnOrderSeesTheContactAndCallsAndTheOrderThenShowsAsTaken() throws Exception {
		// A newly registered personal account sees only the seed street shop, order 1002, on its
		// grid.
		register("13900139000", "654321");
		MainActivity main = login("13900139000", "654321");
		AdapterView<?> orders = (AdapterView<?>) main.findViewById(R.id.home_gridview);
		waitUntil("the street shops", () -> orders.getAdapter().getCount() == 1);
		pick(orders, "南京西路沿街商铺");
		Intent open = Shadows.shadowOf(main).getNextStartedActivity();
		OrderDetailActivity detail = open(open);
		assertEquals("http://app.orders.example/order/detail?id=1002",
				Shadows.shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());

		// RushContractActivity finishes on success. Its result code and intent are then handed
		// back to the detail by hand, after which the accept button is gone and the contact dialog
		// shows.
		RushContractActivity contract = accept(detail);
		waitUntil("the take", contract::isFinishing);
		assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());
		ShadowActivity.IntentForResult request = Shadows.shadowOf(detail).getNextStartedActivityForResult();
		Shadows.shadowOf(detail).receiveResult(request.intent, Shadows.shadowOf(contract).getResultCode(),
				Shadows.shadowOf(contract).getResultIntent());
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, detail.findViewById(R.id.accept).getVisibility());
		// The contact dialog is taken to be the first fragment the detail holds.
		DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().getFragments().get(0);
		assertTrue(dialog instanceof ContactDialogView);
		assertEquals("王立", text(dialog.getView(), R.id.name));
		assertEquals("13800138000", text(dialog.getView(), R.id.mobile));
		assertEquals("上海浦江商业管理有限公司", text(dialog.getView(), R.id.address));
		// The call button must issue ACTION_DIAL, which opens the dialer without the call
		// permission, for the publisher's mobile.
		dialog.getView().findViewById(R.id.call).performClick();
		Intent dial = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800138000", dial.getDataString());

		// A fresh detail for the same intent reads the taken state from the server. Its button
		// shows 已抢单 and cannot be clicked.
		Button again = (Button) open(open).findViewById(R.id.accept);
		assertEquals("已抢单", again.getText().toString());
		assertTrue(again.isShown() && !again.isClickable());
	}

	@Test
	public void aPublisherCannotTakeItsOwnOrder() throws Exception {
		login(SEED_PHONE, SEED_PASSWORD);
		// The seed account published order 1002, so its take is refused and the contract stays
		// open.
		RushContractActivity contract = accept(open(new Intent().putExtra("orderId", "1002")));
		waitUntil("the refusal", () -> "不能抢自己发布的订单".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(contract.isFinishing());
	}

	static OrderDetailActivity open(Intent intent) throws Exception {
		OrderDetailActivity detail = start(OrderDetailActivity.class, intent);
		// The accept button showing marks the order as loaded. isShown also requires every
		// ancestor to be visible.
		waitUntil("the order", () -> detail.findViewById(R.id.accept).isShown());
		return detail;
	}

	/** Presses 抢单 on the detail and 同意 on the contract it opens. */
	static RushContractActivity accept(OrderDetailActivity detail) {
		detail.findViewById(R.id.accept).performClick();
		// peek leaves the request in the shadow's queue, so a caller can still take it later with
		// getNextStartedActivityForResult, as the take test does.
		ShadowActivity.IntentForResult request = Shadows.shadowOf(detail).peekNextStartedActivityForResult();
		RushContractActivity contract = start(RushContractActivity.class, request.intent);
		contract.findViewById(R.id.accept).performClick();
		return contract;
	}

	/** Registers a personal account through the stub's SMS gateway; returns its id. */
	static String register(String phone, String password) throws Exception {
		post("/cuoapi/member/getVerifyCode", "uid", phone);
		// The code comes from StubServer.lastSmsCode for this phone, so getVerifyCode must be
		// called first. The password is sent as its lower-case MD5.
		String reply = post("/cuoapi/member/userRegister", "ptel", phone, "vcode", StubServer.lastSmsCode(phone),
				"passwd", Md5Util.getMD5LowerCase(password), "pname", "李抢");
		// Pulls the id field out of the reply text with a greedy regex, so with several id fields
		// the last one wins. If the reply has no id, replaceAll returns the whole reply unchanged.
		return reply.replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
