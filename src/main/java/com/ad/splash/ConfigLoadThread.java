/*
 * Loads the properties asset named by AdConfig.moreConfigKey into AdConfig.configProps on its own
 * thread, then calls onLoaded on that same thread. A failure is only printed, and the listener
 * hears nothing.
 */
package com.ad.splash;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

class ConfigLoadThread extends Thread {
	final Context context;
	final SplashListener listener;

	ConfigLoadThread(Context context, SplashListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			AdConfig.configProps = loadProperties(context, AdConfig.moreConfigKey());
			if (listener != null)
				listener.onLoaded();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared with IconLoadThread. The asset stream is closed even when parsing fails.
	 */
	static Properties loadProperties(Context context, String assetPath) throws Exception {
		InputStream in = context.getAssets().open(assetPath);
		try {
			Properties props = new Properties();
			props.load(in);
			return props;
		} finally {
			in.close();
		}
	}
}
