/*
 * Keeps one shared instance built from the first Context passed to getInstance, and later contexts
 * are ignored. start and stop have no effect.
 */
package com.ralnevio.v4.status;

import android.content.Context;

public class StatusTracker {
	private static StatusTracker instance;

	private final Context context;

	private StatusTracker(Context context) {
		this.context = context;
	}

	public static synchronized StatusTracker getInstance(Context context) {
		if (instance == null) {
			instance = new StatusTracker(context);
		}
		return instance;
	}

	public void start() {
	}

	public void stop() {
	}
}
