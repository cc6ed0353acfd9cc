/*
 * Writes one typed value to SharedPreferences synchronously and reports the outcome as a boolean
 * instead of throwing.
 */
package com.ad.libad;

import android.content.SharedPreferences;
import android.text.TextUtils;

public class PrefsUtil {

  public static boolean savePreference(SharedPreferences preferences,
      String key, Object value) {
    boolean success = true;
    try {
      // Null preferences or an empty key are thrown and caught below, so the caller just gets
      // false.
      if (preferences == null) {
        throw new NullPointerException("SharedPreferences is null");
      }
      if (TextUtils.isEmpty(key)) {
        throw new NullPointerException("key is null");
      }

      SharedPreferences.Editor editor = preferences.edit();
      // A null value is stored as a null string under the key.
      if (value == null) {
        editor.putString(key, null);
      } else if (value instanceof String) {
        editor.putString(key, (String) value);
      } else if (value instanceof Boolean) {
        editor.putBoolean(key, (Boolean) value);
      } else if (value instanceof Integer) {
        editor.putInt(key, (Integer) value);
      } else if (value instanceof Long) {
        editor.putLong(key, (Long) value);
      } else if (value instanceof Float) {
        editor.putFloat(key, (Float) value);
      }
      // A value of any unlisted type, such as Double, adds no change, yet commit still runs, so
      // the result can be true; commit writes before returning.
      success = editor.commit();
    } catch (Exception e) {
      e.printStackTrace();
      success = false;
    }
    return success;
  }
}
