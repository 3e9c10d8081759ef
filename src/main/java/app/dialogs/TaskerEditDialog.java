/*
 * Edit dialog for a Tasker action. Binding wires the choose-task button to TaskerChooseListener
 * and shows any task already chosen. That listener launches task selection with request code 81,
 * and onActivityResult stores the returned data string as the item's task name. The chosen-task
 * label is refreshed after binding and after every activity result.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alnevo.sbh2.R;

import actiondialog.ActionDialogFragment;
import actiondialog.VoiceAction;
import modules.TaskerItem;

public class TaskerEditDialog extends ActionDialogFragment {

    @Override
    public int getLayoutId() {
        return R.layout.dialog_edit_taskeritem;
    }

    /**
     * Empty because the task name is written only in onActivityResult, so a cancel leaves nothing
     * to undo here.
     */
    @Override
    public void onCancelAction(VoiceAction item, View dialogView) {

    }

    @Override
    public void onBindAction(VoiceAction item, View dialogView) {
        Button btChooseTask = dialogView.findViewById(R.id.btChooseTask);
        btChooseTask.setOnClickListener(new TaskerChooseListener(TaskerEditDialog.this));
        // Shows a task chosen earlier as soon as the dialog is bound.
        refreshChosenTask();
    }


    /**
     * Relies on the inherited action being a TaskerItem and on the inherited dialogView holding
     * tvChosenTask. A null task name leaves the label unchanged.
     */
    public void refreshChosenTask() {
        TaskerItem actionItem = (TaskerItem)action;
        if (actionItem.taskName != null) {
            TextView tvChosenTask = dialogView.findViewById(R.id.tvChosenTask);
            tvChosenTask.setText(getString(R.string.chosen_task) + actionItem.taskName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that is not OK only shows the cancelled toast. An OK result with a request
        // code other than 81 stores nothing.
        if (resultCode == Activity.RESULT_OK) {
            // 81 is the request code of the Tasker task selection
            if (requestCode == 81) {
                ((TaskerItem) action).taskName = data.getDataString();
            }
        } else
            Toast.makeText(getActivity(), getString(R.string.task_req_cancelled), Toast.LENGTH_LONG).show();
        // Runs on every outcome, so the label matches the item's current task name.
        refreshChosenTask();
    }

}
