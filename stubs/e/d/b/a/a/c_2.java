// Stand-in for the obfuscated name e.d.b.a.a.c_2 of com.google.android.gms.ads.AdRequest (Google
// Mobile Ads), as FenveliaActivity builds it: new c_2.a_2().a() = new AdRequest.Builder().build().
package e.d.b.a.a;

import com.google.android.gms.ads.AdRequest;

public final class c_2 extends AdRequest {

	private c_2() {
	}

	public static final class a_2 {

		/** build() */
		public c_2 a() {
			return new c_2();
		}
	}
}
