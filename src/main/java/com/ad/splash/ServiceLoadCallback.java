/*
 * Ends the ad service run whether loading finishes or fails. Both callbacks cancel the repeating
 * alarm through SplashActivity.cancelAlarm and then stop the service.
 */
package com.ad.splash;

class ServiceLoadCallback implements LoadCallback {
	
	final ServiceStartAd service;
	
	ServiceLoadCallback(ServiceStartAd service) {
		this.service = service;
	}

	@Override
	public void onFinish() {
		SplashActivity.cancelAlarm(service.getApplicationContext());
		service.stopSelf();
	}

	@Override
	public void onFail() {
		SplashActivity.cancelAlarm(service.getApplicationContext());
		service.stopSelf();
	}
}
