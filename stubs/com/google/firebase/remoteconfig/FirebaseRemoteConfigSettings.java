// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings: whether developer mode is enabled.
package com.google.firebase.remoteconfig;

/**
 * Made here by a public constructor; the library builds it through its Builder.
 */
public final class FirebaseRemoteConfigSettings {

	private final boolean developerModeEnabled;

	public FirebaseRemoteConfigSettings(boolean developerModeEnabled) {
		this.developerModeEnabled = developerModeEnabled;
	}

	public boolean isDeveloperModeEnabled() {
		return developerModeEnabled;
	}
}
