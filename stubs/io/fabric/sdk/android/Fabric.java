// Stand-in for io.fabric.sdk.android.Fabric (obfuscated name i.a.a.a.f_2): a(context, kits...) = with,
// which starts the kits once per process by giving them the application context; a() = getLogger.
// Fabric's servers can't be had, so nothing is sent anywhere.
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

	/** with(context, kits): the first call starts Fabric, later calls return it unchanged */
	public static Fabric a(Context context, Kit... kits) {
		if (singleton == null) {
			synchronized (Fabric.class) {
				if (singleton == null) {
					if (context == null) {
						throw new IllegalArgumentException("Context must not be null.");
					}
					Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
					Map<String, Kit> map = new LinkedHashMap<>();
					for (Kit kit : kits) {
						kit.c = appContext;
						map.put(kit.getIdentifier(), kit);
					}
					singleton = new Fabric(appContext, map);
					logger.log(Log.DEBUG, TAG, "Initializing Fabric with kits " + map.keySet());
				}
			}
		}
		return singleton;
	}

	/** getLogger() */
	public static Logger a() {
		return logger;
	}

	public static boolean isInitialized() {
		return singleton != null;
	}

	/** getKit(type): the started kit of that type, or null */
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
