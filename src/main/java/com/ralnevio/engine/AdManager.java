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
	private final Handler handler;
	private ConfigStore configStore;
	private boolean started = false;

	private AdManager(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * The arguments are used only when no instance exists; stop() drops the instance, so the next
	 * service gets one with its own handler.
	 */
	public static synchronized AdManager getInstance(Context context, Handler handler) {
		if (instance == null) {
			instance = new AdManager(context, handler);
		}
		return instance;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
		synchronized (AdManager.class) {
			if (instance == this) {
				instance = null;
			}
		}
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
