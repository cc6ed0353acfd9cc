/*
 * Callbacks from the splash loading threads. IconLoadThread calls onReady or onExit, and
 * ConfigLoadThread calls onLoaded.
 */
package com.ad.splash;

public interface SplashListener {
	void onReady();

	void onLoaded();

	void onExit();

	void onSkip();
}
