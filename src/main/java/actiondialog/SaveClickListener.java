/*
 * Handles OK when the layout has no name field: the subclass hook onCancelAction stores its edits,
 * then the action is reported as NoAction and the dialog closes.
 */
package actiondialog;

import android.view.View;

/** Receives save-click events */
public class SaveClickListener implements View.OnClickListener {
    public final ActionDialogFragment dialog;

    public SaveClickListener(ActionDialogFragment dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onCancelAction(dialog.action, dialog.dialogView);
        dialog.getResultListener(dialog).onActionChosen(dialog.action, DialogAction.NoAction);
        dialog.dismiss();
    }
}
