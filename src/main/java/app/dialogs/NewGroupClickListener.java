/*
 * Creates a new MenuFolder named by the new_menu_group string with a generated id, sends it to the
 * listener as New, and closes the dialog.
 */
package app.dialogs;

import android.view.View;

import com.alnevo.sbh2.R;

import actiondialog.DialogAction;

import state.GlobalState;

public class NewGroupClickListener implements View.OnClickListener {
    public final NewItemDialog dialog;
    public final GlobalState state;

    public NewGroupClickListener(NewItemDialog dialog, GlobalState state) {
        this.dialog = dialog;
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        dialog.getListener().onActionChosen( new MenuFolder(dialog.getString(R.string.new_menu_group), state.generateUuid()), DialogAction.New);
        // Needed before dismiss so that no extra Dismiss result is reported.
        dialog.setAdded(true);
        dialog.dismiss();
    }
}
