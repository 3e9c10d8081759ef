/*
 * Dialog click handler that opens the system notification-listener settings screen and then
 * finishes the activity, whichever button was pressed.
 */
package app.handler.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.alnevo.btbut.BtButActivity;

public class NotificationSettingsListener implements DialogInterface.OnClickListener {

	public final BtButActivity activity;

	public NotificationSettingsListener(BtButActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
		activity.startActivity(intent);
		// Finishing right after startActivity keeps this activity from remaining under the
		// settings screen.
		activity.finish();
	}
}
