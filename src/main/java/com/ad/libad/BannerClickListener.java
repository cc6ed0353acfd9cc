package com.ad.libad;

import android.view.View;

class BannerClickListener implements android.view.View.OnClickListener {
	final BannerView owner;

	BannerClickListener(BannerView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.onAdClicked();
	}
}
