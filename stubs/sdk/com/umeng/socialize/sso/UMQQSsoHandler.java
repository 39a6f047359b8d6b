/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.sso): the QQ platform handler,
 * made with the app id and key registered with QQ. The QQ SDK is not here, so adding it to the
 * share SDK enables nothing.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {

	private final String appId;
	private final String appKey;

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void addToSocialSDK() {
		// No QQ platform to register with.
	}
}
