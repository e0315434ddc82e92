package com.ralnevio.v4.adview;

import android.content.Context;

import com.ralnevio.engine.AdManager;

/**
 * Asks the running AdManager for an ad on every run.
 */
public class IntervalAdViewTask extends AdViewTask {
	private final Context context;

	public IntervalAdViewTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		AdManager.getInstance(context, null).requestAd();
	}
}
