package com.ad.libad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class EngineReceiver extends BroadcastReceiver {
	final InterstitialManager owner;

	EngineReceiver(InterstitialManager owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// the engine wrote a new data file: reload the apps off the main thread
		new Thread(new ConfigLoadTask(owner)).start();
	}
}
