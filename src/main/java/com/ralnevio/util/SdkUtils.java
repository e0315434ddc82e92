package com.ralnevio.util;

import android.content.Context;

public class SdkUtils {
	private static Context context;
	private static String channel;

	public static void init(Context context, String channel) {
		SdkUtils.context = context;
		SdkUtils.channel = channel;
	}
}
