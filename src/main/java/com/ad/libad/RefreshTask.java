/*
 * Runs on the banner's handler to show the current next app. It hides the banner when ads may not
 * be shown; otherwise it picks an app and sets the background, title and icon, and it calls
 * onAdFailed when there is no app or no image loader.
 */
package com.ad.libad;

import android.view.View;

import com.ad.splash.AdConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

class RefreshTask implements Runnable {
	final BannerView owner;

	RefreshTask(BannerView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			if (!DeviceUtils.canShowAd(owner.context)) {
				owner.setVisibility(View.GONE);
				return;
			} else {
				owner.setVisibility(View.VISIBLE);
			}

			InterstitialManager.pickNextApp(owner.context);

			InfApp app = InterstitialManager.nextApp;

			if (app == null) {
				if (owner.listener != null) {
					owner.listener.onAdFailed();
				}
				return;
			}

			if (owner.container != null) {
				owner.container.setBackgroundDrawable(AdUtils.loadDrawable(
						owner.context, AdConfig.buildKey("bg_item.png")));
			}
			owner.titleView.setText(app.title);

			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheOnDisc(true).cacheInMemory(true).build();
			if (owner.imageLoader != null) {

				owner.imageLoader.displayImage(app.iconUrl, owner.iconView, options);

			} else {
				if (owner.listener != null) {
					owner.listener.onAdFailed();
				}
			}

			// keep refreshing every minute
			owner.handler.postDelayed(new RescheduleTask(this),
					60000);
		} catch (Exception e) {
			// Any exception, including a null titleView when the layout was never built, ends in
			// onAdFailed, and no further refresh is posted.
			if (owner.listener != null) {
				owner.listener.onAdFailed();
			}
		}
	}
}
