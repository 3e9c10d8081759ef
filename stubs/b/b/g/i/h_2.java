// Stand-in for the obfuscated name of android.support.v4.util.LruCache (support 28): the gms
// fragment com.google.android.gms.internal.base.zak extends it with a size.
package b.b.g.i;

import android.support.v4.util.LruCache;

public class h_2<K, V> extends LruCache<K, V> {

	public h_2(int maxSize) {
		super(maxSize);
	}
}
