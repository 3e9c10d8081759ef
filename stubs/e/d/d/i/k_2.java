// Stand-in for FirebaseRemoteConfig's fetch completion listener (obfuscated name e.d.d.i.k_2):
// records the status and time of the fetch in the metadata client.
package e.d.d.i;

import com.google.android.gms.internal.firebase_remote_config.zzeo;

import e.d.b.a.l.c_2;
import e.d.b.a.l.h_2;

public final class k_2 implements c_2<zzeo> {

	public final a_2 config;

	public k_2(a_2 config) {
		this.config = config;
	}

	@Override
	public void a(h_2<zzeo> task) {
		if (task.d()) {
			config.k.setLastFetch(FirebaseRemoteConfigInfo.LAST_FETCH_STATUS_SUCCESS, task.getResult().getFetchTime().getTime());
		} else {
			config.k.setLastFetch(FirebaseRemoteConfigInfo.LAST_FETCH_STATUS_FAILURE, System.currentTimeMillis());
		}
	}
}
