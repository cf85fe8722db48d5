package com.draroro.lib.util;

import android.content.Context;

/**
 * The names the app calls for SharedPreferences access; each hands on to PreferenceHelper. The
 * overloads without a file name use the default preferences.
 */
public class PrefsUtil {

	public static void putValue(Context context, String file, String key, Object value) {
		PreferenceHelper.put(context, file, key, value);
	}

	public static void putString(Context context, String key, String value) {
		PreferenceHelper.putDefaultString(context, key, value);
	}

	public static String getString(Context context, String key, String def) {
		return PreferenceHelper.getDefaultString(context, key, def);
	}

	public static String getString(Context context, String file, String key, String def) {
		return PreferenceHelper.getString(context, file, key, def);
	}

	public static boolean getBoolean(Context context, String file, String key, boolean def) {
		return PreferenceHelper.getBoolean(context, file, key, def);
	}
}
