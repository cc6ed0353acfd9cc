package com.ad.libad;

import android.content.Context;

import com.ad.myad.DataConstant;

public class AdConfigUrls {
	// The host asked first; the callers go on to the next ones while none answers.
	public static int getDefaultIndex() {
		return 0;
	}

	public static String buildConfigureUrl(Context context, int index) {
		// Paths are appended with no separator, so each host must end with "/". The index must be
		// within PREFIX_HOSTS.
		return DataConstant.PREFIX_HOSTS[index] + "configure.json";
	}

	public static String buildStartAdUrl(Context context, int index) {
		return DataConstant.PREFIX_HOSTS[index] + "startad.json";
	}

	public static String buildAppListUrl(Context context, int index) {
		// The list file is named after the category; for example, "Puzzle" gives apps/Puzzle.json.
		return DataConstant.PREFIX_HOSTS[index] + "apps/" + ConfigPrefs.getCategory(context) + ".json";
	}
}
