/*
 * Waits for the hide animation to end before dismissing the interstitial dialog.
 */
package com.ad.libad;

import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
	final InterstitialDialog dialog;

	HideAnimationListener(InterstitialDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Dismissing only here lets the animation play out first; the start and repeat events need
		// no action.
		dialog.dismiss();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
