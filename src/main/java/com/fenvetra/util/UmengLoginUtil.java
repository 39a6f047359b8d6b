/*
 * Wraps one Umeng social call. weixinLogin asks the Umeng service for OAuth verification with
 * WeChat on the held Activity and forwards the listener's start, complete and error events to a
 * UmengLoginCallback. On completion it copies the Bundle's fields into a new UmengLoginBean.
 */
package com.fenvetra.util;

import android.app.Activity;
import android.os.Bundle;

import com.fenvetra.model.UmengLoginBean;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Third-party sign-in (WeChat) through the Umeng social service. Signing in through WeChat is a
 * service that is not rebuilt here: its stand-in answers that the user is not signed in.
 */
public class UmengLoginUtil {

	private Activity activity;

	public UmengLoginUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Implemented by the caller; its methods are called from the listener in weixinLogin.
	 */
	public interface UmengLoginCallback {
		void start();

		void success(UmengLoginBean loginBean);

		void error();
	}

	/**
	 * Signs in with WeChat and tells the callback how it went, on the main thread.
	 */
	public void weixinLogin(final UmengLoginCallback callback) {
		// The service is looked up by the descriptor "com.umeng.login" on every call.
		UMSocialService controller = UMServiceFactory.getUMSocialService("com.umeng.login");
		controller.doOauthVerify(activity, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
				callback.start();
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				UmengLoginBean bean = new UmengLoginBean();
				// platform.toString() gives the enum's text, which is stored as the bean's
				// platform.
				bean.platform = platform.toString();
				// Bundle.getString gives null for an absent key, so any of these bean fields may
				// be null.
				bean.openid = value.getString("openid");
				bean.unionid = value.getString("unionid");
				bean.nickname = value.getString("nickname");
				bean.headimgurl = value.getString("headimgurl");
				callback.success(bean);
			}

			@Override
			public void onError(SHARE_MEDIA platform) {
				callback.error();
			}
		});
	}
}
