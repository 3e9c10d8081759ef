// Stand-in for the obfuscated name of android.support.v4.content.ContextCompat (support-v4 28).
package b.b.g.b;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public final class a_2 {

	private a_2() {
	}

	/** checkSelfPermission */
	public static int a(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission);
	}
}
