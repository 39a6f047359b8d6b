package com.fenvetra.util;

import android.app.Activity;

import com.fenvetra.model.UmengLoginBean;

/**
 * Third-party sign-in (WeChat). Signing in through WeChat is a service that is not rebuilt here,
 * so every attempt starts and then fails: the user is not signed in.
 */
public class UmengLoginUtil {

	private Activity activity;

	public UmengLoginUtil(Activity activity) {
		this.activity = activity;
	}

	public interface UmengLoginCallback {
		void start();

		void success(UmengLoginBean loginBean);

		void error();
	}

	/**
	 * Tells the callback that sign-in started, then that it failed.
	 */
	public void weixinLogin(UmengLoginCallback callback) {
		callback.start();
		callback.error();
	}
}
