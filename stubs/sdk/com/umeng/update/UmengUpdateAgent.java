/*
 * Stand-in for the Umeng update SDK (com.umeng.update), which no package registry serves.
 * A small working replacement: update() asks the update service (served by the stub backend at
 * /update/latest, reached through the JVM's proxy setting like the app's own requests) for the
 * newest version, off the main thread, compares its versionCode with the app's own and answers
 * the registered listener on the main thread. showUpdateDialog shows a plain dialog with the new
 * version's name and notes; nothing is downloaded.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class UmengUpdateAgent {

	/** Status handed to UmengUpdateListener.onUpdateReturned when a newer version exists. */
	public static final int STATUS_UPDATE = 0;

	/** Status handed to UmengUpdateListener.onUpdateReturned when no newer version exists. */
	public static final int STATUS_NO_UPDATE = 1;

	/** Status handed to UmengUpdateListener.onUpdateReturned when the service could not be asked. */
	public static final int STATUS_FAILED = 2;

	private static final String LATEST_URL = "http://update.service.example/update/latest";

	private static UmengUpdateListener sListener;

	private static boolean sAutoPopup = true;

	/** Whether update() shows the dialog itself when it finds a newer version. */
	public static void setUpdateAutoPopup(boolean autoPopup) {
		sAutoPopup = autoPopup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sListener = listener;
	}

	/**
	 * Checks for a newer version and answers the listener registered at the time of the call, on
	 * the main thread.
	 */
	public static void update(final Context context) {
		final UmengUpdateListener listener = sListener;
		final boolean autoPopup = sAutoPopup;
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status;
				UpdateResponse latest = null;
				try (InputStream in = new URL(LATEST_URL).openStream()) {
					JSONObject data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
							.getJSONObject("data");
					int own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					if (data.getInt("versionCode") > own) {
						latest = new UpdateResponse(data.getString("versionName"), data.getString("notes"));
					}
					status = latest == null ? STATUS_NO_UPDATE : STATUS_UPDATE;
				} catch (Exception e) {
					status = STATUS_FAILED;
				}
				final int answer = status;
				final UpdateResponse info = latest;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (answer == STATUS_UPDATE && autoPopup) {
							showUpdateDialog(context, info);
						}
						if (listener != null) {
							listener.onUpdateReturned(answer, info);
						}
					}
				});
			}
		}).start();
	}

	/** Shows the new version's name and notes. */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
		// A single button that only closes the dialog, whereas the real update dialog also offers
		// to download and install the new version.
		new AlertDialog.Builder(context).setTitle("发现新版本 " + updateInfo.versionName)
				.setMessage(updateInfo.notes).setPositiveButton("知道了", null).show();
	}
}
