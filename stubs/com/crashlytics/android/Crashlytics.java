// Stand-in for com.crashlytics.android.Crashlytics (Fabric Crashlytics): the kit given to Fabric.with.
// The Crashlytics server can't be had: a logged exception is written to the device log once the kit is
// started, and like the library a call before Fabric.with only warns.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

	public static final String TAG = "CrashlyticsCore";

	@Override
	public String getIdentifier() {
		return "com.crashlytics.sdk.android:crashlytics";
	}

	public static void logException(Throwable throwable) {
		if (Fabric.getKit(Crashlytics.class) == null) {
			Fabric.getLogger().log(Log.WARN, TAG, "Crashlytics must be initialized by calling Fabric.with(Context) prior to calling logException");
			return;
		}
		if (throwable == null) {
			Fabric.getLogger().log(Log.WARN, TAG, "Crashlytics is ignoring a request to log a null exception.");
			return;
		}
		Log.e(TAG, "Logged exception", throwable);
	}
}
