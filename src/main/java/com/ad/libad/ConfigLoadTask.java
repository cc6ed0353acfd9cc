/*
 * Background job run on the manager's executor that reads the app data file into the shared app
 * list, sizes and picks the next promoted app, and stages interstitial data; without the file it
 * deletes the config file.
 */
package com.ad.libad;

import java.io.File;

class ConfigLoadTask implements Runnable {
	final InterstitialManager owner;

	ConfigLoadTask(InterstitialManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			File file = AdUtils.getFile(owner.context, AdUtils.getDataFileName(owner.context));
			if (file != null && file.exists()) {
				String text = AdUtils.readFile(file);
				InterstitialManager.apps = AdUtils.parseApps(owner.context, text);
				InterstitialManager.updateCount(owner.context);
				InterstitialManager.pickNextApp(owner.context);
				InterstitialManager.showInterstitial(owner.context);
				// Loaded is set only when a next app is available after pickNextApp runs.
				if (InterstitialManager.nextApp != null)
					owner.isLoaded = true;

			} else {
				ConfigPrefs.clearConfigFile(owner.context);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
