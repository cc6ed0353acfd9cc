/*
 * Closes the manager's exit-ad dialog when tapped. Unlike ExitClickListener, it leaves the
 * activity open.
 */
package com.ad.libad;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final InterstitialManager owner;

	DismissClickListener(InterstitialManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.viewHolder.dialog.dismiss();
	}
}
