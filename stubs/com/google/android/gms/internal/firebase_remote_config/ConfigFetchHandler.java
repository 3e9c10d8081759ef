// Stand-in for Firebase Remote Config's fetch handler. The Remote Config server can't be had: a fetch
// answers as a server holding no values of its own would, so the fetched config is the in-app
// defaults (as set through the defaults cache), stamped with the fetch time. The fetch completes
// successfully and its container goes into the fetched cache, ready for activateFetched().
package com.google.android.gms.internal.firebase_remote_config;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import e.d.b.a.l.D;
import e.d.b.a.l.h_2;

public final class ConfigFetchHandler {

	private final ConfigCacheClient defaults;
	private final ConfigCacheClient fetched;

	public ConfigFetchHandler(ConfigCacheClient defaults, ConfigCacheClient fetched) {
		this.defaults = defaults;
		this.fetched = fetched;
	}

	/** fetch(developerModeEnabled, cacheExpirationSeconds) */
	public h_2<zzeo> zza(boolean developerModeEnabled, long cacheExpirationSeconds) {
		D<zzeo> task = new D<>();
		try {
			zzeo defaultsContainer = defaults.get();
			JSONObject values = defaultsContainer == null ? new JSONObject() : defaultsContainer.getConfigs();
			zzeo response = zzeo.zzct().withConfigs(values).withFetchTime(new Date()).zzcv();
			fetched.zzb(response);
			task.setResult(response);
		} catch (JSONException e) {
			task.setException(e);
		}
		return task;
	}
}
