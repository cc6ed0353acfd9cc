/*
 * Feeds a list of InfApp records to a ListView, one row per app with an icon and a title. Each row
 * is a horizontal LinearLayout, built once and then reused. getView fills the row from the item at
 * that position, and the shared image loader fetches the icon.
 */
package com.ad.libad;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

// a row per app: its icon and title
public class AppListAdapter extends BaseAdapter {
	final Context context;
	/**
	 * May be null; getCount then reports 0, so the list never asks for an item.
	 */
	final ArrayList apps;

	public AppListAdapter(Context context, ArrayList apps) {
		this.context = context;
		this.apps = apps;
		// getView uses the singleton loader, so it has to be initialised before any row is drawn.
		AdUtils.initImageLoader(context);
	}

	@Override
	public int getCount() {
		return apps == null ? 0 : apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep the layout built below: the icon at child 0 and the title at child 1.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			int size = AdUtils.dpToPx(context, 48);
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.addView(new ImageView(context), size, size);
			row.addView(new TextView(context));
		}
		// Every element of apps has to be an InfApp, or this cast fails.
		InfApp app = (InfApp) getItem(position);
		ImageLoader.getInstance().displayImage(app.iconUrl, (ImageView) row.getChildAt(0));
		((TextView) row.getChildAt(1)).setText(app.title);
		return row;
	}
}
