/*
 * Add-button handler that creates a TaskerItem with the default name and a generated id, passes it
 * on as New, then closes the dialog.
 */
package app.dialogs;

import android.view.View;

import com.alnevo.sbh2.R;

import modules.TaskerItem;

import actiondialog.DialogAction;

import state.GlobalState;

public class TaskerAddClickListener implements View.OnClickListener {
    public final NewItemDialog dialog;
    public final GlobalState state;

    public TaskerAddClickListener(NewItemDialog dialog, GlobalState state) {
        this.dialog = dialog;
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        dialog.getListener().onActionChosen(new TaskerItem(dialog.getActivity().getString(R.string.tasker_item_def_name), state.generateUuid()),DialogAction.New);
        // Must precede dismiss, so that onDismiss sees added as true and stays silent.
        dialog.setAdded(true);
        dialog.dismiss();
    }
}
