package com.ad.splash;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// started by the alarm that SplashActivity sets: updates the start-ad list
public class ServiceStartAd extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new AdLoader(this, new ServiceLoadCallback(this)).loadDelayed(1000);
		return START_NOT_STICKY;
	}
}
