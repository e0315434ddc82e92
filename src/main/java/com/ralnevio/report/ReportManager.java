/*
 * Keeps one shared instance built from the first Context passed to getInstance, and later contexts
 * are ignored. stop has no effect.
 */
package com.ralnevio.report;

import android.content.Context;

public class ReportManager {
	private static ReportManager instance;

	private final Context context;

	private ReportManager(Context context) {
		this.context = context;
	}

	public static synchronized ReportManager getInstance(Context context) {
		if (instance == null) {
			instance = new ReportManager(context);
		}
		return instance;
	}

	public void stop() {
	}
}
