package com.ad.libad;

import android.app.Dialog;

// the exit-ad dialog; its views are the manager's imageView and listView
class AdViewHolder {
	final Dialog dialog;

	AdViewHolder(Dialog dialog) {
		this.dialog = dialog;
	}
}
