// Stand-in for io.fabric.sdk.android.services.common.SystemCurrentTimeProvider (Fabric; obfuscated name
// i.a.a.a.a.b.y): a() = getCurrentTimeMillis.
package i.a.a.a.a.b;

public class y {

	public long a() {
		return System.currentTimeMillis();
	}
}
