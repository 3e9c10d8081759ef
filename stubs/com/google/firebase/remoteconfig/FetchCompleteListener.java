// Stand-in for FirebaseRemoteConfig's fetch completion listener (Firebase Remote Config): records the
// status and time of the fetch in the metadata client.
package com.google.firebase.remoteconfig;

import com.google.android.gms.internal.firebase_remote_config.zzeo;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class FetchCompleteListener implements OnCompleteListener<zzeo> {

	public final FirebaseRemoteConfig config;

	public FetchCompleteListener(FirebaseRemoteConfig config) {
		this.config = config;
	}

	@Override
	public void onComplete(Task<zzeo> task) {
		if (task.isSuccessful()) {
			config.metadataClient.setLastFetch(FirebaseRemoteConfigInfo.LAST_FETCH_STATUS_SUCCESS, task.getResult().getFetchTime().getTime());
		} else {
			config.metadataClient.setLastFetch(FirebaseRemoteConfigInfo.LAST_FETCH_STATUS_FAILURE, System.currentTimeMillis());
		}
	}
}
