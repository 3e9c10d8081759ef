/*
 * Dialog click handler that dismisses the dialog first and then finishes the activity it was built
 * with, ignoring which button was pressed.
 */
package app.handler.listeners;

import android.content.DialogInterface;

import com.alnevo.btbut.BtButActivity;

public class QuitDialogListener implements DialogInterface.OnClickListener {

	public final BtButActivity activity;

	public QuitDialogListener(BtButActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
