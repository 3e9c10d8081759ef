// Stand-in for Firebase Remote Config's metadata client: developer mode setting (zzb(flag) sets it)
// and the status and time of the last fetch, shown through getInfo().
package com.google.android.gms.internal.firebase_remote_config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public final class ConfigMetadataClient {

	/**
	 * These are held in memory only; the library keeps them in SharedPreferences, so they survive
	 * a restart.
	 */
	private boolean developerModeEnabled;
	private int lastFetchStatus = FirebaseRemoteConfigInfo.LAST_FETCH_STATUS_NO_FETCH_YET;
	private long lastFetchTimeMillis = -1L;

	/** setConfigSettings(new settings with developer mode = enabled) */
	public synchronized void zzb(boolean enabled) {
		developerModeEnabled = enabled;
	}

	public synchronized boolean isDeveloperModeEnabled() {
		return developerModeEnabled;
	}

	public synchronized void setLastFetch(int status, long timeMillis) {
		lastFetchStatus = status;
		lastFetchTimeMillis = timeMillis;
	}

	public synchronized FirebaseRemoteConfigInfo getInfo() {
		return new FirebaseRemoteConfigInfo(lastFetchTimeMillis, lastFetchStatus,
				new FirebaseRemoteConfigSettings(developerModeEnabled));
	}
}
