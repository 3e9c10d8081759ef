// Stand-in for io.fabric.sdk.android.services.common.SystemCurrentTimeProvider (Fabric; obfuscated name
// i.a.a.a.a.b.y): a() = getCurrentTimeMillis.
package io.fabric.sdk.android.services.common;

public class SystemCurrentTimeProvider {

	public long a() {
		return System.currentTimeMillis();
	}
}
