/*
 * Loads the splash index asset named by AdConfig.statConfigKey into AdConfig.iconIndex. On success
 * it caches the icons and then calls onReady; on failure it calls onExit. Both callbacks run on
 * this background thread, not the main one.
 */
package com.ad.splash;

import android.content.Context;

class IconLoadThread extends Thread {
	final Context context;
	final SplashListener listener;

	IconLoadThread(Context context, SplashListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			AdConfig.iconIndex = ConfigLoadThread.loadProperties(context, AdConfig.statConfigKey());
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null)
				listener.onExit();
			// Returning here skips cacheIcons and onReady, which both need the index.
			return;
		}
		// the icons cached from the server take their places
		AdConfig.cacheIcons(context);
		if (listener != null)
			listener.onReady();
	}
}
