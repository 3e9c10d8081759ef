// Stand-in for com.crashlytics.android.Crashlytics (Fabric Crashlytics; obfuscated name e.b.a.a_2): the
// kit given to Fabric.with (i.a.a.a.f_2.a), and a(throwable) = logException. The Crashlytics server
// can't be had: a logged exception is written to the device log once the kit is started, and like
// the library a call before Fabric.with only warns.
package e.b.a;

import android.util.Log;

import i.a.a.a.f_2;
import i.a.a.a.m_2;

public class a_2 extends m_2 {

	public static final String TAG = "CrashlyticsCore";

	@Override
	public String getIdentifier() {
		return "com.crashlytics.sdk.android:crashlytics";
	}

	public static void a(Throwable throwable) {
		if (f_2.getKit(a_2.class) == null) {
			f_2.a().log(Log.WARN, TAG, "Crashlytics must be initialized by calling Fabric.with(Context) prior to calling logException");
			return;
		}
		if (throwable == null) {
			f_2.a().log(Log.WARN, TAG, "Crashlytics is ignoring a request to log a null exception.");
			return;
		}
		Log.e(TAG, "Logged exception", throwable);
	}
}
