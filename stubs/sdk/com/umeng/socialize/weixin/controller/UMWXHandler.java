/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.weixin.controller): the WeChat
 * platform handler (friends, or Moments when set to circle), made with the app id and secret
 * registered with WeChat. The WeChat SDK is not here, so adding it to the share SDK enables
 * nothing; the flags are kept as set.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

	private final String appId;
	private final String appSecret;
	private boolean toCircle;
	private boolean compressToast = true;

	public UMWXHandler(Context context, String appId, String appSecret) {
		this.appId = appId;
		this.appSecret = appSecret;
	}

	public UMWXHandler setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
		return this;
	}

	public void showCompressToast(boolean show) {
		compressToast = show;
	}

	public void addToSocialSDK() {
		// No WeChat platform to register with.
	}
}
