/*
 * Shows the library's ads over an empty frame. onCreate builds the InterstitialManager and a
 * BannerView, adds the banner to the layout and loads it, then asks the manager for a splash 3000
 * ms later. Back presses and destruction are passed to the manager.
 */
package com.ad.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.ad.libad.BannerView;
import com.ad.libad.InterstitialManager;

// The example host's main activity, which the splash index's main.png names.
public class MainActivity extends Activity {
	InterstitialManager manager;
	BannerView banner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout layout = new FrameLayout(this);
		setContentView(layout);
		manager = new InterstitialManager(this);
		banner = new BannerView(this);
		layout.addView(banner);
		banner.load();
		manager.showSplashDelayed(this, 3000);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so back shows the manager's first ad instead of
		// finishing the activity.
		manager.showFirstAd();
	}

	@Override
	protected void onDestroy() {
		manager.destroy2();
		super.onDestroy();
	}
}
