package com.ad.libad;

import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
	final InterstitialDialog dialog;

	ShowAnimationListener(InterstitialDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
