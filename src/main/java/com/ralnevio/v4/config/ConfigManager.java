/*
 * Stores string settings in one SharedPreferences file, each under "section.key", so section
 * "AdService" with key "requestInterval" becomes "AdService.requestInterval". init must run before
 * any set or get, and after release they cannot be used until init runs again.
 */
package com.ralnevio.v4.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept as strings in the SharedPreferences named in init, each under its section and key.
 */
public class ConfigManager {
	private static SharedPreferences preferences;

	public static void init(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static void set(String section, String key, String value) {
		preferences.edit().putString(section + "." + key, value).apply();
	}

	public static String getString(String section, String key, String defaultValue) {
		return preferences.getString(section + "." + key, defaultValue);
	}

	public static boolean getBoolean(String section, String key, boolean defaultValue) {
		String value = getString(section, key, null);
		// Any stored text other than "true", in any case, reads as false. Only a missing key gives
		// the default.
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}

	public static void release() {
		preferences = null;
	}
}
