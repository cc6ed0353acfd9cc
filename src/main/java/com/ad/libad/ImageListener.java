/*
 * Passes image-loader events to the interstitial dialog: a finished load marks the dialog loaded
 * and shows it, while a cancelled or failed load calls onFailed on the dialog's listener if one is
 * set.
 */
package com.ad.libad;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class ImageListener implements ImageLoadingListener {
	final InterstitialDialog dialog;

	ImageListener(InterstitialDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		// With no listener set, a cancelled load is simply ignored.
		if (dialog.listener != null) {
			dialog.listener.onFailed();
		}
	}

	@Override
	public void onLoadingComplete(String url, View view, Bitmap bitmap) {
		dialog.loaded = true;
		dialog.show();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (dialog.listener != null) {
			dialog.listener.onFailed();
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}
}
