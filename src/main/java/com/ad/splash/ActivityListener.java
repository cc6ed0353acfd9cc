/*
 * Relays splash events to SplashActivity: onReady posts the ad load, onExit finishes the activity,
 * and loaded and skip events are ignored.
 */
package com.ad.splash;

class ActivityListener implements SplashListener {
	
	final SplashActivity activity;
	
	ActivityListener(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReady() {
		activity.loadAdAsync();
	}

	@Override
	public void onLoaded() {
		
	}

	@Override
	public void onExit() {
		activity.finish();
	}

	@Override
	public void onSkip() {
	}
}
