// Stand-in for FirebaseRemoteConfig's fetch continuation (Firebase Remote Config; INSTANCE = the single
// instance): a successful fetch becomes a Task<Void> that succeeds.
package com.google.firebase.remoteconfig;

import com.google.android.gms.internal.firebase_remote_config.zzeo;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FetchSuccessContinuation implements SuccessContinuation<zzeo, Void> {

	public static final FetchSuccessContinuation INSTANCE = new FetchSuccessContinuation();

	private FetchSuccessContinuation() {
	}

	@Override
	public Task<Void> then(zzeo fetchResponse) {
		return Tasks.forResult(null);
	}
}
