package com.ad.libad;

public interface InterstitialListener {
	/**
	 * Called when an interstitial fails
	 */
	public void onFailed();
	
	/**
	 * Called when the ad is skipped due to having been shown too many times
	 */
	public void onSkipped();
}
