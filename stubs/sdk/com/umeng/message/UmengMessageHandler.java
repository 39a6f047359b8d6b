/*
 * Stand-in for the Umeng push SDK (com.umeng.message): the handler the app subclasses to receive
 * messages. PushAgent.push calls dealWithCustomMessage or dealWithNotificationMessage. The
 * default notification handling posts the notification that getNotification builds, or a plain
 * one showing the message text when getNotification gives null.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	public UmengMessageHandler() {
	}

	/**
	 * Shows the message in the status bar.
	 */
	public void dealWithNotificationMessage(Context context, UMessage msg) {
		Notification notification = getNotification(context, msg);
		if (notification == null) {
			notification = new Notification.Builder(context)
					.setSmallIcon(context.getApplicationInfo().icon)
					.setContentText(msg.text)
					.setAutoCancel(true)
					.build();
		}
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(0, notification);
	}

	/**
	 * Custom messages are the app's business: by default nothing is done with them.
	 */
	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	/**
	 * The notification to show for a message; null lets dealWithNotificationMessage build a plain
	 * one.
	 */
	public Notification getNotification(Context context, UMessage msg) {
		return null;
	}

	/**
	 * The large icon for a message's notification: the app's launcher icon.
	 */
	public Bitmap getLargeIcon(Context context, UMessage msg) {
		return BitmapFactory.decodeResource(context.getResources(),
				context.getApplicationInfo().icon);
	}
}
