package com.ad.libad;

public interface BannerListener {
	/**
	 * Called when the load fails
	 */
	public void onAdFailed();
}
