/*
 * Keeps one shared instance built from the first Context passed to getInstance. start and stop
 * have no effect.
 */
package com.ralnevio.v4.store;

import android.content.Context;

public class ConfigStore {
	private static ConfigStore instance;

	private final Context context;

	private ConfigStore(Context context) {
		this.context = context;
	}

	public static synchronized ConfigStore getInstance(Context context) {
		if (instance == null) {
			instance = new ConfigStore(context);
		}
		return instance;
	}

	public void start() {
	}

	public void stop() {
	}
}
