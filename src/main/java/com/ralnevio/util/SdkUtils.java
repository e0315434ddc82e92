/*
 * Keeps the last Context passed to init in a static field.
 */
package com.ralnevio.util;

import android.content.Context;

public class SdkUtils {
	private static Context context;

	public static void init(Context context, String channel) {
		SdkUtils.context = context;
	}
}
