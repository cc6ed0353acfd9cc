package com.ad.splash;

import android.os.Looper;

class LoadTask implements Runnable {
	final AdLoader loader;

	LoadTask(AdLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		// posted to the main thread: hand on to the loader's executor
		if (Looper.myLooper() == Looper.getMainLooper()) {
			loader.executor.execute(this);
		} else {
			loader.loadDataFromNetwork();
		}
	}
}
