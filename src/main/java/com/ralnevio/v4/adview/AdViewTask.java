package com.ralnevio.v4.adview;

/**
 * A task that AdViewManager runs once every interval.
 */
public abstract class AdViewTask implements Runnable {
	long interval;

	public void setInterval(String ms) {
		interval = Long.parseLong(ms);
	}
}
