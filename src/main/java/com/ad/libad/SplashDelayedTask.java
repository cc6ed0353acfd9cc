package com.ad.libad;

import android.content.Context;

class SplashDelayedTask implements Runnable {
	final Context context;

	// the manager is handed in by its caller; the interstitial needs only the context
	SplashDelayedTask(InterstitialManager owner, Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		new InterstitialDialog(context).load();
	}
}
