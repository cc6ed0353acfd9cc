/*
 * Replaces the splash activity's content with a new SplashLayout. It touches views, so it has to
 * run on the main thread.
 */
package com.ad.splash;

class LoadAdTask implements Runnable {
	final SplashActivity activity;

	LoadAdTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setContentView(new SplashLayout(activity));
	}
}
