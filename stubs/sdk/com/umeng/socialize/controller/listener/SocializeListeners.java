/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.controller.listener): holder of the
 * share and sign-in listener interfaces.
 */
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	/**
	 * Told when a share starts and how it ended (eCode 200 = shared).
	 */
	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}

	/**
	 * Told when a sign-in through a platform starts and how it ended: onComplete with the
	 * platform's account fields, or onError when the user is not signed in.
	 */
	public interface UMAuthListener {
		void onStart(SHARE_MEDIA platform);

		void onComplete(Bundle value, SHARE_MEDIA platform);

		void onError(SHARE_MEDIA platform);
	}
}
