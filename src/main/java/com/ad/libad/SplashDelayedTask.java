package com.ad.libad;

import android.content.Context;

class SplashDelayedTask implements Runnable {
	final InterstitialManager owner;
	final Context context;

	SplashDelayedTask(InterstitialManager owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void run() {
		new InterstitialDialog(context).load();
	}
}
