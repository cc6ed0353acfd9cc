/*
 * Stores and reads ad state in one private SharedPreferences file named "MyInteristital", with a
 * setter and a getter for each key: two flags ("isshow", "isshowExit"), four strings ("url_image",
 * "link_app", "title_app", "icon_app") and an int ("count"). Every setter does nothing when the
 * context is null and saves with commit, which blocks the calling thread until the value is
 * written. Every getter returns its default of false, null or 0 when the context is null, the key
 * was never written, or the read throws. Exceptions are printed and never reach the caller.
 */
package com.ad.libad;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class AdPrefs {
	/**
	 * Pairs with isShown through the "isshow" key, and a later call overwrites the earlier value.
	 */
	public static void setShown(Context context, boolean aShown) {
		if (context == null)
			return;
		try {
			SharedPreferences pre = context.getSharedPreferences("MyInteristital", Context.MODE_PRIVATE);
			Editor editor = pre.edit();
			editor.putBoolean("isshow", aShown);
			// The boolean result of commit is ignored, so a failed write goes unreported and
			// isShown keeps returning the old value.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setExitShown(Context context, boolean aShown) {
		if (context == null)
			return;
		try {
			SharedPreferences pre = context.getSharedPreferences("MyInteristital", Context.MODE_PRIVATE);
			Editor editor = pre.edit();
			// Uses a different key from setShown, so the two flags change independently.
			editor.putBoolean("isshowExit", aShown);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setImageUrl(Context context, String data) {
		if (context == null)
			return;
		try {
			SharedPreferences pre = context.getSharedPreferences("MyInteristital", Context.MODE_PRIVATE);
			Editor editor = pre.edit();
			// Under the SharedPreferences contract a null string removes the key, so getImageUrl
			// then returns its null default.
			editor.putString("url_image", data);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setLink(Context context, String data) {
		if (context == null)
			return;
		try {
			SharedPreferences pre = context.getSharedPreferences("MyInteristital", Context.MODE_PRIVATE);
			Editor editor = pre.edit();
			editor.putString("link_app", data);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setTitle(Context context, String data) {
		if (context == null)
			return;
		try {
			SharedPreferences pre = context.getSharedPreferences("MyInteristital", Context.MODE_PRIVATE);
			Editor editor = pre.edit();
			editor.putString("title_app", data);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setIcon(Context context, String data) {
		if (context == null)
			return;
		try {
			SharedPreferences pre = context.getSharedPreferences("MyInteristital", Context.MODE_PRIVATE);
			Editor editor = pre.edit();
			editor.putString("icon_app", data);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setCount(Context context, int data) {
		if (context == null)
			return;
		try {
			SharedPreferences pre = context.getSharedPreferences("MyInteristital", Context.MODE_PRIVATE);
			Editor editor = pre.edit();
			// Stores the value as given. This class has no increment, so changing the count takes
			// a getCount followed by a setCount.
			editor.putInt("count", data);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isShown(Context context) {
		// This default is returned when the read throws. The null-context check returns the same
		// false before any preferences are opened.
		boolean aShown = false;
		if (context == null)
			return false;
		try {
			SharedPreferences pre = context.getSharedPreferences("MyInteristital", Context.MODE_PRIVATE);
			aShown = pre.getBoolean("isshow", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aShown;
	}

	public static boolean isExitShown(Context context) {
		boolean aShown = false;
		if (context == null)
			return false;
		try {
			SharedPreferences pre = context.getSharedPreferences("MyInteristital", Context.MODE_PRIVATE);
			aShown = pre.getBoolean("isshowExit", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aShown;
	}

	public static String getImageUrl(Context context) {
		String data = null;
		if (context == null)
			return null;
		try {
			SharedPreferences pre = context.getSharedPreferences("MyInteristital", Context.MODE_PRIVATE);
			// A missing key gives null, the same value returned for a null context, so callers
			// cannot tell the two cases apart.
			data = pre.getString("url_image", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	public static String getLink(Context context) {
		String data = null;
		if (context == null)
			return null;
		try {
			SharedPreferences pre = context.getSharedPreferences("MyInteristital", Context.MODE_PRIVATE);
			data = pre.getString("link_app", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	public static String getTitle(Context context) {
		String data = null;
		if (context == null)
			return null;
		try {
			SharedPreferences pre = context.getSharedPreferences("MyInteristital", Context.MODE_PRIVATE);
			data = pre.getString("title_app", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	public static String getIcon(Context context) {
		String data = null;
		if (context == null)
			return null;
		try {
			SharedPreferences pre = context.getSharedPreferences("MyInteristital", Context.MODE_PRIVATE);
			data = pre.getString("icon_app", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	public static int getCount(Context context) {
		int data = 0;
		if (context == null)
			return 0;
		try {
			SharedPreferences pre = context.getSharedPreferences("MyInteristital", Context.MODE_PRIVATE);
			// A count that was never written reads as 0.
			data = pre.getInt("count", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
}
