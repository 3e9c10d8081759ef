// Stand-in for io.fabric.sdk.android.Fabric: with(context, kits...) starts the kits once per process by
// giving them the application context. Fabric's servers can't be had, so nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Fabric {

	public static final String TAG = "Fabric";

	private static volatile Fabric singleton;
	private static final Logger logger = new Logger(Log.INFO);

	public final Context context;
	private final Map<String, Kit> kits;

	private Fabric(Context context, Map<String, Kit> kits) {
		this.context = context;
		this.kits = Collections.unmodifiableMap(kits);
	}

	/** the first call starts Fabric, later calls return it unchanged */
	public static Fabric with(Context context, Kit... kits) {
		if (singleton == null) {
			synchronized (Fabric.class) {
				if (singleton == null) {
					if (context == null) {
						throw new IllegalArgumentException("Context must not be null.");
					}
					Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
					Map<String, Kit> map = new LinkedHashMap<>();
					for (Kit kit : kits) {
						// This stub only hands the kit its context. The library also runs each
						// kit's own initialization, which is skipped here.
						kit.context = appContext;
						map.put(kit.getIdentifier(), kit);
					}
					singleton = new Fabric(appContext, map);
					logger.log(Log.DEBUG, TAG, "Initializing Fabric with kits " + map.keySet());
				}
			}
		}
		return singleton;
	}

	public static Logger getLogger() {
		return logger;
	}

	public static boolean isInitialized() {
		return singleton != null;
	}

	/** the started kit of that type, or null */
	public static <T extends Kit> T getKit(Class<T> type) {
		Fabric fabric = singleton;
		if (fabric == null) {
			return null;
		}
		for (Kit kit : fabric.kits.values()) {
			if (type.isInstance(kit)) {
				return type.cast(kit);
			}
		}
		return null;
	}
}
