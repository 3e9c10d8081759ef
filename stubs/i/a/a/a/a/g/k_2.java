// Stand-in for io.fabric.sdk.android.services.settings.DefaultSettingsJsonTransform (Fabric; obfuscated
// name i.a.a.a.a.g.k_2): a(clock, json) = buildFromJson. Settings keep "cache_duration" seconds
// (default 3600); cached settings carry their "expires_at" time, fresh ones expire that long from now.
package i.a.a.a.a.g;

import org.json.JSONException;
import org.json.JSONObject;

import i.a.a.a.a.b.y;

public class k_2 {

	public static final String CACHE_DURATION = "cache_duration";
	public static final String EXPIRES_AT = "expires_at";
	public static final int DEFAULT_CACHE_DURATION = 3600;

	public u a(y clock, JSONObject json) throws JSONException {
		int cacheDuration = json.optInt(CACHE_DURATION, DEFAULT_CACHE_DURATION);
		long expiresAt = json.has(EXPIRES_AT)
				? json.getLong(EXPIRES_AT)
				: clock.a() + cacheDuration * 1000L;
		return new u(expiresAt, cacheDuration, json);
	}
}
