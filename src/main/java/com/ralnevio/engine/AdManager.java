package com.ralnevio.engine;

import android.content.Context;
import android.os.Handler;

import com.ralnevio.v4.store.ConfigStore;

/**
 * Asks for ads while started and hands each one to the handler AdService gave it as
 * MSG_SHOW_POP_DIALOG.
 */
public class AdManager {
	private static AdManager instance;

	private final Context context;
	private Handler handler;
	private ConfigStore configStore;
	private boolean started = false;

	private AdManager(Context context) {
		this.context = context;
	}

	/**
	 * A handler given here replaces the one before, so that a service created again gets the ads;
	 * the interval task passes none.
	 */
	public static synchronized AdManager getInstance(Context context, Handler handler) {
		if (instance == null) {
			instance = new AdManager(context);
		}
		if (handler != null) {
			instance.handler = handler;
		}
		return instance;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public void setConfigStore(ConfigStore configStore) {
		this.configStore = configStore;
	}

	public void requestAd() {
		if (started) {
			handler.sendEmptyMessage(AdService.MSG_SHOW_POP_DIALOG);
		}
	}
}
