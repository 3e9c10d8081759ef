/*
 * Finishes the activity passed at construction each time the dialog this listener is attached to
 * is dismissed.
 */
package app.handler.listeners;

import android.content.DialogInterface;

import com.alnevo.btbut.BtButActivity;

public class FinishOnDismissListener implements DialogInterface.OnDismissListener {

	public final BtButActivity activity;

	public FinishOnDismissListener(BtButActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
