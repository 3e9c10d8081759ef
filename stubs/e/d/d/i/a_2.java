// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (obfuscated name e.d.d.i.a_2).
// b() = getInstance(), a() = activateFetched(). Fields as the app reaches them: b context, e_3 the
// background executor, h defaults cache, i fetch handler, j get handler, k metadata client.
// Values live in memory only; there is no Remote Config server (see ConfigFetchHandler).
package e.d.d.i;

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

public class a_2 {

	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "FirebaseRemoteConfig");
			thread.setDaemon(true);
			return thread;
		}
	});

	private static a_2 instance;

	public final Context b;
	public final ExecutorService e_3;
	public final ConfigCacheClient fetched = new ConfigCacheClient();
	public final ConfigCacheClient activated = new ConfigCacheClient();
	public final ConfigCacheClient h = new ConfigCacheClient();
	public final ConfigFetchHandler i;
	public final ConfigGetParameterHandler j;
	public final ConfigMetadataClient k = new ConfigMetadataClient();

	public a_2(Context context) {
		this.b = context;
		this.e_3 = EXECUTOR;
		this.i = new ConfigFetchHandler(h, fetched);
		this.j = new ConfigGetParameterHandler(activated, h);
	}

	/** getInstance(): one instance for the running application */
	public static synchronized a_2 b() {
		Context app = currentApplication();
		if (instance == null || instance.b != app) {
			instance = new a_2(app);
		}
		return instance;
	}

	/** activateFetched(): the last fetched config becomes the active one; false if none is waiting */
	public boolean a() {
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
