/*
 * Opens the store page for the tapped row's package. The position indexes activity.apps directly,
 * matching the order the adapter draws. A null list gives no rows, so no click can arrive.
 */
package com.ad.myad;

import android.view.View;
import android.widget.AdapterView;

import com.ad.libad.AdUtils;

class AppClickListener implements AdapterView.OnItemClickListener {
	final ListApp2DActivity activity;

	AppClickListener(ListApp2DActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AdUtils.openStore(activity, activity.apps.get(position).packageName);
	}
}
