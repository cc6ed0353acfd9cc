package com.ad.libad;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.ListView;

// the exit-ad dialog and its views
class AdViewHolder {
	final Dialog dialog;
	final ImageView imageView;
	final ListView listView;

	AdViewHolder(Dialog dialog, ImageView imageView, ListView listView) {
		this.dialog = dialog;
		this.imageView = imageView;
		this.listView = listView;
	}
}
