// Stand-in for io.fabric.sdk.android.services.common.SystemCurrentTimeProvider (Fabric): the clock the
// settings go by.
package io.fabric.sdk.android.services.common;

/**
 * Fabric's class implements its CurrentTimeProvider interface, and this one implements none.
 */
public class SystemCurrentTimeProvider {

	public long getCurrentTimeMillis() {
		return System.currentTimeMillis();
	}
}
