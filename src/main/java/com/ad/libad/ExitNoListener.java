package com.ad.libad;

import android.content.DialogInterface;

class ExitNoListener implements DialogInterface.OnClickListener {
	final InterstitialManager owner;

	ExitNoListener(InterstitialManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
