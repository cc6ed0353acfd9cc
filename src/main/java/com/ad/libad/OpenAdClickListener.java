/*
 * Opens the manager's current ad, then reports the click to the manager's listener if one is set.
 */
package com.ad.libad;

import android.view.View;

class OpenAdClickListener implements View.OnClickListener {
	final InterstitialManager owner;

	OpenAdClickListener(InterstitialManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.openAd();
		if (owner.listener != null)
			owner.listener.onClick();
	}
}
