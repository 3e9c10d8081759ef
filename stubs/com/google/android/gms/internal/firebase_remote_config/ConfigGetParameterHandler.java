// Stand-in for Firebase Remote Config's ConfigGetParameterHandler: getBoolean(key) reads the activated
// config, then the defaults; a value that is neither true-like nor false-like counts as absent, and
// an absent key gives false.
package com.google.android.gms.internal.firebase_remote_config;

import java.util.regex.Pattern;

public final class ConfigGetParameterHandler {

	private static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
	private static final Pattern FALSE_REGEX = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

	private final ConfigCacheClient activated;
	private final ConfigCacheClient defaults;

	public ConfigGetParameterHandler(ConfigCacheClient activated, ConfigCacheClient defaults) {
		this.activated = activated;
		this.defaults = defaults;
	}

	public boolean getBoolean(String key) {
		String value = getString(activated, key);
		if (value != null) {
			if (TRUE_REGEX.matcher(value).matches()) {
				return true;
			}
			if (FALSE_REGEX.matcher(value).matches()) {
				return false;
			}
		}
		value = getString(defaults, key);
		if (value != null) {
			if (TRUE_REGEX.matcher(value).matches()) {
				return true;
			}
			if (FALSE_REGEX.matcher(value).matches()) {
				return false;
			}
		}
		// This stub returns false silently, where the library also logs a warning that no boolean
		// value exists for the key.
		return false;
	}

	private static String getString(ConfigCacheClient cache, String key) {
		zzeo container = cache.get();
		if (container == null || !container.getConfigs().has(key)) {
			return null;
		}
		return container.getConfigs().optString(key, null);
	}
}
