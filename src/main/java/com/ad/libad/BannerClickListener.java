/*
 * Passes a click on any view it is attached to on to the owning BannerView's onAdClicked.
 */
package com.ad.libad;

import android.view.View;

class BannerClickListener implements View.OnClickListener {
	final BannerView owner;

	BannerClickListener(BannerView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.onAdClicked();
	}
}
