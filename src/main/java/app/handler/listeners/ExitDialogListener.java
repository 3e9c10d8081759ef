/*
 * Dialog click handler that, whichever button is pressed, dismisses the dialog and then finishes
 * the activity given at construction.
 */
package app.handler.listeners;

import android.content.DialogInterface;

import com.alnevo.btbut.BtButActivity;

public class ExitDialogListener implements DialogInterface.OnClickListener {

	public final BtButActivity activity;

	public ExitDialogListener(BtButActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
