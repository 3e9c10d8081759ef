package app.handler.listeners;

import com.alnevo.btbut.BtButActivity;

import e.d.b.a.l.c_2;
import e.d.b.a.l.h_2;

public class RemoteConfigFetchListener implements c_2<Void> {

	public final BtButActivity activity;

	public RemoteConfigFetchListener(BtButActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(h_2<Void> task) {
		//показывать рекламу или не показывать?
		if (task.d()) {
			String status = "remote config fetched show_ads="
					+ Boolean.toString(BtButActivity.getRemoteConfig(activity).j.getBoolean("show_ads"));
			BtButActivity.getRemoteConfig(activity).a();
			activity.global_state.setShowAds( BtButActivity.getRemoteConfig(activity).j.getBoolean("show_ads") );
		}
		// The activity finishes whether or not the task succeeded; show_ads is only updated on
		// success.
		activity.finish();
	}
}
