package com.ad.splash;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Random;

class SplashLayout extends FrameLayout {
	final Context context;
	ArrayList<FrameLayout.LayoutParams> layoutParams;

	SplashLayout(Context context) {
		super(context);
		this.context = context;
		post(new AdLayoutBuilder(this));
	}

	// takes one of the places left, so the icons share them
	FrameLayout.LayoutParams getRandomLayoutParams() {
		return layoutParams.remove(new Random().nextInt(layoutParams.size()));
	}
}
