package com.ad.libad;

import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
	// the dialog is handed in by its caller; nothing waits on its animation
	ShowAnimationListener(InterstitialDialog dialog) {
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
