/*
 * Runs AdConfig.checkAndLoadConfig with no listener once the delay passed to start has elapsed.
 * The Handler belongs to the looper of the thread that constructs this object, so it has to be
 * built on a thread with a looper.
 */
package com.ad.libad;

import android.content.Context;
import android.os.Handler;

import com.ad.splash.AdConfig;

class ConfigLoader implements Runnable {
	final Context context;
	private Handler handler = new Handler();

	ConfigLoader(Context context) {
		this.context = context;
	}

	void start(long delayMs) {
		handler.postDelayed(this, delayMs);
	}

	@Override
	public void run() {
		AdConfig.checkAndLoadConfig(context, null);
	}
}
