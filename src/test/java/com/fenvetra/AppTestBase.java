/*
 * Base for Robolectric tests that drive the app's screens against a local stub backend. Before
 * each test it clears the static LocalBroadcastManager and Volley queue, starts StubServer and
 * points http.proxyHost and http.proxyPort at it; after each test it stops the server. Helpers let
 * tests log in through the real login screen, run the main looper until Volley answers arrive, and
 * read texts from list rows.
 */
package com.fenvetra;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;
import com.fenvetra.activity.login.LoginActivity;
import com.fenvetra.request.BaseRequest;
import com.fenvetra.stub.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the stub backend for each test and sends the app's HTTP to it through the JVM's proxy
 * setting, as the README's start command does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/** The seed publisher of stubs/data/stub-data.json. */
	protected static final String SEED_PHONE = "13800138000";
	/**
	 * Password for SEED_PHONE; login enters both on the login screen.
	 */
	protected static final String SEED_PASSWORD = "123456";

	protected StubServer server;

	@Before
	public void startBackend() throws Exception {
		// Each test is a new process: the support library's broadcast manager would keep an earlier
		// test's screens, and the request queue requests whose answers went to an earlier main looper.
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
		// Read by field name. Stopping the old queue ends its dispatcher threads before the field
		// is cleared.
		RequestQueue queue = ReflectionHelpers.getStaticField(BaseRequest.class, "sQueue");
		if (queue != null) {
			queue.stop();
			ReflectionHelpers.setStaticField(BaseRequest.class, "sQueue", null);
		}
		server = StubServer.start(0);
		// Set after the server starts, so the port is the one it bound. These properties apply to
		// the whole JVM.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopBackend() {
		server.stop();
	}

	/** Runs the main looper until the condition holds: requests answer on Volley's own threads. */
	protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		// Polls every 20ms for at most 15 seconds. fail throws, and that ends the loop.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Volley posts its answers to the main looper, which Robolectric runs only when told
			// to, so each round drains the looper before the condition is checked.
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** Runs the main looper until every request of the app's queue has been answered. */
	protected static void waitForAnswers() throws Exception {
		RequestQueue queue = ReflectionHelpers.getStaticField(BaseRequest.class, "sQueue");
		// The queue is read once. mCurrentRequests holds each request until it finishes, so an
		// empty set means every request has been answered.
		waitUntil("the answers", () -> ((Set<?>) ReflectionHelpers.getField(queue, "mCurrentRequests")).isEmpty());
	}

	/** Moves the main looper's clock on and runs what falls due; true, for use in a wait's condition. */
	protected static boolean idle(long ms) {
		// Advances the scheduler clock: idle(500) runs posts that fall due within 500ms.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
		return true;
	}

	/** Logs in on the login screen as a user does and returns the main screen it opens. */
	protected static MainActivity login(String phone, String password) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.account)).setText(phone);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.login(null);
		// peek leaves the recorded intent in place, so getNextStartedActivity on the next line can
		// take it.
		waitUntil("the main screen", () -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
		return start(MainActivity.class, Shadows.shadowOf(login).getNextStartedActivity());
	}

	/** The texts of the text view (id) of each row of the list (null for rows without it). */
	protected static List<String> texts(AdapterView<?> list, int textId) {
		List<String> texts = new ArrayList<String>();
		// Rows are built straight from the adapter, so rows out of view are read too. A list with
		// no adapter gives an empty list.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// A new view per row (convertView null), with the list as its parent.
			TextView t = (TextView) list.getAdapter().getView(i, null, (ViewGroup) list).findViewById(textId);
			texts.add(t == null ? null : t.getText().toString());
		}
		return texts;
	}

	/** Starts the screen that an intent names, as the system would. */
	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup takes the activity through create, start and resume; the idle then runs what those
		// steps posted.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}
}
