// Stand-in for Firebase Remote Config's fetch handler. The Remote Config server can't be had: a fetch
// answers as a server holding no values of its own would, so the fetched config is the in-app
// defaults (as set through the defaults cache), stamped with the fetch time. The fetch completes
// successfully and its container goes into the fetched cache, ready for activateFetched().
package com.google.android.gms.internal.firebase_remote_config;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskImpl;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigFetchHandler {

	private final ConfigCacheClient defaults;
	private final ConfigCacheClient fetched;

	public ConfigFetchHandler(ConfigCacheClient defaults, ConfigCacheClient fetched) {
		this.defaults = defaults;
		this.fetched = fetched;
	}

	/** fetch(developerModeEnabled, cacheExpirationSeconds) */
	public Task<zzeo> zza(boolean developerModeEnabled, long cacheExpirationSeconds) {
		// Both arguments are ignored, so every call builds a new container; the library returns
		// the cached fetch while it is younger than cacheExpirationSeconds.
		TaskImpl<zzeo> task = new TaskImpl<>();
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
