/*
 * Close-button handler that only hides the interstitial dialog and opens no link.
 */
package com.ad.libad;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final InterstitialDialog dialog;

	CloseClickListener(InterstitialDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.hide();
	}
}
