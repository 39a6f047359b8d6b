/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.bean): the settings of one share
 * service. It keeps the registered share listeners, which UMSocialService.postShare tells of each
 * share, and whether the SDK's own toasts are off (the stand-in shows none anyway).
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

public class SocializeConfig {

	private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();

	private boolean toastClosed;

	public void closeToast() {
		toastClosed = true;
	}

	/**
	 * Adds a listener; every later share of the service tells it of its start and result.
	 */
	public void registerListener(SocializeListeners.SnsPostListener listener) {
		listeners.add(listener);
	}

	/**
	 * A copy of the registered listeners, for the service that shares.
	 */
	public List<SocializeListeners.SnsPostListener> getListeners() {
		return new ArrayList<SocializeListeners.SnsPostListener>(listeners);
	}
}
