/*
 * Tests the service that fetches the start-ad list. Each test serves a JSON list and its icons
 * from the local server, runs the service, then checks the cache file that AdLoader names, the
 * image disc cache and the alarms. serveStartAds must run before the service so that startad.json
 * exists. Its return value is the exact text the service is expected to cache.
 */
package com.ad.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.ad.libad.AdTestSupport;
import com.ad.libad.AdUtils;
import com.ad.myad.DataConstant;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ServiceStartAdTest extends AdTestSupport {

	/**
	 * Each icon is written with "{server}/", which the server replaces with its base URL, and the
	 * return value makes the same replacement. A comma goes before every entry after the first,
	 * because "icon" appears only once an entry is written. For version "1" and link "a" it
	 * returns {"version":"1","liststartad":[{"icon":"<base>a.png","link":"a","type":""}]}.
	 */
	String serveStartAds(String version, String... links) throws Exception {
		StringBuilder json = new StringBuilder("{\"version\":\"" + version + "\",\"liststartad\":[");
		for (String link : links) {
			serveImage(link + ".png");
			json.append(json.indexOf("icon") > 0 ? "," : "").append("{\"icon\":\"{server}/").append(link)
					.append(".png\",\"link\":\"").append(link).append("\",\"type\":\"\"}");
		}
		serve("startad.json", json.append("]}").toString());
		return json.toString().replace("{server}/", server.baseUrl());
	}

	@Test
	public void fetchesTheListAndItsIconsStopsAndTheNextSplashShowsThem() throws Exception {
		String list = serveStartAds("1", "com.start.zero", "com.start.one");
		Robolectric.buildActivity(SplashActivity.class).setup();
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Opening the splash schedules exactly one alarm, and after the service run the assertions
		// expect it to be gone.
		assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());

		runService(Robolectric.buildService(ServiceStartAd.class));
		assertEquals(list, AdUtils.readFile(AdLoader.getCacheFile(context)));
		assertTrue(ImageLoader.getInstance().getDiscCache().get(server.baseUrl() + "com.start.zero.png").exists());
		assertTrue(ImageLoader.getInstance().getDiscCache().get(server.baseUrl() + "com.start.one.png").exists());
		assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());

		AdConfig.iconIndex = null;
		SplashActivityTest.open();
		// The list has two entries, so keys 0.png and 1.png take the cached entries while 2.png
		// keeps its own link.
		assertEquals("com.start.zero", new AdItem("0.png").getLink());
		assertEquals(server.baseUrl() + "com.start.one.png", new AdItem("1.png").getIcon());
		assertEquals("com.example.game.two", new AdItem("2.png").getLink());
	}

	@Test
	public void keepsTheListOnlyWhenItsVersionIsNew() throws Exception {
		String first = serveStartAds("1", "com.first");
		runService(Robolectric.buildService(ServiceStartAd.class));
		// This list has the same version "1" and a different link, so the cache must still hold
		// the first list. Only version "2" replaces it.
		serveStartAds("1", "com.other");
		runService(Robolectric.buildService(ServiceStartAd.class));
		assertEquals(first, AdUtils.readFile(AdLoader.getCacheFile(context)));
		String second = serveStartAds("2", "com.other");
		runService(Robolectric.buildService(ServiceStartAd.class));
		assertEquals(second, AdUtils.readFile(AdLoader.getCacheFile(context)));
	}

	@Test
	public void eachRunAsksTheFirstHostFirst() throws Exception {
		String first = serveStartAds("1", "com.first");
		DataConstant.PREFIX_HOSTS = new String[] { server.baseUrl(), secondHost() };
		// The second host offers a newer version, yet both runs keep the first host's list, so
		// neither run takes the second host's list while the first host answers.
		serve("second/startad.json", "{\"version\":\"2\",\"liststartad\":[]}");
		for (int run = 0; run < 2; run++) {
			runService(Robolectric.buildService(ServiceStartAd.class));
			assertEquals(first, AdUtils.readFile(AdLoader.getCacheFile(context)));
		}
	}

	@Test
	public void withNoServerItWritesNothingAndStops() throws Exception {
		// A host that never answers must leave no cache file behind.
		DataConstant.PREFIX_HOSTS = new String[] { silentHost() };
		runService(Robolectric.buildService(ServiceStartAd.class));
		assertFalse(AdLoader.getCacheFile(context).exists());
	}
}
