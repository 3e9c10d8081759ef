// Stand-in for io.fabric.sdk.android.services.settings.SettingsData (Fabric; obfuscated name
// i.a.a.a.a.g.u): the settings Fabric works by. a = when they expire (ms), b = their lifetime (s),
// c = the settings themselves.
package io.fabric.sdk.android.services.settings;

import org.json.JSONObject;

public class SettingsData {

	public final long a;
	public final int b;
	public final JSONObject c;

	public SettingsData(long expiresAtMillis, int cacheDurationSeconds, JSONObject settings) {
		this.a = expiresAtMillis;
		this.b = cacheDurationSeconds;
		this.c = settings;
	}

	public boolean isExpired(long currentTimeMillis) {
		return a < currentTimeMillis;
	}
}
