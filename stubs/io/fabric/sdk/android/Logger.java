// Stand-in for io.fabric.sdk.android.Logger (Fabric; obfuscated name i.a.a.a.c_2): a is the log level
// (an android.util.Log priority); messages below it are not written.
package io.fabric.sdk.android;

import android.util.Log;

public class Logger {

	public int a;

	public Logger(int logLevel) {
		this.a = logLevel;
	}

	public boolean isLoggable(int level) {
		return level >= a;
	}

	public void log(int level, String tag, String message) {
		if (isLoggable(level)) {
			Log.println(level, tag, message);
		}
	}
}
