/*
 * Declares the lifecycle events an ad reports: start, finish, click and error.
 */
package com.ad.libad;

/**
 * Callback interface
 */
public interface AdCallback {

	void onStart();

	void onFinish();

	void onClick();

	void onError();
}
