// Stand-in for io.fabric.sdk.android.services.settings.DefaultSettingsJsonTransform (Fabric): settings
// from their JSON. Settings keep "cache_duration" seconds (default 3600); cached settings carry their
// "expires_at" time, fresh ones expire that long from now.
package io.fabric.sdk.android.services.settings;

import org.json.JSONException;
import org.json.JSONObject;

import io.fabric.sdk.android.services.common.SystemCurrentTimeProvider;

public class DefaultSettingsJsonTransform {

	public static final String CACHE_DURATION = "cache_duration";
	public static final String EXPIRES_AT = "expires_at";
	public static final int DEFAULT_CACHE_DURATION = 3600;

	public SettingsData buildFromJson(SystemCurrentTimeProvider clock, JSONObject json) throws JSONException {
		int cacheDuration = json.optInt(CACHE_DURATION, DEFAULT_CACHE_DURATION);
		long expiresAt = json.has(EXPIRES_AT)
				? json.getLong(EXPIRES_AT)
				: clock.getCurrentTimeMillis() + cacheDuration * 1000L;
		// Fabric parses the JSON's sections into typed fields, and this keeps the raw JSON.
		return new SettingsData(expiresAt, cacheDuration, json);
	}
}
