// Stand-in for com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable (Play
// services; obfuscated name e.d.b.a.e.c.a.a_2): a Parcelable with no special contents.
package e.d.b.a.e.c.a;

import android.os.Parcelable;

public abstract class a_2 implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}
}
