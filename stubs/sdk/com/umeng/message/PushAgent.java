/*
 * Stand-in for the Umeng push SDK (com.umeng.message), which no package registry serves.
 * The real agent registers the install with Umeng's push service and hands incoming messages to
 * the app's UmengMessageHandler. That service is not rebuilt here: the registration id is a
 * random UUID made once per install and kept in SharedPreferences, and the stub backend, which
 * runs in the same process, hands the messages it sends to a device token to push(), in place of
 * the push channel.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {

	private static final String PREFS_NAME = "umeng_push_stand_in";
	private static final String KEY_REGISTRATION_ID = "registration_id";

	private static PushAgent sInstance;

	private Context context;

	private boolean enabled;

	private boolean debugMode;

	/**
	 * Quiet hours, kept as given (start hour/minute, end hour/minute). push() does not look at
	 * them.
	 */
	private int noDisturbStartHour;
	private int noDisturbStartMinute;
	private int noDisturbEndHour;
	private int noDisturbEndMinute;

	private UmengMessageHandler messageHandler;

	public static synchronized PushAgent getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PushAgent();
		}
		// The application that asks last is the one messages are handed to.
		sInstance.context = context.getApplicationContext();
		return sInstance;
	}

	/**
	 * Turns push on: from now on push() hands messages to the handler.
	 */
	public void enable() {
		enabled = true;
	}

	/**
	 * The id of this install: a random UUID made on the first call and kept in SharedPreferences,
	 * so it stays the same until the app's data is cleared.
	 */
	public String getRegistrationId() {
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		String id = preferences.getString(KEY_REGISTRATION_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			preferences.edit().putString(KEY_REGISTRATION_ID, id).commit();
		}
		return id;
	}

	/**
	 * Only stored; nothing in this stub reads it, while the real SDK's debug mode turns on its log
	 * output.
	 */
	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
		noDisturbStartHour = startHour;
		noDisturbStartMinute = startMinute;
		noDisturbEndHour = endHour;
		noDisturbEndMinute = endMinute;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	/**
	 * The push channel: a message sent to a device token reaches the registered handler of this
	 * process's install, on the main thread, when the token is its registration id.
	 * Rule: a message that carries extra fields (msg.extra not null and not empty) is a custom
	 * message and goes to dealWithCustomMessage; any other message is a notification message and
	 * goes to dealWithNotificationMessage. Nothing happens while push is not enabled or no handler
	 * is registered. The handler receives the application context.
	 */
	public static void push(String deviceToken, final UMessage msg) {
		final PushAgent agent = sInstance;
		if (agent == null || !agent.enabled || agent.messageHandler == null
				|| !deviceToken.equals(agent.getRegistrationId())) {
			return;
		}
		final UmengMessageHandler handler = agent.messageHandler;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (msg.extra != null && !msg.extra.isEmpty()) {
					handler.dealWithCustomMessage(agent.context, msg);
				} else {
					handler.dealWithNotificationMessage(agent.context, msg);
				}
			}
		});
	}
}
