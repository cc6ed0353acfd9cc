/*
 * Sets the activity's backPressCount back to 0, forgetting earlier back presses.
 */
package com.ad.splash;

class ResetBackPressTask implements Runnable {
	final SplashActivity activity;

	ResetBackPressTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.backPressCount = 0;
	}
}
