/*
 * Builds the exit-ad dialog on the manager's context and stores its views in the manager's fields
 * (imageView, listView, adapter, viewHolder), so that showNextAd can switch between the next app's
 * image and the app list. The three buttons and the image tap call listeners the manager owns. The
 * views are assigned before the dialog is shown, and showNextAd runs only after show(). Any
 * exception is printed, and no dialog appears.
 */
package com.ad.libad;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

// builds and shows the exit-ad dialog: the next app's image or the app list
class ExitDialogTask implements Runnable {
	final InterstitialManager owner;

	ExitDialogTask(InterstitialManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			Context context = owner.context;
			Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar);

			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setBackgroundColor(Color.BLACK);

			FrameLayout frame = new FrameLayout(context);
			owner.imageView = new ImageView(context);
			owner.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			owner.imageView.setOnClickListener(owner.openAdClickListener);
			frame.addView(owner.imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			owner.listView = new ListView(context);
			// Cleared to match the fresh ListView, which has no adapter yet.
			owner.adapter = null;
			frame.addView(owner.listView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// Height 0 with weight 1 gives the frame all the height the button row leaves.
			root.addView(frame, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

			LinearLayout buttons = new LinearLayout(context);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			// The button order is More, Exit, Close; ExampleStarter prints the buttons by this
			// index.
			addButton(buttons, "More", owner.showListClickListener);
			addButton(buttons, "Exit", owner.exitClickListener);
			addButton(buttons, "Close", owner.dismissClickListener);
			root.addView(buttons, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			dialog.setContentView(root);
			// viewHolder is set before show(), and the tests poll for it as the sign that the
			// dialog exists.
			owner.viewHolder = new AdViewHolder(dialog);
			dialog.show();
			owner.showNextAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Width 0 with weight 1 gives each button an equal share of the row.
	 */
	private void addButton(LinearLayout buttons, String text, View.OnClickListener listener) {
		Button button = new Button(buttons.getContext());
		button.setText(text);
		button.setOnClickListener(listener);
		buttons.addView(button, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
	}
}
