/*
 * Dismisses the manager's exit-ad dialog, then asks the manager to close the activity. The dialog
 * goes first so it is not left showing on a closing activity.
 */
package com.ad.libad;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
	final InterstitialManager owner;

	ExitClickListener(InterstitialManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.viewHolder.dialog.dismiss();
		owner.closeActivity();
	}
}
