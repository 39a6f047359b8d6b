/*
 * Helpers shared by the publisher-side tests, in two groups. The first group changes server state
 * directly through the stub's HTTP API: api and json post forms, and publishUnpaid, take and meet
 * chain API calls to build orders, takers and meetings. The second group drives screens: it opens
 * the detail, reads the operation pop-up and its visible rows, presses dialogs, and follows
 * started intents. meet expects the order to have been taken already, and detail waits for the
 * page to load before any operation is pressed.
 */
package com.fenvetra.activity.manager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvetra.AppTestBase;
import com.fenvetra.activity.R;
import com.fenvetra.stub.StubServer;
import com.fenvetra.util.Md5Util;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the publisher-side tests: server state set up over the stub's HTTP API (the seed publisher is 10001). */
public abstract class PublishedTestBase extends AppTestBase {

	/** POSTs the form to /cuoapi/{path} and returns the reply's data as text; a refusal fails. */
	protected static String api(String path, String... kv) throws Exception {
		// kv is read as key, value pairs. Keys go in as they are and values are URL-encoded, and
		// an odd count fails on the missing value.
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://app.backend.example/cuoapi/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes("UTF-8"));
		}
		// The \A delimiter makes next() return the whole reply body as one token.
		JSONObject reply = new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
		// A non-zero code fails the test, using the reply's msg as the failure message.
		assertEquals(reply.optString("msg"), 0, reply.getInt("code"));
		// A reply without data gives "", so json() on such a call fails to parse.
		return reply.opt("data") == null ? "" : reply.get("data").toString();
	}

	protected static JSONObject json(String path, String... kv) throws Exception {
		// Works only for calls whose data is a JSON object.
		return new JSONObject(api(path, kv));
	}

	/** A new unpaid street-shop order of the seed publisher. */
	protected static String publishUnpaid(String name) throws Exception {
		// An empty payType is what leaves this order unpaid, with the reward of 800 that the pay
		// tests total at 840.0.
		return json("publish/pulishOrder", "uid", "10001", "nonBrand", "1", "province", "310000", "city", "310100",
				"area", "310106", "name", name, "reward", "800", "payType", "").getString("order_id");
	}

	/** Registers a personal user with the phone, who takes the order; returns the user's id. */
	protected static String take(String phone, String orderId) throws Exception {
		// A verify code must be requested first, so that the stub has an SMS code to hand back for
		// registration.
		api("member/getVerifyCode", "uid", phone);
		// Both passwords are sent as lower-case MD5. For an eleven-digit phone, substring(9) keeps
		// its last two digits, which the takers list shows after the name.
		String uid = json("member/userRegister", "ptel", phone, "vcode", StubServer.lastSmsCode(phone), "passwd",
				Md5Util.getMD5LowerCase(SEED_PASSWORD), "pname", "李明" + phone.substring(9), "pid", "", "pidpic", "",
				"paypwd", Md5Util.getMD5LowerCase("654321")).getString("id");
		api("index/takeOrder", "uid", uid, "order_id", orderId);
		return uid;
	}

	/** The taker scans the order's QR code and confirms the meeting; returns the take id. */
	protected static String meet(String uid, String orderId) throws Exception {
		// The order's QR code must be made first; qrCodeText reads the code that this call
		// creates.
		api("manager/getQbcode", "id", orderId, "uid", "10001");
		String takeId = json("manager/scanQbcode", "uid", uid, "qbcode", StubServer.qrCodeText(orderId)).getString("id");
		// The business type and area sent here are what the publisher's confirm screen later
		// shows.
		api("manager/confrimMeet", "id", takeId, "order_id", orderId, "exp_biz_type", "餐饮", "exp_lease_area", "120",
				"exp_rent_price", "12", "meetUserId", uid);
		return takeId;
	}

	/** Opens the order's detail screen as the list does and waits for its page. */
	protected static PublishDetailActivity detail(String orderId) throws Exception {
		// The reward extra is always 800, whatever the order.
		return detail(new Intent(RuntimeEnvironment.getApplication(), PublishDetailActivity.class).putExtra("id", orderId)
				.putExtra("reward", "800"));
	}

	protected static PublishDetailActivity detail(Intent intent) throws Exception {
		PublishDetailActivity d = start(PublishDetailActivity.class, intent);
		// The WebView has no URL until the detail data has arrived, so a null URL means not loaded
		// yet.
		waitUntil("the detail page", () -> ((WebView) d.findViewById(R.id.webView)).getUrl() != null);
		return d;
	}

	/** Presses the operation button and returns the pop-up it opens. */
	protected static View operations(PublishDetailActivity d) {
		// The button's handler is called directly; the pop-up it opens is read from the
		// application shadow.
		d.orderOperation(d.findViewById(R.id.btn_operation));
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The labels of the pop-up's rows that show. */
	protected static List<String> shown(View pop) {
		List<String> labels = new ArrayList<String>();
		ViewGroup rows = (ViewGroup) pop.findViewById(R.id.layout);
		for (int i = 0; i < rows.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(i);
			// Rows that don't apply to the order's state are hidden, not removed, so only visible
			// ones count.
			if (row.getVisibility() == View.VISIBLE) {
				labels.add(((TextView) row.getChildAt(0)).getText().toString());
			}
		}
		return labels;
	}

	/** Presses the confirm button of the dialog shown last. */
	protected static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The list's own rows, without the load-more footer. */
	protected static Adapter rows(ListView list) {
		Adapter a = list.getAdapter();
		// LoadMoreListView's footer makes getAdapter return a HeaderViewListAdapter, so the rows'
		// own adapter is unwrapped.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Starts the screen the activity (or, with null, the application) started last. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		// Screens started from a pop-up or a push go through the application, not an activity, so
		// null selects the application shadow.
		Intent intent = from == null ? Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				: Shadows.shadowOf(from).getNextStartedActivity();
		// Fails if the wrong screen was started. getNextStartedActivity also takes the intent off
		// the queue.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}
}
