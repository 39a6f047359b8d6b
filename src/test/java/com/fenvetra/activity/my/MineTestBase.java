/*
 * Gives the mine-tab tests a way to set up or read server state without the app's UI: form POSTs
 * to the local server's /cuoapi/ endpoints, and account registration through the SMS-code flow. It
 * also has Robolectric helpers that pass started-for-result intents and their results between
 * activities by hand. One of them feeds a fresh JPEG back to an image picker.
 */
package com.fenvetra.activity.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.fenvetra.AppTestBase;
import com.fenvetra.activity.R;
import com.fenvetra.stub.StubServer;
import com.fenvetra.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Helpers of the mine-tab tests: set up or read server state over the stub's own HTTP API. */
public abstract class MineTestBase extends AppTestBase {

	/**
	 * A second phone number, so a personal account can sit beside the seed company.
	 */
	protected static final String PERSON_PHONE = "13900139000";

	/** POSTs the form to /cuoapi/{path} and returns the reply's data (as text). */
	protected String api(String path, String... kv) throws Exception {
		// kv holds key, value, key, value…; values are URL-encoded and keys are not, so
		// ("id","1","n","a b") gives "id=1&n=a+b", and an odd count throws
		// ArrayIndexOutOfBoundsException.
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		// NO_PROXY keeps the loopback request direct even if the JVM has a proxy set.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/cuoapi/" + path)
				.openConnection(Proxy.NO_PROXY);
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes("UTF-8"));
		}
		// The \A delimiter makes the whole body one token; an empty body throws
		// NoSuchElementException.
		JSONObject reply = new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
		// A non-zero code fails the test with the server's own message.
		if (reply.getInt("code") != 0) {
			throw new AssertionError(reply.getString("msg"));
		}
		// data may be an object, array or scalar; toString gives its JSON text either way.
		return reply.get("data").toString();
	}

	/** Registers a personal account (password 123456, pay password 654321) and returns its id. */
	protected String registerPerson(String phone) throws Exception {
		// The code request must come first so that the server records a code for lastSmsCode to
		// return; both passwords are sent as lowercase MD5 hex.
		api("member/getVerifyCode", "uid", phone);
		return new JSONObject(api("member/userRegister", "ptel", phone, "vcode", StubServer.lastSmsCode(phone),
				"passwd", Md5Util.getMD5LowerCase(SEED_PASSWORD), "pname", "李明", "pid", "310101199001011234",
				"pidpic", "", "paypwd", Md5Util.getMD5LowerCase("654321"))).getString("id");
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Starts the screen that the parent just started for a result. */
	protected static <T extends Activity> T child(Activity parent, Class<T> screen) throws Exception {
		// peek leaves the pending start in place, so returnResult can later take the same entry
		// with getNext.
		waitUntil(screen.getSimpleName(), () -> shadowOf(parent).peekNextStartedActivityForResult() != null);
		return start(screen, shadowOf(parent).peekNextStartedActivityForResult().intent);
	}

	/** Hands the finished child's result back to its parent. */
	protected static void returnResult(Activity parent, Activity child) throws Exception {
		waitUntil("result", () -> child.isFinishing());
		// Consumes the pending start, pairing the parent's request intent with the child's result
		// code and data.
		ShadowActivity.IntentForResult r = shadowOf(parent).getNextStartedActivityForResult();
		shadowOf(parent).receiveResult(r.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Picks a new picture from the gallery in the image picker the parent shows. */
	protected static void pickFromGallery(FragmentActivity parent) throws Exception {
		// The picker is taken to be the most recently added fragment.
		List<Fragment> shown = parent.getSupportFragmentManager().getFragments();
		shown.get(shown.size() - 1).getView().findViewById(R.id.picker_gallery).performClick();
		// A real 40x30 JPEG is written to the cache directory so the returned Uri points at a
		// readable image.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The gallery button started an activity for result; it is answered with RESULT_OK and the
		// file's Uri.
		ShadowActivity.IntentForResult r = shadowOf(parent).getNextStartedActivityForResult();
		shadowOf(parent).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}
}
