/*
 * Base class for the Robolectric tests. Before each test it clears the static state of AdConfig,
 * InterstitialManager, InterstitialDialog, AdUtils and ImageLoader, and starts a fresh
 * AdServerStub over a temporary folder that DataConstant.PREFIX_HOSTS points to. After each test
 * it stops the servers. The helpers write the files the server serves, build app-list JSON and
 * poll through waitFor, which advances both real time and the main looper.
 */
package com.ad.libad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ad.myad.DataConstant;
import com.ad.splash.AdConfig;
import com.ad.stubs.AdServerStub;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

// Shared by the tests: fresh static state, and the ad server stand-in serving a folder of the test's own files.
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestSupport {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected AdServerStub server, second;
	protected Context context;

	@Before
	public void setUpAdState() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// These statics live for the whole JVM, so without this reset the apps, config or show
		// counts from one test would leak into the next.
		AdConfig.iconIndex = null;
		AdConfig.configProps = null;
		InterstitialManager.apps = null;
		InterstitialManager.nextApp = null;
		InterstitialManager.displayedApp = null;
		InterstitialManager.currentIndex = 0;
		InterstitialManager.needRandomIndex = true;
		InterstitialDialog.showCount = 0;
		AdUtils.reset();
		// Destroyed so that each test's code initialises it again from scratch.
		if (ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().destroy();
		server = new AdServerStub(folder.getRoot());
		// Gives a single host; tests that need more replace the array themselves.
		DataConstant.PREFIX_HOSTS = new String[] { server.baseUrl() };
	}

	@After
	public void stopServer() {
		server.stop();
		// second is set only by secondHost(), so it may be null here.
		if (second != null)
			second.stop();
	}

	// a file the stand-in serves; "{server}/" stands for its base URL
	protected String serve(String path, String content) throws Exception {
		// Writes the content as given, in UTF-8, creating the folders first, and returns the URL
		// it is served at.
		File file = new File(folder.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		return server.baseUrl() + path;
	}

	protected String serveImage(String path) throws Exception {
		File file = new File(folder.getRoot(), path);
		file.getParentFile().mkdirs();
		// Copies a real PNG, so image decoding succeeds whatever name the file gets.
		Files.copy(Paths.get("src/main/assets/-1897185275/0.png"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return server.baseUrl() + path;
	}

	// the base URL of a stand-in that no longer answers
	protected String silentHost() throws Exception {
		// Binds a server on the folder and stops it at once, so requests to the returned URL fail.
		AdServerStub gone = new AdServerStub(folder.getRoot());
		gone.stop();
		return gone.baseUrl();
	}

	// a second stand-in, serving what serve() wrote under "second/"
	protected String secondHost() throws Exception {
		// Kept in a field so that stopServer stops it too.
		second = new AdServerStub(new File(folder.getRoot(), "second"));
		return second.baseUrl();
	}

	protected static String appList(String... packages) {
		// The prefix is 12 characters long, so a length over 12 means an entry is already written
		// and a comma is needed. For example, appList("com.a") gives one entry with title "Title
		// com.a", icon {server}/com.a.icon.png and image {server}/com.a.png; with no packages the
		// list is empty.
		StringBuilder json = new StringBuilder("{\"listapp\":[");
		for (String pkg : packages) {
			json.append(json.length() > 12 ? "," : "").append("{\"package\":\"").append(pkg)
					.append("\",\"title\":\"Title ").append(pkg).append("\",\"icon\":\"{server}/").append(pkg)
					.append(".icon.png\",\"image\":\"{server}/").append(pkg).append(".png\"}");
		}
		return json.append("]}").toString();
	}

	// the app list as the engine keeps it, with the images it names served
	protected void writeDataFile(String... packages) throws Exception {
		for (String pkg : packages) {
			serveImage(pkg + ".icon.png");
			serveImage(pkg + ".png");
		}
		// The data file is read straight from disk, not served, so its URLs carry the real base
		// URL.
		AdUtils.writeFile(AdUtils.getFile(context, AdUtils.getDataFileName(context)),
				appList(packages).replace("{server}/", server.baseUrl()));
	}

	protected static void loadAssetConfig(Context context) throws Exception {
		AdConfig.checkAndLoadConfig(context, null);
		// With a null callback the config loads in the background, hence the wait.
		waitFor(() -> AdConfig.configProps != null);
	}

	// lets the background threads work and the main looper run until the condition holds
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 300 rounds of a 10 ms real sleep plus 50 ms of looper time, about 15 s of looper
		// time, then one final check that throws AssertionError if the condition still fails.
		for (int i = 0; i < 300 && !condition.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		if (!condition.call())
			throw new AssertionError("timed out");
	}

	protected static void runService(ServiceController<?> controller) throws Exception {
		controller.create().startCommand(0, 1);
		// The service must call stopSelf, or this times out.
		waitFor(() -> shadowOf(controller.get()).isStoppedBySelf());
	}

	protected static String storePageOpened(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Formats the intent as "action data", to compare with store(pkg). It returns null when no
		// activity was started.
		return intent == null ? null : intent.getAction() + " " + intent.getDataString();
	}

	protected static String store(String pkg) {
		return Intent.ACTION_VIEW + " market://details?id=" + pkg;
	}
}
