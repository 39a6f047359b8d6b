/*
 * Static helpers that need only a Context: one reports the push token for the account in use, and
 * the other opens the phone dialer.
 */
package com.fenvetra.application;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenvetra.db.UserDao;
import com.fenvetra.model.User;
import com.fenvetra.request.UpdateDeviceTokenRequest;
import com.fenvetra.util.UmengMessageUtil;

/**
 * App-wide actions used from several screens.
 */
public class SystemFunc {

	/**
	 * Sends this install's push device token to the server for the account in use, so pushes
	 * reach it. Does nothing when no one is logged in.
	 */
	public static void bindUmengToken(Context context) {
		// getTypeUser returns null only when no accounts are stored, and that is the only case
		// that skips the request.
		User user = UserDao.shareInstance(context).getTypeUser(context);
		if (user != null) {
			String deviceToken = UmengMessageUtil.getInstance(context)
					.getDeviceToken(context);
			UpdateDeviceTokenRequest request = new UpdateDeviceTokenRequest(
					context, user.id, deviceToken);
			request.start(null, null);
		}
	}

	/**
	 * Opens the dialer with the number filled in.
	 */
	public static void callPhone(Context context, String phone) {
		// ACTION_DIAL only fills in the dialer; the user still places the call, so no call
		// permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}
}
