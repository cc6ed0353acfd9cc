/*
 * Moves the manager on to its next ad by calling showNextAd.
 */
package com.ad.libad;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final InterstitialManager owner;

	ReloadClickListener(InterstitialManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showNextAd();
	}
}
