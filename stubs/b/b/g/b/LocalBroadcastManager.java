// Stand-in for android.support.v4.content.LocalBroadcastManager (support-v4 28) under the obfuscated
// package the code names: every call hands on to the one process-wide instance from the real
// LocalBroadcastManager.getInstance (the same one d_2 uses).
package b.b.g.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public final class LocalBroadcastManager {

	public final android.support.v4.content.LocalBroadcastManager manager;

	private LocalBroadcastManager(android.support.v4.content.LocalBroadcastManager manager) {
		this.manager = manager;
	}

	public static LocalBroadcastManager getInstance(Context context) {
		return new LocalBroadcastManager(android.support.v4.content.LocalBroadcastManager.getInstance(context));
	}

	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		manager.registerReceiver(receiver, filter);
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		manager.unregisterReceiver(receiver);
	}
}
