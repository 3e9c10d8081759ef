// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase Remote Config), with
// the fields the app reaches: context, the background executor, the fetched, activated and defaults
// caches, the fetch and get handlers and the metadata client.
// Values live in memory only; there is no Remote Config server (see ConfigFetchHandler).
package com.google.firebase.remoteconfig;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.internal.firebase_remote_config.ConfigCacheClient;
import com.google.android.gms.internal.firebase_remote_config.ConfigFetchHandler;
import com.google.android.gms.internal.firebase_remote_config.ConfigGetParameterHandler;
import com.google.android.gms.internal.firebase_remote_config.ConfigMetadataClient;
import com.google.android.gms.internal.firebase_remote_config.zzeo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FirebaseRemoteConfig {

	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "FirebaseRemoteConfig");
			thread.setDaemon(true);
			return thread;
		}
	});

	private static FirebaseRemoteConfig instance;

	public final Context context;
	public final ExecutorService executor;
	public final ConfigCacheClient fetched = new ConfigCacheClient();
	public final ConfigCacheClient activated = new ConfigCacheClient();
	public final ConfigCacheClient defaults = new ConfigCacheClient();
	public final ConfigFetchHandler fetchHandler;
	public final ConfigGetParameterHandler getHandler;
	public final ConfigMetadataClient metadataClient = new ConfigMetadataClient();

	public FirebaseRemoteConfig(Context context) {
		this.context = context;
		this.executor = EXECUTOR;
		this.fetchHandler = new ConfigFetchHandler(defaults, fetched);
		this.getHandler = new ConfigGetParameterHandler(activated, defaults);
	}

	/** one instance for the running application */
	public static synchronized FirebaseRemoteConfig getInstance() {
		Context app = currentApplication();
		if (instance == null || instance.context != app) {
			instance = new FirebaseRemoteConfig(app);
		}
		return instance;
	}

	/** the last fetched config becomes the active one; false if none is waiting */
	public boolean activateFetched() {
		synchronized (this) {
			zzeo container = fetched.get();
			if (container == null) {
				return false;
			}
			activated.zzb(container);
			fetched.clear();
			return true;
		}
	}

	/**
	 * The library takes the application from FirebaseApp, which an init provider sets up; here the
	 * running application is asked for directly.
	 */
	private static Context currentApplication() {
		try {
			Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
			if (app instanceof Application) {
				return (Application) app;
			}
		} catch (ReflectiveOperationException e) {
			// falls through to the error below
		}
		throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
	}
}
