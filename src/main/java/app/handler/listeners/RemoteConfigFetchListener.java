/*
 * Handles the end of a remote config fetch: on success it activates the fetched values and copies
 * show_ads into the activity's global state, and in every case it finishes the activity.
 */
package app.handler.listeners;

import com.alnevo.btbut.BtButActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class RemoteConfigFetchListener implements OnCompleteListener<Void> {

	public final BtButActivity activity;

	public RemoteConfigFetchListener(BtButActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Task<Void> task) {
		// show ads or not?
		if (task.isSuccessful()) {
			String status = "remote config fetched show_ads="
					+ Boolean.toString(BtButActivity.getRemoteConfig(activity).getHandler.getBoolean("show_ads"));
			// Activation must come before the read on the next line, so setShowAds gets the
			// fetched value rather than the previously active one.
			BtButActivity.getRemoteConfig(activity).activateFetched();
			activity.globalState.setShowAds( BtButActivity.getRemoteConfig(activity).getHandler.getBoolean("show_ads") );
		}
		activity.finish();
	}
}
