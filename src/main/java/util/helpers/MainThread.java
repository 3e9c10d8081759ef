/*
 * Runs a task later on the main thread by posting it to a Handler on the main looper.
 */
package util.helpers;

import android.os.Handler;
import android.os.Looper;

/**
 * Posting to the main thread.
 */
public class MainThread {

	/** Runs the task on the main thread. */
	public static void post(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}
}
