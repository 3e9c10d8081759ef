// Stand-in for io.fabric.sdk.android.services.settings.DefaultSettingsController (Fabric): loads
// settings from the cache unless told to skip it or they have expired, else from the settings call
// (caching what it gives), else takes expired cached ones; null if none.
package io.fabric.sdk.android.services.settings;

import android.util.Log;

import org.json.JSONObject;

import io.fabric.sdk.android.Kit;
import io.fabric.sdk.android.services.common.SystemCurrentTimeProvider;

public class DefaultSettingsController implements SettingsController {

	public final Kit kit;
	public final SettingsRequest request;
	public final SystemCurrentTimeProvider clock;
	public final DefaultSettingsJsonTransform transform;
	public final DefaultCachedSettingsIo cache;
	public final DefaultSettingsSpiCall settingsCall;

	public DefaultSettingsController(Kit kit, SettingsRequest request, SystemCurrentTimeProvider clock, DefaultSettingsJsonTransform transform, DefaultCachedSettingsIo cache, DefaultSettingsSpiCall settingsCall) {
		this.kit = kit;
		this.request = request;
		this.clock = clock;
		this.transform = transform;
		this.cache = cache;
		this.settingsCall = settingsCall;
	}

	@Override
	public SettingsData loadSettingsData() {
		return loadSettingsData(SettingsCacheBehavior.USE_CACHE);
	}

	@Override
	public SettingsData loadSettingsData(SettingsCacheBehavior behavior) {
		SettingsData settings = null;
		try {
			// Fabric's controller also skips the cache in debuggable builds and when the app's
			// build instance identifier has changed, but here only SKIP_CACHE_LOOKUP skips it.
			if (!SettingsCacheBehavior.SKIP_CACHE_LOOKUP.equals(behavior)) {
				settings = cached(behavior);
			}
			if (settings == null) {
				JSONObject json = settingsCall.invoke(request);
				if (json != null) {
					settings = transform.buildFromJson(clock, json);
					cache.writeCachedSettings(settings.expiresAtMillis, json);
				}
			}
			if (settings == null) {
				settings = cached(SettingsCacheBehavior.IGNORE_CACHE_EXPIRATION);
			}
		} catch (Exception e) {
			Log.e("Fabric", "Unknown error while loading Crashlytics settings. Crashes will be cached until settings can be retrieved.", e);
		}
		return settings;
	}

	private SettingsData cached(SettingsCacheBehavior behavior) throws Exception {
		JSONObject json = cache.readCachedSettings();
		if (json == null) {
			return null;
		}
		SettingsData data = transform.buildFromJson(clock, json);
		if (SettingsCacheBehavior.IGNORE_CACHE_EXPIRATION.equals(behavior) || !data.isExpired(clock.getCurrentTimeMillis())) {
			return data;
		}
		return null;
	}
}
