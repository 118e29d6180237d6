/*
 * Keeps one progress notification under a fixed id. The first updateProgress builds the builder
 * from NotificationInfo; each call then sets new text and progress and reposts under the same id,
 * so the entry updates in place, and cancel removes it.
 */
package com.sohu.sohuipc.control.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.app.NotificationCompat;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.system.SohuIPCApplication;

@SuppressWarnings("deprecation")
public class DownloadNotifier {
	private final Context context;
	NotificationManager manager;
	private NotificationCompat.Builder builder;
	private final NotificationInfo info;
	public Notification notification;
	private final int notificationId;

	private static int BASE_ID = 1000;

	public DownloadNotifier(Context context, NotificationInfo info,
			int notificationId) {
		super();
		this.context = context;
		this.notificationId = notificationId;
		this.manager = (NotificationManager) context.getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		this.info = info;
	}

	public void updateProgress(int progress, String title) {
		// Built only once, so title, ticker, icons and tap intent come from info as it was on the
		// first call; a later setTitle on info is not picked up.
		if (builder == null) {
			builder = new NotificationCompat.Builder(context);
			builder.setContentTitle(info.getTitle())
					.setTicker(info.getTicker())
					.setSmallIcon(R.drawable.notify)
					.setLargeIcon(
							BitmapFactory.decodeResource(
									SohuIPCApplication.getInstance().getResources(),
									R.drawable.sohuipc_logo))
					.setContentIntent(
							PendingIntent.getActivity(context,
									1, info.getIntent(),
									PendingIntent.FLAG_UPDATE_CURRENT))
					.setProgress(100, 0, false);
		}

		LogUtils.p("fyf----------------notify(), progress = " + progress);
		// Progress is on a 0 to 100 scale; the next check clamps larger values, so 120 shows a
		// full bar.
		builder.setContentText(title).setProgress(100, progress, false);
		if (progress >= 100) {
			builder.setProgress(100, 100, false);
		}
		notification = builder.build();
		// Assignment replaces all flags: the notification is ongoing while below 100 and only
		// auto-cancel once complete, so a tap then dismisses it.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		if (progress >= 100) {
			notification.flags = Notification.FLAG_AUTO_CANCEL;
		}
		manager.notify(this.notificationId, notification);
	}

	public void cancel() {
		manager.cancel(notificationId);
	}

	public NotificationInfo getInfo() {
		return info;
	}

}
