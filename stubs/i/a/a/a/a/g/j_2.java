// Stand-in for io.fabric.sdk.android.services.settings.DefaultSettingsController (Fabric; obfuscated
// name i.a.a.a.a.g.j_2): loads settings from the cache unless told to skip it or they have expired,
// else from the settings call (caching what it gives), else takes expired cached ones; null if none.
package i.a.a.a.a.g;

import android.util.Log;

import org.json.JSONObject;

import i.a.a.a.m_2;
import i.a.a.a.a.b.y;

public class j_2 implements t {

	public final m_2 kit;
	public final w request;
	public final y clock;
	public final k_2 transform;
	public final i_2 cache;
	public final l_2 settingsCall;

	public j_2(m_2 kit, w request, y clock, k_2 transform, i_2 cache, l_2 settingsCall) {
		this.kit = kit;
		this.request = request;
		this.clock = clock;
		this.transform = transform;
		this.cache = cache;
		this.settingsCall = settingsCall;
	}

	@Override
	public u b() {
		return b(s.USE_CACHE);
	}

	@Override
	public u b(s behavior) {
		u settings = null;
		try {
			if (!s.SKIP_CACHE_LOOKUP.equals(behavior)) {
				settings = cached(behavior);
			}
			if (settings == null) {
				JSONObject json = settingsCall.a(request);
				if (json != null) {
					settings = transform.a(clock, json);
					cache.a(settings.a, json);
				}
			}
			if (settings == null) {
				settings = cached(s.IGNORE_CACHE_EXPIRATION);
			}
		} catch (Exception e) {
			Log.e("Fabric", "Unknown error while loading Crashlytics settings. Crashes will be cached until settings can be retrieved.", e);
		}
		return settings;
	}

	private u cached(s behavior) throws Exception {
		JSONObject json = cache.a();
		if (json == null) {
			return null;
		}
		u data = transform.a(clock, json);
		if (s.IGNORE_CACHE_EXPIRATION.equals(behavior) || !data.isExpired(clock.a())) {
			return data;
		}
		return null;
	}
}
