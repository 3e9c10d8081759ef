// Stand-in for io.fabric.sdk.android.Logger (Fabric): getLogLevel() is the log level (an
// android.util.Log priority); messages below it are not written.
package io.fabric.sdk.android;

import android.util.Log;

public class Logger {

	private int logLevel;

	public Logger(int logLevel) {
		this.logLevel = logLevel;
	}

	public int getLogLevel() {
		return logLevel;
	}

	public boolean isLoggable(int level) {
		return level >= logLevel;
	}

	public void log(int level, String tag, String message) {
		if (isLoggable(level)) {
			Log.println(level, tag, message);
		}
	}
}
