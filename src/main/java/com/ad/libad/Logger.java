/*
 * Wraps android.util.Log debug and error calls behind the static enabled flag, which starts false,
 * so nothing is logged until a host sets it.
 */
package com.ad.libad;

import android.util.Log;

public class Logger {
	public static boolean enabled = false;

	public static void log(String tag, String msg) {
		if (enabled)
			Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (enabled)
			Log.e(tag, msg);
	}
}
