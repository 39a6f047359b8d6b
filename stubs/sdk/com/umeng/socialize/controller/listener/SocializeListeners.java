/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.controller.listener): holder of the
 * share listener interface.
 */
package com.umeng.socialize.controller.listener;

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
}
