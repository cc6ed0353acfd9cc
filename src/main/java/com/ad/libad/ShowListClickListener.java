/*
 * Opens the app list screen with InterstitialManager's static app list, using the owning manager's
 * context.
 */
package com.ad.libad;

import android.view.View;

class ShowListClickListener implements View.OnClickListener {
	final InterstitialManager owner;

	ShowListClickListener(InterstitialManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		InterstitialManager.startListActivity(owner.context, InterstitialManager.apps);
	}
}
