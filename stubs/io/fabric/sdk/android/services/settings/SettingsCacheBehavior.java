// Stand-in for io.fabric.sdk.android.services.settings.SettingsCacheBehavior (Fabric): whether a
// settings load looks at the cached settings, and whether it takes them when they have expired.
package io.fabric.sdk.android.services.settings;

public enum SettingsCacheBehavior {
	USE_CACHE,
	SKIP_CACHE_LOOKUP,
	IGNORE_CACHE_EXPIRATION
}
