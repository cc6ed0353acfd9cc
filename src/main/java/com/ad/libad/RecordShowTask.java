/*
 * Records that an interstitial was shown by setting the shown flag and raising a low stored count.
 */
package com.ad.libad;

class RecordShowTask implements Runnable {
	final InterstitialDialog dialog;

	RecordShowTask(InterstitialDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		AdPrefs.setShown(dialog.context, true);
		int count = AdPrefs.getCount(dialog.context);

		// The count rises by one only while below 1: 0 becomes 1, while 1 or more stays unchanged.
		if (count < 1) {
			AdPrefs.setCount(dialog.context, ++count);
		}

		Logger.log("MyInteristital", "sava show................");
	}
}
