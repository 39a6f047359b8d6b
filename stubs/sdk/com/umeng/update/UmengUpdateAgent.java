/*
 * Stand-in for the Umeng update SDK (com.umeng.update), which no package registry serves.
 * The real agent asks Umeng's servers whether a newer build of the app exists. That service is
 * not rebuilt here, so every check answers "no newer version" (status 1) to the registered
 * listener, on the main thread, and the update dialog is never shown.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	/**
	 * Status handed to UmengUpdateListener.onUpdateReturned when no newer version exists.
	 */
	public static final int STATUS_NO_UPDATE = 1;

	private static UmengUpdateListener sListener;

	private static boolean sAutoPopup = true;

	/**
	 * Whether the agent would pop its own dialog when an update is found. Kept, though no update
	 * is ever found here.
	 */
	public static void setUpdateAutoPopup(boolean autoPopup) {
		sAutoPopup = autoPopup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sListener = listener;
	}

	/**
	 * Checks for a newer version: answers the listener registered at the time of the call that
	 * there is none. The answer is posted to the main thread, as the real check answers later.
	 */
	public static void update(Context context) {
		final UmengUpdateListener listener = sListener;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onUpdateReturned(STATUS_NO_UPDATE, null);
				}
			});
		}
	}

	/**
	 * Shows nothing: there is never a newer version to offer.
	 */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}
}
