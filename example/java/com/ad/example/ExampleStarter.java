/*
 * Runs the host app end to end under Robolectric and prints what each screen shows. A local
 * AdServerStub serves example/server, and DataConstant.PREFIX_HOSTS is pointed at it. Both update
 * services then run until they stop themselves, before any screen is built. Next the splash's
 * banners are read and its main banner is tapped, and the MainActivity that tap starts is checked
 * for its banner title, its interstitial and its exit ad, in that order. Every helper follows one
 * pattern: sleep briefly so background threads can move, then advance the paused main looper,
 * polling until a condition holds or a bound runs out.
 */
package com.ad.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ad.libad.BannerView;
import com.ad.libad.InterstitialManager;
import com.ad.myad.DataConstant;
import com.ad.myad.ServiceEngenie;
import com.ad.splash.AdBannerView;
import com.ad.splash.AdItem;
import com.ad.splash.ServiceStartAd;
import com.ad.splash.SplashActivity;
import com.ad.stubs.AdServerStub;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the example host app under Robolectric, with the ad server stand-in
 * serving example/server, and prints what each screen shows.
 * Run: mvn -q test -Dtest=ExampleStarter
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStarter {

	@Test
	public void start() throws Exception {
		AdServerStub server = new AdServerStub(new File("example/server"));
		// This must be set before anything builds a URL, because AdConfigUrls reads
		// PREFIX_HOSTS[index] on every call. A one-element array means only this server is ever
		// asked.
		DataConstant.PREFIX_HOSTS = new String[] { server.baseUrl() };
		System.out.println("ad server stand-in: " + server.baseUrl());

		// what the alarm and the manager start: the start-ad update and the ad engine
		runService(Robolectric.buildService(ServiceStartAd.class));
		runService(Robolectric.buildService(ServiceEngenie.class));

		// The banners appear only after background and posted work has run, so the layout is
		// polled rather than read straight after setup().
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ViewGroup layout = waitForBanners(splash);
		System.out.println("splash: " + layout.getChildCount() + " banners");
		// Prints the icon and link that an AdItem reports for each of these start-ad keys.
		for (String key : new String[] { "main.png", "0.png", "1.png", "2.png", "3.png" }) {
			AdItem item = new AdItem(key);
			System.out.println("  " + key + ": " + item.getIcon() + " -> " + item.getLink());
		}
		((ViewGroup) layout.getChildAt(0)).getChildAt(0).performClick();
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("main banner tapped: opens " + next.getComponent().getClassName()
				+ ", splash finished: " + splash.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		BannerView banner = main.banner;
		TextView title = null;
		// Polls up to 100 times, about 10 s of looper time, because findText can return a TextView
		// that is still empty. The title may stay null, which the print handles.
		for (int i = 0; i < 100 && (title == null || title.getText().length() == 0); i++) {
			idle(100);
			title = findText(banner);
		}
		System.out.println("main activity: banner title \"" + (title == null ? "" : title.getText()) + "\"");

		// Lets the interstitial's delay pass, then polls up to 50 more rounds for any dialog.
		idle(3000);
		for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == null; i++) {
			idle(100);
		}
		Dialog interstitial = ShadowDialog.getLatestDialog();
		System.out.println("interstitial: " + (interstitial == null ? "none"
				: interstitial.getClass().getSimpleName() + ", showing: " + interstitial.isShowing()));
		// The interstitial is dismissed so that the exit-ad check below can tell it apart from a
		// newer dialog.
		if (interstitial != null)
			interstitial.dismiss();

		main.onBackPressed();
		idle(500);
		Dialog exitAd = ShadowDialog.getLatestDialog();
		// getLatestDialog may still return the dismissed interstitial, so identity with it, or a
		// dialog that is not showing, counts as no exit ad.
		if (exitAd == null || exitAd == interstitial || !exitAd.isShowing()) {
			System.out.println("exit ad: not shown");
		} else {
			// the exit ad: a frame with the image and the list, then its buttons
			ViewGroup root = (ViewGroup) ((ViewGroup) exitAd.findViewById(android.R.id.content)).getChildAt(0);
			ViewGroup frame = (ViewGroup) root.getChildAt(0);
			ViewGroup buttons = (ViewGroup) root.getChildAt(1);
			// A visible image means the dialog is in image mode; otherwise the list's row count is
			// reported.
			String shows = frame.getChildAt(0).getVisibility() == View.VISIBLE ? "the next app's image " + InterstitialManager.displayedApp.imageUrl
					: "the app list of " + ((ListView) frame.getChildAt(1)).getCount() + " apps";
			for (int i = 0; i < buttons.getChildCount(); i++)
				shows += (i == 0 ? ", buttons " : ", ") + ((TextView) buttons.getChildAt(i)).getText();
			System.out.println("exit ad: shows " + shows);
		}
		server.stop();
	}

	/**
	 * Uses flags 0 and startId 1. Polls up to 200 rounds (about 20 s of looper time) for stopSelf,
	 * and only prints, never fails, if the service has not stopped.
	 */
	private static void runService(ServiceController<?> controller) throws InterruptedException {
		controller.create().startCommand(0, 1);
		for (int i = 0; i < 200 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
			idle(100);
		}
		System.out.println(controller.get().getClass().getSimpleName() + " done, stopped: "
				+ shadowOf(controller.get()).isStoppedBySelf());
	}

	/**
	 * Accepts only a content child that is a ViewGroup with exactly five children, the first an
	 * AdBannerView. It gives up after 100 rounds.
	 */
	private static ViewGroup waitForBanners(Activity activity) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			idle(100);
			View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
			if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() == 5
					&& ((ViewGroup) content).getChildAt(0) instanceof AdBannerView)
				return (ViewGroup) content;
		}
		throw new IllegalStateException("the splash showed no banners");
	}

	/**
	 * Depth-first search that returns the first TextView met. A TextView child wins over any text
	 * found inside that child, and null means there is none.
	 */
	private static TextView findText(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			TextView text = child instanceof ViewGroup ? findText((ViewGroup) child) : null;
			if (child instanceof TextView)
				return (TextView) child;
			if (text != null)
				return text;
		}
		return null;
	}

	// lets the background threads work and the main looper run
	private static void idle(long ms) throws InterruptedException {
		// The real 20 ms sleep gives worker threads time to run; idleFor then moves the looper
		// clock by ms and runs every task that falls due.
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
