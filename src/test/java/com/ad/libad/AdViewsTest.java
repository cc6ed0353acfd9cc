package com.ad.libad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdViewsTest extends AdTestSupport implements BannerListener, InterstitialListener {
	Activity activity;
	String events = "";
	/**
	 * It is volatile so that a write from another thread is seen by the waitFor loop.
	 */
	volatile boolean bannerFailed;

	BannerView loadBanner(String... packages) throws Exception {
		// With no packages there is no data file, so the banner has nothing to show.
		if (packages.length > 0)
			writeDataFile(packages);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		loadAssetConfig(activity);
		BannerView banner = new BannerView(activity);
		banner.setListener(this);
		((FrameLayout) activity.findViewById(android.R.id.content)).addView(banner);
		banner.load();
		return banner;
	}

	InterstitialDialog loadInterstitial() throws Exception {
		InterstitialDialog dialog = new InterstitialDialog(activity);
		dialog.setListener(this);
		dialog.load();
		return dialog;
	}

	@Test
	public void bannerShowsTheNextAppOpensItsStorePageAndRefreshesEachMinute() throws Exception {
		BannerView banner = loadBanner("com.a", "com.b");
		waitFor(() -> banner.titleView.getText().length() > 0 && banner.iconView.getDrawable() != null);
		// The start index is random, so the expected title comes from whichever app was picked.
		String shown = InterstitialManager.nextApp.packageName;
		assertEquals("Title " + shown, banner.titleView.getText().toString());
		assertNotNull(banner.container.getBackground());
		banner.performClick();
		assertEquals(store(shown), storePageOpened(activity));

		// After more than 60 s the banner refreshes; with two apps the title must change.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertNotEquals("Title " + shown, banner.titleView.getText().toString());
	}

	@Test
	public void bannerIsGoneWithoutNetworkAndReportsNoData() throws Exception {
		BannerView banner = loadBanner();
		waitFor(() -> bannerFailed);

		// With no active network, load() hides the banner straight away, with no waiting.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		banner.load();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void interstitialShowsTheAppImageOpensItsStorePageAndRecordsTheShow() throws Exception {
		loadBanner("com.a");
		InterstitialManager manager = new InterstitialManager(activity);
		waitFor(() -> manager.isLoaded);
		InterstitialDialog dialog = loadInterstitial();
		// The show is recorded in AdPrefs, with a count of 1.
		waitFor(() -> dialog.isShowing() && AdPrefs.isShown(context));
		assertEquals(1, AdPrefs.getCount(context));
		ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
		ViewGroup frame = (ViewGroup) root.getChildAt(0);
		// Child 0 of the frame is the image, and tapping it opens the store page and closes the
		// dialog.
		frame.getChildAt(0).performClick();
		assertEquals(store("com.a"), storePageOpened(activity));
		waitFor(() -> !dialog.isShowing());

		InterstitialDialog second = loadInterstitial();
		waitFor(() -> second.isShowing());
		((ViewGroup) ((ViewGroup) second.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
		waitFor(() -> !second.isShowing());
	}

	@Test
	public void interstitialFailsWithoutDataAndIsSkippedAfterThreeShows() throws Exception {
		loadBanner();
		loadInterstitial();
		// With no data the failure is reported synchronously, once.
		assertEquals("failed ", events);
		AdPrefs.setLink(context, "com.a");
		AdPrefs.setImageUrl(context, serveImage("a.png"));
		// A stored link and image let the load go ahead, but a showCount above three makes it
		// skip.
		InterstitialDialog.showCount = 4;
		loadInterstitial();
		assertTrue(events.endsWith("skipped "));
	}

	public void onAdFailed() {
		bannerFailed = true;
	}

	public void onFailed() {
		events += "failed ";
	}

	public void onSkipped() {
		events += "skipped ";
	}
}
