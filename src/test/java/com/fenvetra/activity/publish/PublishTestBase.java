/*
 * Provides helpers that let publishing tests act as a user and read back what the app did. api and
 * order query the stub server directly. started, forResult, next and dialog poll Robolectric's
 * records of started screens and shown fragments through waitUntil, draining those records so a
 * later call sees only newer starts. photo chains the add tile, the gallery pick and the crop,
 * feeding each result back to the screen, then waits for the upload.
 */
package com.fenvetra.activity.publish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.fenvetra.AppTestBase;
import com.fenvetra.activity.R;
import com.fenvetra.activity.image.CropViewActivity;
import com.fenvetra.activity.image.ImagePickerFragment;
import com.fenvetra.adapter.PublishAdapter;
import com.fenvetra.request.BaseRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Helpers of the publishing tests. */
public abstract class PublishTestBase extends AppTestBase {

	/** Asks the stub server (not through the app) and returns the reply, code checked by the caller. */
	protected JSONObject api(String path, String... kv) throws Exception {
		StringBuilder form = new StringBuilder();
		// kv alternates names and values: api("x", "id", "7", "page", "2") sends id=7&page=2. Only
		// values are URL-encoded, and an odd count throws on kv[i + 1].
		for (int i = 0; i < kv.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		// Proxy.NO_PROXY sends the request straight to the stub server even when the JVM's
		// http.proxyHost is set. With no pairs the address simply ends in "?".
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/cuoapi/" + path
				+ "?" + form).openConnection(Proxy.NO_PROXY);
		// getInputStream throws for an HTTP error status, so callers only ever get a parsed body.
		return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
	}

	/** The order as the edit screens load it. */
	protected JSONObject order(String id) throws Exception {
		// Throws if the reply has no "data" object.
		return api("publish/getOrderDetail", "id", id).getJSONObject("data");
	}

	/** The intent of the screen's class that the app started last; empties the list of started screens. */
	protected static Intent started(Class<? extends Activity> screen) throws Exception {
		Intent[] found = new Intent[1];
		waitUntil(screen.getSimpleName(), () -> {
			// Each poll drains the whole queue and keeps the first matching intent it yields.
			// Intents of other screens, and those without a component, are consumed and lost, so a
			// later started() or next() cannot see them.
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
				found[0] = found[0] == null && i.getComponent() != null
						&& screen.getName().equals(i.getComponent().getClassName()) ? i : found[0];
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The last start for a result (of any activity: they are one list, newest first); empties it. */
	protected static IntentForResult forResult(Activity a) throws Exception {
		IntentForResult[] last = new IntentForResult[1];
		waitUntil("a start for a result", () -> {
			for (IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null;) {
				// Keeps the first entry drained and discards the rest, so only one start for a
				// result is answered per call.
				last[0] = last[0] == null ? r : last[0];
			}
			return last[0] != null;
		});
		return last[0];
	}

	/**
	 * Starts the screen as start() does, but its requests whose address holds one of the texts get
	 * no answer, as on a slow or lost connection (no answer is handled before the screen shows).
	 */
	protected static <T extends Activity> T startWithout(Class<T> screen, Intent intent, String... requests) {
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).create();
		// Reads the app's Volley queue by reflection. Only requests already queued when create()
		// returns are cancelled, and cancelled Volley requests deliver no answer. Requests the
		// screen sends from start or resume still go out.
		RequestQueue queue = ReflectionHelpers.getStaticField(BaseRequest.class, "sQueue");
		for (String r : requests) {
			// Matches on the cache key, which in Volley is built from the request URL.
			queue.cancelAll(q -> q.getCacheKey().contains(r));
		}
		return c.start().postCreate(null).resume().visible().get();
	}

	/** Starts the screen of the class that the app started last. */
	protected static <T extends Activity> T next(Class<T> screen) throws Exception {
		return start(screen, started(screen));
	}

	/** The dialog fragment of the class that the activity shows, once it shows it. */
	protected static <T extends DialogFragment> T dialog(FragmentActivity a, Class<T> type) throws Exception {
		List<T> found = new ArrayList<T>();
		waitUntil(type.getSimpleName(), () -> {
			for (Fragment f : a.getSupportFragmentManager().getFragments()) {
				// A fragment counts only once it has a view and its dialog is showing, so a dialog
				// still being added is waited for rather than returned early.
				if (type.isInstance(f) && f.getView() != null && ((DialogFragment) f).getDialog().isShowing()) {
					found.add(type.cast(f));
				}
			}
			return !found.isEmpty();
		});
		return found.get(0);
	}

	/** Clicks the row of the list whose text view (id) shows the text, once there is one. */
	protected static void pick(AdapterView<?> list, int textId, String text) throws Exception {
		waitUntil("a row " + text, () -> texts(list, textId).contains(text));
		// indexOf takes the first row with that text, so with duplicate texts the upper row is
		// clicked. The position is passed as both position and id.
		int at = texts(list, textId).indexOf(text);
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
	}

	/** Picks the named row in the chooser dialog of the class once it shows. */
	protected static void choose(FragmentActivity a, Class<? extends DialogFragment> chooser, String name) throws Exception {
		pick((AdapterView<?>) dialog(a, chooser).getView().findViewById(R.id.listView), R.id.name, name);
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Adds a picture as a user does: the grid's add tile, the gallery, the crop; waits for the upload. */
	protected static void photo(FragmentActivity a, int gridId) throws Exception {
		GridView grid = (GridView) a.findViewById(gridId);
		PublishAdapter adapter = (PublishAdapter) grid.getAdapter();
		// Counts the pieces split at "/files/": an empty text gives 1 and one address with /files/
		// gives 2, so the count grows by one per uploaded picture.
		int before = adapter.getImageUrls().split("/files/").length;
		// The last cell is taken as the add tile.
		adapter.getView(adapter.getCount() - 1, null, grid).findViewById(R.id.icon).performClick();
		gallery(a, dialog(a, ImagePickerFragment.class));
		crop(a, R.id.ok);
		waitUntil("the upload", () -> adapter.getImageUrls().split("/files/").length > before);
	}

	/** Picks a new 40x30 picture from the gallery in the shown picker. */
	protected static void gallery(FragmentActivity a, ImagePickerFragment picker) throws Exception {
		picker.getView().findViewById(R.id.picker_gallery).performClick();
		// nanoTime keeps each picture's file name new, so repeated calls don't overwrite an
		// earlier picture.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + System.nanoTime() + ".jpg");
		jpeg(file.getPath());
		shadowOf(a).receiveResult(forResult(a).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/** Presses the button (ok or cancel) on the crop screen just asked for, and hands its result back. */
	protected static void crop(Activity a, int button) throws Exception {
		Intent asked = forResult(a).intent;
		CropViewActivity crop = start(CropViewActivity.class, asked);
		crop.findViewById(button).performClick();
		waitUntil("the crop", crop::isFinishing);
		// Passes only the crop screen's result code, with no data intent, so the asking screen
		// must not need returned extras.
		shadowOf(a).receiveResult(asked, shadowOf(crop).getResultCode(), null);
	}

	protected static void jpeg(String path) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}
}
