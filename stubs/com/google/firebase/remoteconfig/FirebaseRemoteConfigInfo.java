// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo: the settings in force and
// the status and time of the last fetch.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigInfo {

	public static final int LAST_FETCH_STATUS_SUCCESS = -1;
	public static final int LAST_FETCH_STATUS_NO_FETCH_YET = 0;
	/**
	 * The library also defines LAST_FETCH_STATUS_THROTTLED, with the value 2, which this stub
	 * lacks.
	 */
	public static final int LAST_FETCH_STATUS_FAILURE = 1;

	private final long fetchTimeMillis;
	private final int lastFetchStatus;
	private final FirebaseRemoteConfigSettings configSettings;

	public FirebaseRemoteConfigInfo(long fetchTimeMillis, int lastFetchStatus, FirebaseRemoteConfigSettings configSettings) {
		this.fetchTimeMillis = fetchTimeMillis;
		this.lastFetchStatus = lastFetchStatus;
		this.configSettings = configSettings;
	}

	public long getFetchTimeMillis() {
		return fetchTimeMillis;
	}

	public int getLastFetchStatus() {
		return lastFetchStatus;
	}

	public FirebaseRemoteConfigSettings getConfigSettings() {
		return configSettings;
	}
}
