/*
 * Posts a system notification for one app; tapping it opens the app's market page by package name.
 * The large icon is downloaded synchronously through the shared image loader and resized by
 * IconScaler, so showNotification blocks its calling thread until the image loads.
 */
package com.ad.libad;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.studio.libadvbanner.R;

public class Notifier {
	/**
	 * Returns the launcher icon size in pixels, taken from the platform's app_icon_size dimension
	 * and truncated to an int.
	 */
	public static int getIconSize(Context context) {
		return (int) context.getResources().getDimension(
				android.R.dimen.app_icon_size);
	}

	public static void showNotification(Context context, InfApp app,
			int notificationId) {
		// A null app does nothing, and any failure while building or posting the notification is
		// printed and swallowed.
		if (app != null) {
			try {
				Logger.log("SDK_TEST", "notify........");
				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				Intent goMarket = new Intent(Intent.ACTION_VIEW);
				goMarket.setData(Uri.parse("market://details?id="
						+ app.packageName));
				PendingIntent pendingIntent = PendingIntent.getActivity(context,
						0, goMarket, PendingIntent.FLAG_UPDATE_CURRENT);
				DisplayImageOptions options = null;
				try {
					AdUtils.initImageLoader(context);
					options = new DisplayImageOptions.Builder()
							.postProcessor(new IconScaler(context)).build();
				} catch (Exception e) {
					e.printStackTrace();
					// If the options cannot be built, loadImageSync is called with null options.
					options = null;
				}
				NotificationCompat.Builder builder = new NotificationCompat.Builder(
						context).setSmallIcon(R.drawable.icon_noti).setAutoCancel(true)
						.setLargeIcon(ImageLoader.getInstance().loadImageSync(
								app.iconUrl, options))
						.setSound(
								RingtoneManager
										.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
						.setDefaults(Notification.DEFAULT_VIBRATE)
						.setContentIntent(pendingIntent)
						.setContentTitle("" + app.title)
						.setContentText("Try it game " + app.title);
				// Passing a notificationId that is already in use replaces the earlier
				// notification with that id.
				notificationManager.notify(notificationId, builder.build());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
