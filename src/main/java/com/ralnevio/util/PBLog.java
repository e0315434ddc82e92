/*
 * Logs info messages under a fixed tag and debug messages under the caller's tag.
 */
package com.ralnevio.util;

import android.util.Log;

public class PBLog {
	private static final String TAG = "ralnevio";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
