/*
 * Redisplays the banner's icon and schedules the next refresh, but only while the banner is shown.
 * Once the banner is hidden the chain stops until something schedules it again.
 */
package com.ad.splash;

import com.nostra13.universalimageloader.core.ImageLoader;

class RefreshTask implements Runnable {
	final AdBannerView banner;

	RefreshTask(AdBannerView banner) {
		this.banner = banner;
	}

	@Override
	public void run() {
		if (banner.isShown()) {
			ImageLoader.getInstance().displayImage(banner.ad.getIcon(), banner.imageView);
			banner.scheduleRefresh();
		}
	}
}
