// Stand-in for the obfuscated name of android.support.v4.content.LocalBroadcastManager (support-v4 28):
// every call hands on to the one process-wide instance from LocalBroadcastManager.getInstance, so
// receivers registered under any of its names get broadcasts sent under the others.
package b.b.g.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class d_2 {

	public final android.support.v4.content.LocalBroadcastManager manager;

	private d_2(android.support.v4.content.LocalBroadcastManager manager) {
		this.manager = manager;
	}

	/** getInstance */
	public static d_2 a(Context context) {
		return new d_2(android.support.v4.content.LocalBroadcastManager.getInstance(context));
	}

	/** registerReceiver */
	public void a(BroadcastReceiver receiver, IntentFilter filter) {
		manager.registerReceiver(receiver, filter);
	}

	/** unregisterReceiver */
	public void a(BroadcastReceiver receiver) {
		manager.unregisterReceiver(receiver);
	}

	/** sendBroadcast */
	public boolean a(Intent intent) {
		return manager.sendBroadcast(intent);
	}
}
