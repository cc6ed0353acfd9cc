package com.ad.myad;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// started by InterstitialManager: updates the configure and the app list
public class ServiceEngenie extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new EngineTask(this)).start();
		return START_NOT_STICKY;
	}
}
