/*
 * Checks that Notifier posts one notification for an app, with its title, text, icon and a
 * store-page intent, and posts nothing for a null app. It also checks that IconScaler does not
 * recycle a bitmap that is already the icon size.
 */
package com.ad.libad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.studio.libadvbanner.R;

import org.junit.Test;

public class NotifierTest extends AdTestSupport {

	@Test
	public void postsTheAppsNotificationThatOpensItsStorePage() throws Exception {
		InfApp app = new InfApp();
		app.packageName = "com.a";
		app.title = "Alpha";
		app.iconUrl = serveImage("a.png");
		Notifier.showNotification(context, app, 7);
		// A null app posts nothing under id 8, so the manager holds a single notification.
		Notifier.showNotification(context, null, 8);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).size());
		Notification notification = shadowOf(manager).getNotification(7);
		assertEquals("Alpha", shadowOf(notification).getContentTitle());
		// The text is "Try it game " followed by the title.
		assertEquals("Try it game Alpha", shadowOf(notification).getContentText());
		assertEquals(R.drawable.icon_noti, notification.icon);
		assertEquals("market://details?id=com.a",
				shadowOf(notification.contentIntent).getSavedIntent().getDataString());
	}

	@Test
	public void anIconThatHasTheRightSizeIsNotRecycled() {
		int size = Notifier.getIconSize(context);
		// The bitmap is exactly the icon size on each side, so process has nothing to scale.
		Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		assertFalse(new IconScaler(context).process(icon).isRecycled());
	}
}
