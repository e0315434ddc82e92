package com.ralnevio.engine;

/**
 * Names shared by AdService, the host app and the SDK's broadcasts.
 */
public class AdConstants {
	public static final String CONFIG_SECTION = "AdService";
	public static final String KEY_REQUEST_INTERVAL = "requestInterval";
	public static final String KEY_AUTO_RESTART = "autoRestart";
	public static final String ACTION_RESTART = "com.ralnevio.action.RESTART";
	public static final String ACTION_SERVICE_RESTARTED = "com.ralnevio.action.SERVICE_RESTARTED";
	public static final String ACTION_SERVICE_STOPPED = "com.ralnevio.action.SERVICE_STOPPED";
}
