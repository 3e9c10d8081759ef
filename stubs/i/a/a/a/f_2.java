// Stand-in for io.fabric.sdk.android.Fabric (obfuscated name i.a.a.a.f_2): a(context, kits...) = with,
// which starts the kits once per process by giving them the application context; a() = getLogger.
// Fabric's servers can't be had, so nothing is sent anywhere.
package i.a.a.a;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class f_2 {

	public static final String TAG = "Fabric";

	private static volatile f_2 singleton;
	private static final c_2 logger = new c_2(Log.INFO);

	public final Context context;
	private final Map<String, m_2> kits;

	private f_2(Context context, Map<String, m_2> kits) {
		this.context = context;
		this.kits = Collections.unmodifiableMap(kits);
	}

	/** with(context, kits): the first call starts Fabric, later calls return it unchanged */
	public static f_2 a(Context context, m_2... kits) {
		if (singleton == null) {
			synchronized (f_2.class) {
				if (singleton == null) {
					if (context == null) {
						throw new IllegalArgumentException("Context must not be null.");
					}
					Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
					Map<String, m_2> map = new LinkedHashMap<>();
					for (m_2 kit : kits) {
						kit.c = appContext;
						map.put(kit.getIdentifier(), kit);
					}
					singleton = new f_2(appContext, map);
					logger.log(Log.DEBUG, TAG, "Initializing Fabric with kits " + map.keySet());
				}
			}
		}
		return singleton;
	}

	/** getLogger() */
	public static c_2 a() {
		return logger;
	}

	public static boolean isInitialized() {
		return singleton != null;
	}

	/** getKit(type): the started kit of that type, or null */
	public static <T extends m_2> T getKit(Class<T> type) {
		f_2 fabric = singleton;
		if (fabric == null) {
			return null;
		}
		for (m_2 kit : fabric.kits.values()) {
			if (type.isInstance(kit)) {
				return type.cast(kit);
			}
		}
		return null;
	}
}
