/*
 * Handles a click on the interstitial ad by hiding the dialog and then opening the dialog's app
 * link through AdUtils.
 */
package com.ad.libad;

import android.view.View;

class AdClickListener implements View.OnClickListener {
	final InterstitialDialog dialog;

	AdClickListener(InterstitialDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.hide();

		AdUtils.openLink(dialog.context, dialog.appLink);
	}
}
