// Stand-in for com.google.android.gms.internal.ads.zzey, the Google Mobile Ads parcel helper:
// zza(parcel, iface) writes the interface's binder (null for none).
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.Parcel;

public final class zzey {

	private zzey() {
	}

	public static void zza(Parcel parcel, IInterface iface) {
		parcel.writeStrongBinder(iface == null ? null : iface.asBinder());
	}
}
