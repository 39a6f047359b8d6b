/*
 * Stand-in for the Umeng push SDK (com.umeng.message): the tracker that reports message clicks to
 * Umeng's statistics. That service is not rebuilt, so a click is reported nowhere.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {

	private static UTrack sInstance;

	private UTrack() {
	}

	public static synchronized UTrack getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new UTrack();
		}
		return sInstance;
	}

	public void trackMsgClick(UMessage msg) {
		// Nothing to report to: the statistics service is not rebuilt.
	}
}
