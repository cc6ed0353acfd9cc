/*
 * Passes image-loader events on to the manager's listener: a start goes to onStart, completion to
 * onFinish, and both failure and cancellation to onError. owner.listener is read and null-checked
 * at each callback, so a listener set or removed after the load began is respected.
 */
package com.ad.libad;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener {
	final InterstitialManager owner;

	ImageLoadListener(InterstitialManager owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		if (owner.listener != null)
			owner.listener.onStart();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		if (owner.listener != null)
			owner.listener.onFinish();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (owner.listener != null)
			owner.listener.onError();
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		// A cancelled load is reported the same way as a failure.
		if (owner.listener != null)
			owner.listener.onError();
	}
}
