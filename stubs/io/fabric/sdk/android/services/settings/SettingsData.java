// Stand-in for io.fabric.sdk.android.services.settings.SettingsData (Fabric): the settings Fabric works
// by, when they expire and their lifetime in seconds.
package io.fabric.sdk.android.services.settings;

import org.json.JSONObject;

public class SettingsData {

	public final long expiresAtMillis;
	public final int cacheDuration;
	/**
	 * Fabric's SettingsData holds parsed sections, not this raw JSON.
	 */
	public final JSONObject settings;

	public SettingsData(long expiresAtMillis, int cacheDurationSeconds, JSONObject settings) {
		this.expiresAtMillis = expiresAtMillis;
		this.cacheDuration = cacheDurationSeconds;
		this.settings = settings;
	}

	public boolean isExpired(long currentTimeMillis) {
		return expiresAtMillis < currentTimeMillis;
	}
}
