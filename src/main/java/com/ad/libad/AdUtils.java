/*
 * Static helpers shared by the ad views. init records the host package and sets up the image
 * loader; initImageLoader also fills defaultLink, and reset clears both fields so the next
 * initImageLoader refills them. The rest map names to files under the app's files directory, read
 * and write them as UTF-8, parse the app list JSON into InfApp records, check installed packages,
 * load asset drawables and open links through ACTION_VIEW intents. Failing calls print the
 * exception and return null, false or 0 instead of throwing.
 */
package com.ad.libad;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdUtils {
	/**
	 * Set by init and cleared by reset; null before the first init.
	 */
	public static String packageName;
	// opened by the banner when it has no app: the host's own store page
	public static String defaultLink;

	public static void init(Context context) {
		packageName = context.getPackageName();
		initImageLoader(context);
	}

	public static void reset() {
		packageName = null;
		defaultLink = null;
	}

	public static void initImageLoader(Context context) {
		// Fills the link only when it is null, so a link a host sets before init is kept; after
		// reset it becomes the package name again, which openLink treats as a store page.
		if (defaultLink == null) {
			defaultLink = context.getPackageName();
		}
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The loader is a process-wide singleton that can be initialised once, so later calls keep
		// the first configuration; the application context keeps it from holding an activity.
		if (!imageLoader.isInited()) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheOnDisc(true).build();
			imageLoader.init(new ImageLoaderConfiguration.Builder(
					context.getApplicationContext())
					.defaultDisplayImageOptions(options).build());
		}
	}

	public static int dpToPx(Context context, int dp) {
		// applyDimension scales by screen density and the cast truncates: 48 dp at density 1.5
		// gives 72, and at 2.625 gives 126.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	public static File getFile(Context context, String name) {
		return new File(context.getFilesDir(), name);
	}

	public static String getConfigFileName(Context context) {
		return "configure.json";
	}

	public static String getDataFileName(Context context) {
		return "listapp.json";
	}

	/**
	 * One cache file per app version: versionCode 12 gives startad_12.json in the files directory.
	 */
	public static File buildCacheFile(Context context, int versionCode) {
		return getFile(context, "startad_" + versionCode + ".json");
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			// A failed lookup gives 0, so buildCacheFile would then name startad_0.json.
			return 0;
		}
	}

	/**
	 * Returns null on any failure, including a missing file; the stream is closed in every case.
	 */
	public static String readFile(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			return HttpUtils.readString(in, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	public static void writeFile(File file, String text) {
		OutputStream out = null;
		try {
			// Replaces the whole file; errors are printed, not thrown, so the caller cannot see
			// whether the write happened.
			out = new FileOutputStream(file);
			out.write(text.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	private static void close(Closeable closeable) {
		try {
			if (closeable != null)
				closeable.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any text that does not parse as a JSON object gives false, including a valid top-level JSON
	 * array.
	 */
	public static boolean isValidResponse(String response) {
		try {
			new JSONObject(response);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	// {"listapp":[{"package":..,"title":..,"icon":..,"image":..}]}
	public static ArrayList<InfApp> parseApps(Context context, String json) {
		// A missing listapp array or a non-object element makes the whole result null. A missing
		// key leaves that field null: {"listapp":[{"package":"a.b"}]} gives one InfApp with
		// packageName "a.b" and null title, icon and image.
		try {
			JSONArray array = new JSONObject(json).getJSONArray("listapp");
			ArrayList<InfApp> apps = new ArrayList<InfApp>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				InfApp app = new InfApp();
				app.packageName = object.optString("package", null);
				app.title = object.optString("title", null);
				app.iconUrl = object.optString("icon", null);
				app.imageUrl = object.optString("image", null);
				apps.add(app);
			}
			return apps;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean isInstalled(Context context, String pkg) {
		// A null or empty name is reported as not installed without asking the package manager.
		if (TextUtils.isEmpty(pkg))
			return false;
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static Drawable loadDrawable(Context context, String assetPath) {
		InputStream in = null;
		try {
			in = context.getAssets().open(assetPath);
			// Returns null if the asset is missing or cannot be decoded; the path is also passed
			// as the drawable's source name.
			return Drawable.createFromStream(in, assetPath);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	public static void openStore(Context context, String pkg) {
		openUri(context, "market://details?id=" + pkg);
	}

	// a URL opens as it is; anything else is a package name: its store page
	public static void openLink(Context context, String link) {
		if (link != null && link.contains("://")) {
			openUri(context, link);
		} else {
			openStore(context, link);
		}
	}

	private static void openUri(Context context, String uri) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			// Needed because the context may be a service or the application rather than an
			// activity, and those can only start activities in a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			// Failures, such as no app handling the URI, are printed and ignored.
			e.printStackTrace();
		}
	}
}
