/*
 * Tests InterstitialManager against a data file written in the engine's format. The test class is
 * the manager's AdCallback, so events records the callbacks in the order they arrive. start()
 * writes the data file only when packages are given, then builds a plain Activity and a manager
 * that reports to this class. Static fields such as apps, nextApp and needRandomIndex are set
 * directly where a test needs a fixed starting state.
 */
package com.ad.libad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ad.myad.ListApp2DActivity;
import com.ad.myad.ServiceEngenie;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class InterstitialManagerTest extends AdTestSupport implements AdCallback {
	Activity activity;
	InterstitialManager manager;
	/**
	 * Each callback appends its name and a space, for example "start click ".
	 */
	String events = "";

	InterstitialManager start(String... packages) throws Exception {
		if (packages.length > 0)
			writeDataFile(packages);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		manager = new InterstitialManager(activity);
		manager.setListener(this);
		return manager;
	}

	/**
	 * These URLs point nowhere; they serve only tests that never load an image.
	 */
	static InfApp app(String pkg) {
		InfApp app = new InfApp();
		app.packageName = pkg;
		app.iconUrl = pkg + ".icon";
		app.imageUrl = pkg + ".image";
		return app;
	}

	/**
	 * Clicks every Button in the subtree whose text matches, not just the first.
	 */
	void click(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button && text.equals(((Button) child).getText().toString()))
				child.performClick();
			else if (child instanceof ViewGroup)
				click((ViewGroup) child, text);
		}
	}

	@Test
	public void startLoadsTheAppsStoresTheInterstitialAndReloadsOnTheEngineBroadcast() throws Exception {
		start("com.b");
		// Once loaded, the single app is both the list and nextApp, its link and image URL are
		// stored in AdPrefs, and the manager has started ServiceEngenie.
		waitFor(() -> manager.isLoaded);
		assertEquals(1, InterstitialManager.apps.size());
		assertEquals("com.b", InterstitialManager.nextApp.packageName);
		assertEquals("com.b", AdPrefs.getLink(context));
		assertEquals(server.baseUrl() + "com.b.png", AdPrefs.getImageUrl(context));
		assertEquals(ServiceEngenie.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());

		// Rewrites the data file and broadcasts the way the engine does. EngineReceiver reloads on
		// its own thread, so the test waits for the new count.
		writeDataFile("com.c", "com.d");
		activity.sendBroadcast(new Intent("ACTION_ENGINESDK"));
		waitFor(() -> InterstitialManager.apps.size() == 2);
		assertEquals("com.c", InterstitialManager.apps.get(0).packageName);
		manager.destroy2();
		assertNull(InterstitialManager.apps);
	}

	@Test
	public void withNoDataFileTheManagerStartsWithoutApps() throws Exception {
		start();
		// Even with no apps the dialog is built, and its list has an adapter with zero rows.
		manager.showFirstAd();
		waitFor(() -> manager.viewHolder != null);
		assertNull(InterstitialManager.apps);
		assertEquals(0, manager.listView.getAdapter().getCount());
	}

	@Test
	public void exitAdShowsTheNextAppAndItsButtonsWork() throws Exception {
		start("com.a", "com.b");
		waitFor(() -> manager.isLoaded);
		manager.showFirstAd();
		waitFor(() -> manager.viewHolder != null && manager.viewHolder.dialog.isShowing());
		// XOR: exactly one of the image and the list is visible.
		assertTrue(manager.imageView.getVisibility() == View.VISIBLE
				^ manager.listView.getVisibility() == View.VISIBLE);
		ViewGroup root = (ViewGroup) manager.viewHolder.dialog.getWindow().getDecorView();

		manager.imageView.performClick();
		assertEquals(store(InterstitialManager.nextApp.packageName), storePageOpened(activity));
		assertTrue(events.contains("click"));
		click(root, "More");
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(ListApp2DActivity.class.getName(), list.getComponent().getClassName());
		// More starts ListApp2DActivity with both apps in the "data_engine" bundle under "data".
		assertEquals(2, list.getBundleExtra("data_engine").getParcelableArrayList("data").size());
		click(root, "Close");
		assertFalse(manager.viewHolder.dialog.isShowing());
		// Close only dismisses the dialog; Exit, below, finishes the activity.
		assertFalse(activity.isFinishing());

		manager.showFirstAd();
		waitFor(() -> manager.viewHolder.dialog.isShowing());
		click((ViewGroup) manager.viewHolder.dialog.getWindow().getDecorView(), "Exit");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aFailedExitAdImageCallsOnError() throws Exception {
		start("com.a");
		waitFor(() -> manager.isLoaded);
		// Removing the served image makes loading it fail.
		new File(folder.getRoot(), "com.a.png").delete();
		manager.showFirstAd();
		waitFor(() -> manager.viewHolder != null);
		// The dialog may open on the list, so showNextAd is called until the image is the view
		// shown.
		while (manager.imageView.getVisibility() != View.VISIBLE)
			manager.showNextAd();
		waitFor(() -> events.contains("error"));
		assertTrue(events.startsWith("start"));
	}

	@Test
	public void exitQuestionYesClosesTheActivityNoKeepsIt() throws Exception {
		start();
		manager.showExitDialog();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button leaves the activity open, and the positive one finishes it.
		assertEquals("Are you exit ?", shadowOf(question).getMessage());
		question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !question.isShowing());
		assertFalse(activity.isFinishing());
		manager.showExitDialog();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> activity.isFinishing());
	}

	@Test
	public void showSplashDelayedShowsTheInterstitialAfterTheDelay() throws Exception {
		start("com.a");
		waitFor(() -> manager.isLoaded && com.ad.splash.AdConfig.configProps != null);
		manager.showSplashDelayed(activity, 5000);
		// 300 ms of real time moves no looper time, so the 5000 ms delay has not passed. waitFor
		// then advances the looper 50 ms per round, past the delay.
		Thread.sleep(300);
		assertNull(ShadowDialog.getLatestDialog());
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof InterstitialDialog
				&& ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void pickNextAppSkipsInstalledAppsAndWraps() throws Exception {
		// com.a is installed, so it is never picked.
		shadowOf(context.getPackageManager()).installPackage(
				new android.content.pm.PackageInfo() {{ packageName = "com.a"; }});
		InterstitialManager.apps = new ArrayList<InfApp>(Arrays.asList(app("com.a"), app("com.b"), app("com.c")));
		InterstitialManager.updateCount(context);
		// With random start turned off, the sequence that follows is fixed.
		InterstitialManager.needRandomIndex = false;
		String picked = "";
		for (int i = 0; i < 4; i++) {
			InterstitialManager.pickNextApp(context);
			picked += InterstitialManager.nextApp.packageName + " ";
		}
		assertEquals("com.b com.b com.c com.b ", picked);
	}

	@Test
	public void onceBothAdsAreShownTheNextAppsDataReplaceTheStoredOnes() throws Exception {
		InterstitialManager.apps = new ArrayList<InfApp>(Arrays.asList(app("com.a"), app("com.b")));
		InterstitialManager.nextApp = app("com.b");
		AdPrefs.setLink(context, "com.old");
		// With both shown flags set, showInterstitial returns true, copies nextApp into AdPrefs
		// and clears both flags.
		AdPrefs.setShown(context, true);
		AdPrefs.setExitShown(context, true);
		assertTrue(InterstitialManager.showInterstitial(context));
		assertEquals("com.b", AdPrefs.getLink(context));
		assertEquals("com.b.icon", AdPrefs.getIcon(context));
		assertEquals("com.b.image", AdPrefs.getImageUrl(context));
		assertFalse(AdPrefs.isShown(context) || AdPrefs.isExitShown(context));
	}

	public void onStart() {
		events += "start ";
	}

	public void onFinish() {
		events += "finish ";
	}

	public void onClick() {
		events += "click ";
	}

	public void onError() {
		events += "error ";
	}
}
