/*
 * Keeps ad settings in the private "Configure" SharedPreferences file and keeps the last server
 * response in a config text file. updateConfigure drives the flow. fetchConfigFromServer tries a
 * series of configure URLs until one returns a valid body. The body's "configure" version is then
 * compared with the saved file's version through getVersion. On a new version, saveConfigText
 * writes the body and each key that is present is copied into preferences through the setters.
 * Getters fall back to fixed defaults when the context is null, the key is missing or reading
 * fails, and setters skip a null context or an empty value.
 */
package com.ad.libad;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.ad.myad.DataConstant;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigPrefs {
	/**
	 * Returns 10 when the context is null, the key is missing, or the stored text is not an
	 * integer. No setter in this class writes "countpromote".
	 */
	public static int getCountPromote(Context context) {
		int count = 10;
		if (context != null) {
			try {
				SharedPreferences sharePrefs = context
						.getSharedPreferences("Configure", Context.MODE_PRIVATE);
				// The value is read as a string and parsed here, so stored text such as "abc"
				// makes parseInt throw, and the catch keeps 10.
				String countPromote = sharePrefs.getString("countpromote",
						String.valueOf(count));
				count = Integer.parseInt(countPromote);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return count;
	}

	/**
	 * Null or empty input returns early, so this setter can never clear a stored category.
	 */
	public static void setCategory(Context context, String category) {
		try {
			if (context == null || TextUtils.isEmpty(category)) {
				return;
			}
			SharedPreferences sharePrefs = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			Editor editor = sharePrefs.edit();
			editor.putString("category", category);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the string setters, both true and false are written. The key spelling must match the
	 * one read in isGooglePlayAvailable.
	 */
	public static void setGooglePlayAvailable(Context context,
			boolean isAvailable) {
		if (context != null) {
			try {
				SharedPreferences sharePrefs = context.getSharedPreferences(
						"Configure", Context.MODE_PRIVATE);
				Editor editor = sharePrefs.edit();
				editor.putBoolean("isAvaiableGooglePlay", isAvailable);
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns "Global" for a null context or when no category was stored.
	 */
	public static String getCategory(Context context) {
		String category = "Global";
		try {
			if (context == null) {
				return category;
			}
			SharedPreferences sharePrefs = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			category = sharePrefs.getString("category", category);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return category;
	}

	/**
	 * An empty body is dropped, so it cannot overwrite the saved config file that getVersion later
	 * reads.
	 */
	public static void saveConfigText(Context context, String text) {
		try {
			if (TextUtils.isEmpty(text))
				return;
			File newFile = AdUtils.getFile(context, AdUtils.getConfigFileName(context));
			AdUtils.writeFile(newFile, text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the saved config file and returns configure.version. It returns null when the file is
	 * absent, the text is not JSON, or the "configure" object or "version" key is missing.
	 * updateConfigure compares each server version with this value.
	 */
	public static String getVersion(Context context) {
		String version = null;
		try {
			File file = AdUtils.getFile(context, AdUtils.getConfigFileName(context));
			if (file != null && file.exists()) {
				String text = AdUtils.readFile(file);
				JSONObject object = new JSONObject(text);
				JSONObject jsconfig = object.getJSONObject("configure");
				if (jsconfig.has("version")) {
					version = jsconfig.getString("version");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Filled from the server's "banner" key; empty values are skipped, so the previous value
	 * survives.
	 */
	public static void setBanner(Context context, String banner) {
		try {
			if (context == null || TextUtils.isEmpty(banner)) {
				return;
			}
			SharedPreferences sharePrefs = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			Editor editor = sharePrefs.edit();
			editor.putString("banner", banner);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Values stay as the strings received; "3" is returned for a null context or an unset key.
	 */
	public static String getBanner(Context context) {
		String banner = "3";
		try {
			if (context == null) {
				return banner;
			}
			SharedPreferences sharePrefs = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			banner = sharePrefs.getString("banner", banner);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return banner;
	}

	/**
	 * Filled from the "interis_start" key of a new config version.
	 */
	public static void setInterisStart(Context context, String interis_start) {
		try {
			if (context == null || TextUtils.isEmpty(interis_start)) {
				return;
			}
			SharedPreferences sharePrefs = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			Editor editor = sharePrefs.edit();
			editor.putString("interis_start", interis_start);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Defaults to "3" for a null context or a missing key.
	 */
	public static String getInterisStart(Context context) {
		String interis_start = "3";
		try {
			if (context == null) {
				return interis_start;
			}
			SharedPreferences sharePrefs = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			interis_start = sharePrefs.getString("interis_start", "3");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return interis_start;
	}

	/**
	 * Filled from the "interis" key of a new config version.
	 */
	public static void setInteris(Context context, String interis) {
		try {
			if (context == null || TextUtils.isEmpty(interis)) {
				return;
			}
			SharedPreferences sharePrefs = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			Editor editor = sharePrefs.edit();
			editor.putString("interis", interis);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Defaults to "3" when unset.
	 */
	public static String getInteris(Context context) {
		String interis = "3";
		try {
			if (context == null) {
				return interis;
			}
			SharedPreferences sharePrefs = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			interis = sharePrefs.getString("interis", "3");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return interis;
	}

	/**
	 * updateConfigure passes the second ';'-separated id from the package-name entry here.
	 */
	public static void setAdmobPopupId(Context context, String idAdmob) {
		try {
			if (context == null || TextUtils.isEmpty(idAdmob)) {
				return;
			}
			SharedPreferences sharePrefs = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			Editor editor = sharePrefs.edit();
			editor.putString("idAdmobPopup", idAdmob);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when unset or when the context is null.
	 */
	public static String getAdmobPopupId(Context context) {
		String id = null;
		try {
			if (context == null) {
				return id;
			}
			SharedPreferences sharePrefs = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			id = sharePrefs.getString("idAdmobPopup", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * updateConfigure passes the first ';'-separated id from the package-name entry here.
	 */
	public static void setAdmobBannerId(Context context, String idAdmob) {
		try {
			if (context == null || TextUtils.isEmpty(idAdmob)) {
				return;
			}
			SharedPreferences sharePrefs = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			Editor editor = sharePrefs.edit();
			editor.putString("idAdmobBanner", idAdmob);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when unset or when the context is null.
	 */
	public static String getAdmobBannerId(Context context) {
		String id = null;
		try {
			if (context == null) {
				return id;
			}
			SharedPreferences sharePrefs = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			id = sharePrefs.getString("idAdmobBanner", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	public static void setChartboost(Context context, String chartboost) {
		try {
			if (context == null || TextUtils.isEmpty(chartboost)) {
				return;
			}
			SharedPreferences sharePrefs = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			Editor editor = sharePrefs.edit();
			editor.putString("chartboost", chartboost);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Defaults to null, unlike the flag-style getters that default to a number string.
	 */
	public static String getChartboost(Context context) {
		String chartboost = null;
		try {
			if (context == null) {
				return chartboost;
			}
			SharedPreferences sharePrefs = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			chartboost = sharePrefs.getString("chartboost", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return chartboost;
	}

	public static void setAutolink(Context context, String autolink) {
		try {
			if (context == null || TextUtils.isEmpty(autolink)) {
				return;
			}
			SharedPreferences sharePrefs = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			Editor editor = sharePrefs.edit();
			editor.putString("autolink", autolink);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Defaults to "1".
	 */
	public static String getAutolink(Context context) {
		String autolink = "1";
		try {
			if (context == null) {
				return autolink;
			}
			SharedPreferences sharePrefs = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			autolink = sharePrefs.getString("autolink", "1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return autolink;
	}

	public static void setCountAutolink(Context context, String autolink) {
		try {
			if (context == null || TextUtils.isEmpty(autolink)) {
				return;
			}
			SharedPreferences sharePrefs = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			Editor editor = sharePrefs.edit();
			editor.putString("countautolink", autolink);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Defaults to "10"; the count is kept as text like the other settings.
	 */
	public static String getCountAutolink(Context context) {
		String autolink = "10";
		try {
			if (context == null) {
				return autolink;
			}
			SharedPreferences sharePrefs = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			autolink = sharePrefs.getString("countautolink", "10");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return autolink;
	}

	public static void setPopup(Context context, String popup) {
		try {
			if (context == null || TextUtils.isEmpty(popup)) {
				return;
			}
			SharedPreferences sharePrefs = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			Editor editor = sharePrefs.edit();
			editor.putString("popup", popup);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Defaults to "1".
	 */
	public static String getPopup(Context context) {
		String popup = "1";
		try {
			if (context == null) {
				return popup;
			}
			SharedPreferences sharePrefs = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			popup = sharePrefs.getString("popup", "1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return popup;
	}

	public static void setUnityAds(Context context, String ids) {
		try {
			if (context == null || TextUtils.isEmpty(ids)) {
				return;
			}
			SharedPreferences sharePrefs = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			Editor editor = sharePrefs.edit();
			editor.putString("unityads", ids);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setCountPopup(Context context, String countpopup) {
		try {
			if (context == null || TextUtils.isEmpty(countpopup)) {
				return;
			}
			SharedPreferences sharePrefs = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			Editor editor = sharePrefs.edit();
			editor.putString("countpopup", countpopup);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Defaults to "2".
	 */
	public static String getCountPopup(Context context) {
		String popup = "2";
		try {
			if (context == null) {
				return popup;
			}
			SharedPreferences sharePrefs = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			popup = sharePrefs.getString("countpopup", "2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return popup;
	}

	/**
	 * Defaults to "1" for a null context or when the server never sent "unityads".
	 */
	public static String getUnityAds(Context context) {
		String unityAds = "1";
		try {
			if (context == null) {
				return unityAds;
			}
			SharedPreferences sharePrefs = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			unityAds = sharePrefs.getString("unityads", "1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return unityAds;
	}

	/**
	 * Makes up to PREFIX_HOSTS.length requests and returns the first non-empty body that
	 * AdUtils.isValidResponse accepts. When no attempt validates, the result is whatever the last
	 * URL returned.
	 */
	public static String fetchConfigFromServer(Context context) {
		String response = null;
		try {
			// Nothing is requested offline or with a null context, and null is returned.
			if (context != null && DeviceUtils.isNetworkAvailable(context)) {
				for (int i = 0; i < DataConstant.PREFIX_HOSTS.length; i++) {
					// The index grows with i, so each pass builds a different URL starting at the
					// default. For example, with three prefixes and default 1, indexes 1, 2 and 3
					// are passed to buildConfigureUrl.
					int defaultIndex = AdConfigUrls.getDefaultIndex();
					String url = AdConfigUrls.buildConfigureUrl(context, defaultIndex + i);
					response = UrlReader.readUrl(url);
					if (!TextUtils.isEmpty(response)) {
						// Both checks must pass to stop the loop; an empty or rejected body moves
						// on to the next URL.
						if (AdUtils.isValidResponse(response)) {
							Logger.log("ServiceEngenie", "url configue ok:"
									+ url);
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	// Returns false only when the configuration version is unchanged and the
	// app data file already exists.
	public static boolean updateConfigure(Context context) {
		// Starts true, so an empty fetch or a parse failure reports that an update is needed.
		boolean ret = true;
		try {
			String response = fetchConfigFromServer(context);
			if (!TextUtils.isEmpty(response)) {
				Logger.log("Configure", "response:" + response);
				JSONObject object = new JSONObject(response);
				// getJSONObject throws when "configure" is missing, which lands in the
				// JSONException catch with ret unchanged.
				JSONObject jsconfig = object.getJSONObject("configure");
				boolean needUpdateConfig = true;
				String versionNew = null;
				if (jsconfig.has("version")) {
					versionNew = jsconfig.getString("version");
				}
				// A response without a version returns true at once, skipping the save, the key
				// copy and the data-file check.
				if (!TextUtils.isEmpty(versionNew)) {
					// keep the response when its version is new
					String versionOld = getVersion(context);
					// Any difference saves the response, including when no file is saved yet and
					// versionOld is null. For example, saved "5" and server "6" saves and copies
					// the keys, while "5" and "5" sets ret false.
					if (!versionNew.equals(versionOld)) {
						saveConfigText(context, response);
					} else {
						needUpdateConfig = false;
						ret = false;
					}
					// Only keys present in the response are written, so absent keys keep their
					// stored values.
					if (needUpdateConfig) {
						if (jsconfig.has("banner")) {
							setBanner(context, jsconfig.getString("banner"));
						}
						if (jsconfig.has("interis_start")) {
							setInterisStart(context,
									jsconfig.getString("interis_start"));
						}
						if (jsconfig.has("interis")) {
							setInteris(context, jsconfig.getString("interis"));
						}
						// This app's AdMob ids sit under a key equal to its package name, as
						// "bannerId;popupId".
						String idAdmobKey = context.getPackageName();

						if (jsconfig.has(idAdmobKey)) {
							String ids = jsconfig.getString(idAdmobKey);
							if (!TextUtils.isEmpty(ids)) {
								try {
									// For example, "a;b" stores a as the banner id and b as the
									// popup id. ";b" leaves the banner id untouched because empty
									// parts are skipped. Parts after the second are ignored.
									String idsArray[] = ids.split(";");
									int i = 0;
									for (String idKey : idsArray) {
										if (i == 0) {
											if (!TextUtils.isEmpty(idKey))
												setAdmobBannerId(context, idKey);
										}
										if (i == 1) {
											if (!TextUtils.isEmpty(idKey))
												setAdmobPopupId(context, idKey);
										}
										i++;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}
						if (jsconfig.has("chartboost")) {
							setChartboost(context,
									jsconfig.getString("chartboost"));
						}
						if (jsconfig.has("autolink")) {
							setAutolink(context, jsconfig.getString("autolink"));
						}
						if (jsconfig.has("countautolink")) {
							setCountAutolink(context,
									jsconfig.getString("countautolink"));
						}
						if (jsconfig.has("unityads")) {
							setUnityAds(context, jsconfig.getString("unityads"));
						}
						if (jsconfig.has("popup")) {
							setPopup(context, jsconfig.getString("popup"));
						}
						if (jsconfig.has("countpopup")) {
							setCountPopup(context, jsconfig.getString("countpopup"));
						}
						ret = true;
					}
				} else {
					return true;
				}
				// A missing data file overrides the false from an unchanged version.
				File file = AdUtils.getFile(context, AdUtils.getDataFileName(context));
				if (file == null || !file.exists()) {
					ret = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * After this, getVersion returns null, so the next updateConfigure treats any server version
	 * as new. A null file from getFile throws into the catch.
	 */
	public static void clearConfigFile(Context context) {
		try {
			File newFile = AdUtils.getFile(context, AdUtils.getConfigFileName(context));
			newFile.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true by default; a null context throws inside the try and also yields true.
	 */
	public static boolean isGooglePlayAvailable(Context context) {
		boolean isAvailable = true;
		try {
			SharedPreferences sharePrefs = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			isAvailable = sharePrefs.getBoolean("isAvaiableGooglePlay", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isAvailable;
	}
}
