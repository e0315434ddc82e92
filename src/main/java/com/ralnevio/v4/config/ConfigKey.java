/*
 * Key names under which settings are stored through ConfigManager.
 */
package com.ralnevio.v4.config;

public class ConfigKey {
	public static final String appIdentifier = "appIdentifier";
	public static final String appVersion = "appVersion";
}
