package com.ad.libad;

import android.content.Context;

import com.ad.myad.DataConstant;

public class AdConfigUrls {
	private static int hostIndex = -1;

	// Each call steps to the next host, so one pass per host tries them all.
	public static synchronized int getDefaultIndex() {
		hostIndex = (hostIndex + 1) % DataConstant.PREFIX_HOSTS.length;
		return hostIndex;
	}

	public static String buildConfigureUrl(Context context, int index) {
		return DataConstant.PREFIX_HOSTS[index] + "configure.json";
	}

	public static String buildStartAdUrl(Context context, int index) {
		return DataConstant.PREFIX_HOSTS[index] + "startad.json";
	}

	public static String buildAppListUrl(Context context, int index) {
		return DataConstant.PREFIX_HOSTS[index] + "apps/" + ConfigPrefs.getCategory(context) + ".json";
	}
}
