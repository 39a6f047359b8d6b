/*
 * Sets up push messaging through the Umeng PushAgent and turns each custom message into either a
 * direct jump to the order confirmation screen or a custom notification. One eagerly built
 * instance holds the Context last passed to getInstance. init, the notification builder and the
 * pending-intent builder all read that field, so getInstance(context) must run before init. init
 * enables the agent, installs messageHandler and caches the device token through getDeviceToken.
 */
package com.fenvetra.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;
import com.fenvetra.activity.manager.OrderConfirmActivity;
import com.fenvetra.activity.manager.PublishFragment;
import com.fenvetra.application.CuoApplication;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

public class UmengMessageUtil {

	private static UmengMessageUtil sInstance = new UmengMessageUtil();

	private Context context;

	/**
	 * Every call replaces the Context on the one shared instance, so later calls use the latest
	 * caller's Context.
	 */
	public static UmengMessageUtil getInstance(Context context) {
		sInstance.context = context;
		return sInstance;
	}

	public String getDeviceToken(Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The token is cached under "deviceToken". Only when nothing (or an empty id, before push
		// registration finished) is cached is push enabled and the registration id read and stored.
		String deviceToken = preferences.getString("deviceToken", null);
		if (TextUtils.isEmpty(deviceToken)) {
			PushAgent.getInstance(context).enable();
			deviceToken = PushAgent.getInstance(context).getRegistrationId();

			preferences.edit().putString("deviceToken", deviceToken).commit();
		}
		return deviceToken;
	}

	private final UmengMessageHandler messageHandler = new UmengMessageHandler() {
		@Override
		public void dealWithNotificationMessage(Context context, UMessage msg) {
			super.dealWithNotificationMessage(context, msg);
		}

		@Override
		public void dealWithCustomMessage(final Context context, final UMessage msg) {
			// The handler is bound to the main looper, so starting an activity and posting the
			// notification happen on the main thread, whatever thread delivered the message.
			Handler handler = new Handler(context.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					UTrack.getInstance(context).trackMsgClick(msg);
					Map<String, String> extra = msg.extra;
					if ("0".equals(extra.get("notify_type"))) {
						Intent intent = new Intent(context,
								OrderConfirmActivity.class);
						intent.putExtra("value", extra.get("notify_value"));
						// Needed because the Context here need not be an Activity, and starting an
						// activity from a non-Activity Context requires a new task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} else {
						Notification notification = getCustomNotification(msg);
						// This branch runs only when notify_type is not "0", so getPendingIntent
						// builds the MainActivity intent here. It replaces the contentIntent set
						// inside getCustomNotification.
						PendingIntent pIntent = getPendingIntent(msg);
						notification.contentIntent = pIntent;
						NotificationManager notificationManager = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						// With the fixed id 1, each new notification replaces the one still
						// showing rather than stacking.
						notificationManager.notify(1, notification);
						PublishFragment.postBroadcastReceiver(context);
					}
				}
			});
		}

		@Override
		public Notification getNotification(Context context, UMessage msg) {
			return null;
		}
	};

	public void init() {
		PushAgent mPushAgent = PushAgent.getInstance(context);
		mPushAgent.enable();
		mPushAgent.setDebugMode(CuoApplication.debug);
		// 免打扰时段 23:00 - 7:00
		mPushAgent.setNoDisturbMode(23, 0, 7, 0);
		mPushAgent.setMessageHandler(messageHandler);
		getDeviceToken(context);
	}

	private Notification getCustomNotification(UMessage msg) {
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		// Auto-cancel removes the notification when it is tapped, and DEFAULT_ALL adds the default
		// sound, vibration and lights.
		notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_ALL;

		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("comefrom", "notification");
		PendingIntent contentIndent = PendingIntent.getActivity(context, 0,
				intent, 0);
		notification.contentIntent = contentIndent;

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		// The text and large icon come from the message, with the icon fetched through
		// messageHandler. The remote view becomes the notification's whole content layout.
		RemoteViews myNotificationView = new RemoteViews(
				context.getPackageName(), R.layout.notification_view);
		myNotificationView.setTextViewText(R.id.notification_text, msg.text);
		myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
				messageHandler.getLargeIcon(context, msg));
		builder.setContent(myNotificationView);
		notification.contentView = myNotificationView;
		return notification;
	}

	private PendingIntent getPendingIntent(UMessage msg) {
		PendingIntent pIntent = null;
		Map<String, String> extra = msg.extra;
		try {
			Intent intent = null;
			if ("0".equals(extra.get("notify_type"))) {
				intent = new Intent(context, OrderConfirmActivity.class);
				intent.putExtra("value", extra.get("notify_value"));
			} else {
				intent = new Intent(context, MainActivity.class);
			}
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent per target
			// activity and overwrites its extras, so the newest notify_value wins. On any
			// exception null is returned and the notification gets no tap action.
			pIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return pIntent;
	}

}
