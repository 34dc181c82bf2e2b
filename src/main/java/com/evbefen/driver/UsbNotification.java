/*
 * Posts status text as a single notification through one shared instance: getInstance builds it
 * once with the application context, and createNotification builds and posts each message under
 * the same id.
 */
package com.evbefen.driver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Posts the driver's status messages (such as a device being connected) as one notification.
 */
public class UsbNotification {
	private static final String CHANNEL_ID = "usb_driver";
	private static final int NOTIFICATION_ID = 1;
	private static UsbNotification instance;

	private final Context context;

	private UsbNotification(Context context) {
		// The application context outlives any activity passed in; the given context is used only
		// when no application context is returned.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized UsbNotification getInstance(Context context) {
		if (instance == null) {
			instance = new UsbNotification(context);
		}
		return instance;
	}

	public void createNotification(String message) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager == null) {
			return;
		}
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From API 26 a notification needs a channel, so the channel is created before the
			// builder that names it.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "USB", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.stat_sys_data_bluetooth).setContentTitle(UsbLog.TAG).setContentText(message);
		// The fixed id makes each message replace the previous one instead of stacking.
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
