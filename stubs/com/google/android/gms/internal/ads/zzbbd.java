// Stand-in for com.google.android.gms.internal.ads.zzbbd, the Google Mobile Ads logger:
// zzb(message, cause) logs an error.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzbbd {

	private static final String TAG = "Ads";

	private zzbbd() {
	}

	public static void zzb(String message, Throwable cause) {
		Log.e(TAG, message, cause);
	}
}
