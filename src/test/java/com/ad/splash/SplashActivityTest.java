/*
 * Tests the splash screen. open builds the activity and waits until its SplashLayout holds five
 * AdBannerView children, after which each test clicks banners, presses back or checks which entry
 * AdItem reports for keys such as 0.png. The activity is reached through the layout's context.
 * Expected values such as com.example.game.one are the entries a key keeps when no cached list or
 * icon overrides it.
 */
package com.ad.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ad.libad.AdTestSupport;
import com.ad.libad.AdUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

public class SplashActivityTest extends AdTestSupport {
	static final String MAIN = "com.ad.example.MainActivity";
	SplashActivity splash;

	/**
	 * Keeps the activity in splash so tests can check which activity was started and whether it is
	 * finishing.
	 */
	ViewGroup openSplash() throws Exception {
		SplashLayout layout = open();
		splash = (SplashActivity) layout.context;
		return layout;
	}

	// the splash, once its banners are laid out
	static SplashLayout open() throws Exception {
		// setup runs create, start and resume, but the banners arrive later, so the wait polls
		// until the first content child is a SplashLayout with all five.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ViewGroup content = splash.findViewById(android.R.id.content);
		waitFor(() -> content.getChildAt(0) instanceof SplashLayout
				&& ((ViewGroup) content.getChildAt(0)).getChildCount() == 5);
		return (SplashLayout) content.getChildAt(0);
	}

	/**
	 * Matches on the last path part of the icon URL, so key 2.png matches ".../2.png". It returns
	 * null when no banner matches, and every child must be an AdBannerView or the cast fails.
	 */
	AdBannerView banner(ViewGroup layout, String key) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			AdBannerView banner = (AdBannerView) layout.getChildAt(i);
			if (banner.ad.getIcon().endsWith("/" + key))
				return banner;
		}
		return null;
	}

	@Test
	public void showsTheBannersAndTheMainBannerOpensTheMainActivity() throws Exception {
		ViewGroup layout = openSplash();
		// Child 0 is the main banner, of type "main", and it is not one of the four keyed banners.
		AdBannerView main = (AdBannerView) layout.getChildAt(0);
		assertEquals("main", main.ad.getType());
		Set<String> places = new HashSet<String>();
		for (String key : new String[] { "0.png", "1.png", "2.png", "3.png" }) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner(layout, key).getLayoutParams();
			places.add(params.leftMargin + "," + params.topMargin);
		}
		// Four distinct "left,top" pairs mean that no two keyed banners share a position.
		assertEquals(4, places.size());
		waitFor(() -> {
			for (int i = 0; i < 5; i++)
				if (((AdBannerView) layout.getChildAt(i)).imageView.getDrawable() == null)
					return false;
			return true;
		});
		// Opening the splash schedules the service that refreshes the list.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) splash.getSystemService(Context.ALARM_SERVICE));
		assertEquals(ServiceStartAd.class.getName(), shadowOf(alarms.getNextScheduledAlarm().operation)
				.getSavedIntent().getComponent().getClassName());

		main.imageView.performClick();
		assertEquals(MAIN, shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backOnceOnlyToastsAndTwiceInTimeOpensTheMainActivity() throws Exception {
		openSplash();
		splash.onBackPressed();
		assertEquals("more back Press to exit", ShadowToast.getTextOfLatestToast());
		// After 2100 ms the window has passed, so the next press counts as a first press again and
		// opens nothing. The press right after it falls inside the window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		splash.onBackPressed();
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
		splash.onBackPressed();
		assertEquals(MAIN, shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void anIconStartsItsAppWhenInstalledElseOpensItsStorePage() throws Exception {
		ComponentName launcher = new ComponentName("com.example.game.one", "com.example.game.one.Start");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// Registering a launcher activity makes com.example.game.one look installed, while
		// com.example.game.zero is not.
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(launcher, filter);
		ViewGroup layout = openSplash();

		banner(layout, "0.png").imageView.performClick();
		assertEquals(store("com.example.game.zero"), storePageOpened(splash));
		banner(layout, "1.png").imageView.performClick();
		assertEquals("com.example.game.one", shadowOf(splash).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void onlyIconsInTheDiscCacheAreLaidOverTheIndex() throws Exception {
		String cached = serveImage("cached.png");
		// The cached list has one entry whose icon is served and one whose icon is never served.
		AdUtils.writeFile(AdLoader.getCacheFile(context), "{\"version\":\"1\",\"liststartad\":["
				+ "{\"icon\":\"" + cached + "\",\"link\":\"com.cached\",\"type\":\"\"},"
				+ "{\"icon\":\"" + server.baseUrl() + "absent.png\",\"link\":\"com.absent\",\"type\":\"\"}]}");
		AdUtils.initImageLoader(context);
		// Only the first icon is loaded into the disc cache, so only that entry may replace an
		// index entry.
		ImageLoader.getInstance().loadImageSync(cached, new DisplayImageOptions.Builder().cacheOnDisc(true).build());

		ViewGroup layout = openSplash();
		assertEquals("com.cached", new AdItem("0.png").getLink());
		assertEquals(cached, new AdItem("0.png").getIcon());
		// The absent entry is skipped, so 1.png keeps its own link and the layout still shows five
		// banners.
		assertEquals("com.example.game.one", new AdItem("1.png").getLink());
		assertEquals(5, layout.getChildCount());
	}
}
