/*
 * The two outcomes a load reports back: onFinish or onFail.
 */
package com.ad.splash;

public interface LoadCallback {
	void onFinish();

	void onFail();
}
