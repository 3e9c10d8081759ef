// Stand-in for Firebase Remote Config's ConfigCacheClient: holds one config container (defaults,
// fetched or activated) in memory. zzb(container) = put.
package com.google.android.gms.internal.firebase_remote_config;

public final class ConfigCacheClient {

	private zzeo container;

	public synchronized void zzb(zzeo value) {
		container = value;
	}

	public synchronized zzeo get() {
		return container;
	}

	public synchronized void clear() {
		container = null;
	}
}
