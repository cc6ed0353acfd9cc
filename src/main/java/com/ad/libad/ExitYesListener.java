/*
 * The "yes" answer to the exit question dismisses the dialog it was given, then has the manager
 * close the activity.
 */
package com.ad.libad;

import android.content.DialogInterface;

class ExitYesListener implements DialogInterface.OnClickListener {
	final InterstitialManager owner;

	ExitYesListener(InterstitialManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.closeActivity();
	}
}
