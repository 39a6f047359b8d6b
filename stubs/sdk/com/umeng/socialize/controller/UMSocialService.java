/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.controller): the share service.
 * The real one hands the content to QQ or WeChat. Those apps and their SDKs are not here, so a
 * share sends nothing: postShare only tells the listeners (the one passed and those registered on
 * the config) that the share started and ended without success (status NOT_SHARED; the real SDK
 * reports 200 for success). The listeners are called on the main thread, after the current
 * message, as the real share ends later. A sign-in (doOauthVerify) likewise starts and ends
 * without success: the user is not signed in.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {

	/**
	 * The status every share ends with here: not shared.
	 */
	public static final int NOT_SHARED = 40000;

	private final SocializeConfig config = new SocializeConfig();

	private UMediaObject shareMedia;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	/**
	 * The content of the next share; kept as set.
	 */
	public void setShareMedia(UMediaObject media) {
		shareMedia = media;
	}

	public void postShare(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		// The context and the content kept by setShareMedia are never read here, whereas the real
		// service sends that content to the chosen platform before its listeners hear the outcome.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();
				if (listener != null) {
					listeners.add(listener);
				}
				listeners.addAll(config.getListeners());
				for (SocializeListeners.SnsPostListener l : listeners) {
					l.onStart();
					l.onComplete(platform, NOT_SHARED, null);
				}
			}
		});
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(platform);
				listener.onError(platform);
			}
		});
	}
}
