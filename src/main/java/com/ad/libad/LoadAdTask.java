/*
 * Runs on BannerView's executor. It reads the stored app data file, parses it, fills
 * InterstitialManager.apps only if that is still null, and picks a next app. On success it marks
 * the owner as having an ad and schedules a refresh; in every other case it calls the listener's
 * onAdFailed from this background thread.
 */
package com.ad.libad;

import java.io.File;
import java.util.ArrayList;

class LoadAdTask implements Runnable {
	final BannerView owner;

	LoadAdTask(BannerView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			File adFile = AdUtils.getFile(owner.context,
					AdUtils.getDataFileName(owner.context));

			if (adFile != null && adFile.exists()) {
				String json = AdUtils.readFile(adFile);
				ArrayList<InfApp> apps = AdUtils.parseApps(
						owner.context, json);

				if (InterstitialManager.apps == null) {
					InterstitialManager.apps = apps;
					InterstitialManager.updateCount(owner.context);
				}

				InterstitialManager.pickNextApp(owner.context);
				if (InterstitialManager.nextApp != null) {
					owner.hasAd = true;
					owner.scheduleRefresh();
				}
			}
			if (!owner.hasAd && owner.listener != null) {
				owner.listener.onAdFailed();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (owner.listener != null) {
				owner.listener.onAdFailed();
			}
		}
	}
}
