/*
 * Runs ServiceEngenie against files served by the local AdServerStub and checks the ConfigPrefs
 * values it stores, the data file it writes and the broadcast it sends. Other tests cover the
 * category choosing the list, the version rule for keeping a configure, the order in which hosts
 * are tried, responses that are not JSON, and PrefsUtil.savePreference.
 */
package com.ad.myad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ad.libad.AdTestSupport;
import com.ad.libad.AdUtils;
import com.ad.libad.ConfigPrefs;
import com.ad.libad.InfApp;
import com.ad.libad.PrefsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ServiceEngenieTest extends AdTestSupport {
	/**
	 * Format it with the version and then the banner value. The "com.studio.libadvbanner" value
	 * splits at ';' into the banner ID and the popup ID.
	 */
	static final String CONFIGURE = "{\"configure\":{\"version\":\"%s\",\"banner\":\"%s\",\"interis\":\"2\","
			+ "\"interis_start\":\"4\",\"com.studio.libadvbanner\":\"bannerId;popupId\",\"chartboost\":\"cb\","
			+ "\"autolink\":\"0\",\"countautolink\":\"7\",\"unityads\":\"u1\",\"popup\":\"5\",\"countpopup\":\"6\"}}";

	/**
	 * The file the engine writes the app list to, read back with parseApps.
	 */
	File dataFile() {
		return AdUtils.getFile(context, AdUtils.getDataFileName(context));
	}

	ArrayList<InfApp> storedApps() {
		return AdUtils.parseApps(context, AdUtils.readFile(dataFile()));
	}

	@Test
	public void storesTheConfigureAndTheAppListThenBroadcasts() throws Exception {
		serve("configure.json", String.format(CONFIGURE, "1", "1"));
		// With no category set, the list is read from apps/Global.json.
		serve("apps/Global.json", appList("com.a", "com.b"));
		runService(Robolectric.buildService(ServiceEngenie.class));

		assertEquals("1", ConfigPrefs.getBanner(context));
		assertEquals("2", ConfigPrefs.getInteris(context));
		assertEquals("4", ConfigPrefs.getInterisStart(context));
		assertEquals("bannerId", ConfigPrefs.getAdmobBannerId(context));
		assertEquals("popupId", ConfigPrefs.getAdmobPopupId(context));
		assertEquals("cb", ConfigPrefs.getChartboost(context));
		assertEquals("0", ConfigPrefs.getAutolink(context));
		assertEquals("7", ConfigPrefs.getCountAutolink(context));
		assertEquals("u1", ConfigPrefs.getUnityAds(context));
		assertEquals("5", ConfigPrefs.getPopup(context));
		assertEquals("6", ConfigPrefs.getCountPopup(context));
		assertEquals("com.b", storedApps().get(1).packageName);
		// The stored image URL carries the server's base URL where the served file had {server}/.
		assertEquals(server.baseUrl() + "com.b.png", storedApps().get(1).imageUrl);
		List<Intent> sent = shadowOf((Application) context).getBroadcastIntents();
		// The last broadcast sent is the engine's ACTION_ENGINESDK.
		assertEquals("ACTION_ENGINESDK", sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void theHostsCategoryPicksTheList() throws Exception {
		// A category of "Puzzle" makes the engine read apps/Puzzle.json in place of Global.json.
		ConfigPrefs.setCategory(context, "Puzzle");
		serve("configure.json", String.format(CONFIGURE, "1", "1"));
		serve("apps/Global.json", appList("com.global"));
		serve("apps/Puzzle.json", appList("com.puzzle"));
		runService(Robolectric.buildService(ServiceEngenie.class));
		assertEquals("com.puzzle", storedApps().get(0).packageName);
	}

	@Test
	public void updateConfigureKeepsAConfigureOnlyWhenItsVersionIsNew() throws Exception {
		// Trace: version 1 is kept the first time. With a data file present, version 1 again
		// returns false and the banner stays "1". Once the data file is deleted, the same version
		// returns true. Version 2 returns true even with a data file and stores banner "9".
		serve("configure.json", String.format(CONFIGURE, "1", "1"));
		assertTrue(ConfigPrefs.updateConfigure(context));
		AdUtils.writeFile(dataFile(), appList("com.a"));
		serve("configure.json", String.format(CONFIGURE, "1", "9"));
		assertFalse(ConfigPrefs.updateConfigure(context));
		assertEquals("1", ConfigPrefs.getBanner(context));
		dataFile().delete();
		assertTrue(ConfigPrefs.updateConfigure(context));

		serve("configure.json", String.format(CONFIGURE, "2", "9"));
		AdUtils.writeFile(dataFile(), appList("com.a"));
		assertTrue(ConfigPrefs.updateConfigure(context));
		assertEquals("9", ConfigPrefs.getBanner(context));
		assertEquals("2", ConfigPrefs.getVersion(context));
	}

	@Test
	public void aResponseThatIsNotJsonIsNotKept() throws Exception {
		// HTML is not valid, so no version is stored and no data file is written.
		serve("configure.json", "<html>not found</html>");
		serve("apps/Global.json", "<html>not found</html>");
		runService(Robolectric.buildService(ServiceEngenie.class));
		assertNull(ConfigPrefs.getVersion(context));
		assertFalse(dataFile().exists());
	}

	@Test
	public void eachHostIsTriedInTurn() throws Exception {
		// The first host does not answer, so both files come from the second host in the list.
		DataConstant.PREFIX_HOSTS = new String[] { silentHost(), server.baseUrl() };
		serve("configure.json", String.format(CONFIGURE, "3", "1"));
		serve("apps/Global.json", appList("com.a"));
		runService(Robolectric.buildService(ServiceEngenie.class));
		assertEquals("3", ConfigPrefs.getVersion(context));
		assertEquals("com.a", storedApps().get(0).packageName);
	}

	@Test
	public void bothFilesComeFromTheFirstHostWhenItAnswers() throws Exception {
		// The first host answers, so the second host's version 4 and com.b are never used.
		DataConstant.PREFIX_HOSTS = new String[] { server.baseUrl(), secondHost() };
		serve("configure.json", String.format(CONFIGURE, "3", "1"));
		serve("apps/Global.json", appList("com.a"));
		serve("second/configure.json", String.format(CONFIGURE, "4", "1"));
		serve("second/apps/Global.json", appList("com.b"));
		runService(Robolectric.buildService(ServiceEngenie.class));
		assertEquals("3", ConfigPrefs.getVersion(context));
		assertEquals("com.a", storedApps().get(0).packageName);
	}

	@Test
	public void savePreferenceStoresEachTypeAndRefusesNoPrefsOrKey() {
		SharedPreferences prefs = context.getSharedPreferences("test", Context.MODE_PRIVATE);
		// Returns true for each supported type, and false for null prefs or an empty key.
		assertTrue(PrefsUtil.savePreference(prefs, "s", "text") && PrefsUtil.savePreference(prefs, "b", true)
				&& PrefsUtil.savePreference(prefs, "i", 3) && PrefsUtil.savePreference(prefs, "l", 4L)
				&& PrefsUtil.savePreference(prefs, "f", 1.5f));
		assertEquals("text true 3 4 1.5", prefs.getString("s", null) + " " + prefs.getBoolean("b", false) + " "
				+ prefs.getInt("i", 0) + " " + prefs.getLong("l", 0) + " " + prefs.getFloat("f", 0));
		assertFalse(PrefsUtil.savePreference(null, "k", "v"));
		assertFalse(PrefsUtil.savePreference(prefs, "", "v"));
	}
}
