/*
 * Static device checks. canShowAd combines the network check with
 * ConfigPrefs.isGooglePlayAvailable, and getDisplayMetrics reads the default display's size for an
 * activity.
 */
package com.ad.libad;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

public class DeviceUtils {
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network; that counts as
		// unavailable.
		return info != null && info.isConnected();
	}

	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	public static boolean canShowAd(Context context) {
		// The && short-circuits, so the ConfigPrefs check runs only when a network is connected.
		return isNetworkAvailable(context) && ConfigPrefs.isGooglePlayAvailable(context);
	}
}
