package com.ralnevio.v4.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Runs each added task on the main looper once every interval until it is removed.
 */
public class AdViewManager {
	private static AdViewManager instance;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private AdViewManager(Context context) {
		this.context = context;
	}

	public static synchronized AdViewManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdViewManager(context);
		}
		return instance;
	}

	public void add(final AdViewTask task) {
		// The task is the token of every post, so remove(task) cancels the next run.
		handler.postAtTime(new Runnable() {
			@Override
			public void run() {
				task.run();
				handler.postAtTime(this, task, SystemClock.uptimeMillis() + task.interval);
			}
		}, task, SystemClock.uptimeMillis() + task.interval);
	}

	public void remove(AdViewTask task) {
		handler.removeCallbacksAndMessages(task);
	}
}
