/*
 * Handles OK when the dialog has a name field: copies the typed name into the action, lets the
 * subclass store its own fields, reports NoAction, then closes.
 */
package actiondialog;

import android.view.View;
import android.widget.EditText;

/** Receives ok-click events */
public class OkClickListener implements View.OnClickListener {
    public final ActionDialogFragment dialog;
    public final EditText nameField;

    public OkClickListener(ActionDialogFragment dialog, EditText nameField) {
        super();
        this.dialog = dialog;
        this.nameField = nameField;
    }

    @Override
    public void onClick(View v) {
        // Read at click time, so edits made since the dialog opened are kept.
        dialog.action.name = nameField.getText().toString();
        dialog.onCancelAction(dialog.action, dialog.dialogView);
        dialog.getResultListener(dialog).onActionChosen(dialog.action, DialogAction.NoAction);
        dialog.dismiss();
    }
}
