// Stand-in for com.google.firebase.crash.FirebaseCrash (Firebase Crash Reporting). The reporting
// service lives in Google Play services and its server can't be had: log(message) writes the message
// to the device log. ServiceHandle is the handle through which the crash fragments (zzc and its subclasses)
// reach the service; it gives null while no service is bound.
package com.google.firebase.crash;

import android.util.Log;

import com.google.android.gms.internal.crash.zzm;

public final class FirebaseCrash {

	private static final String TAG = "FirebaseCrash";

	private FirebaseCrash() {
	}

	public static void log(String message) {
		// The library adds this message to later crash reports and does not write it to logcat.
		// This stub only writes it to logcat.
		Log.i(TAG, String.valueOf(message));
	}

	/** the handle to the crash reporting service */
	public interface ServiceHandle {

		/** the bound service, or null when there is none */
		zzm getService();
	}
}
