/*
 * Runnable that, when run, starts the dialog's image load through loadImage().
 */
package com.ad.libad;

class LoadImageTask implements Runnable {
	final InterstitialDialog dialog;

	LoadImageTask(InterstitialDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.loadImage();
	}
}
