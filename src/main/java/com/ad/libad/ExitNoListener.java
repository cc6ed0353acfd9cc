package com.ad.libad;

import android.content.DialogInterface;

class ExitNoListener implements DialogInterface.OnClickListener {
	// the manager is handed in by its caller; "no" only closes the question
	ExitNoListener(InterstitialManager owner) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
