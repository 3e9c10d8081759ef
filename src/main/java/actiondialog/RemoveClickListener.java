/*
 * Handles the remove button: reports the dialog's action as DialogAction.Remove and closes the
 * dialog, without running the subclass hook onCancelAction first.
 */
package actiondialog;

import android.view.View;

/** Receives remove-click events */
public class RemoveClickListener implements View.OnClickListener {
    public final ActionDialogFragment dialog;

    public RemoveClickListener(ActionDialogFragment dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ActionDialogFragment.getResultListener(dialog)
                .onActionChosen(dialog.action, DialogAction.Remove);
        dialog.dismiss();
    }
}
