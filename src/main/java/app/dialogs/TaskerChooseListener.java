package app.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.alnevo.sbh2.R;

import net.dinglisch.android.tasker.TaskerIntent;

/**
 * Click handler for the dialog's choose-task button; branches on the state value returned by
 * TaskerIntent.testStatus(activity).
 */
public class TaskerChooseListener implements android.view.View.OnClickListener {

    public final TaskerEditDialog dialog;

    public TaskerChooseListener(TaskerEditDialog givenDialog) {
        dialog = givenDialog;
    }


    @Override
    public void onClick(View v) {

        Activity activity = dialog.getActivity();
        // Any state other than the four compared below does nothing on click.
        TaskerIntent.Status state = TaskerIntent.testStatus(activity);

        // Started from the dialog fragment, so the result arrives in
        // TaskerEditDialog.onActivityResult; 81 must match the code checked there.
        if (state.equals(TaskerIntent.Status.OK))   // if Tasker installed and ready, then create a Tasker task request
            dialog.startActivityForResult(TaskerIntent.getTaskSelectIntent(), 81);

        else if (state.equals(TaskerIntent.Status.NotEnabled)) {
            // if Tasker is disabled
            Toast.makeText(dialog.getActivity(), dialog.getString(R.string.tasker_is_dis), Toast.LENGTH_LONG).show();
        } else if (state.equals(TaskerIntent.Status.NotInstalled)) {
            // if Tasker is not installed on this device
            Toast.makeText(dialog.getActivity(), dialog.getString(R.string.tasker_is_notinst), Toast.LENGTH_LONG).show();
        } else if (state.equals(TaskerIntent.Status.AccessBlocked)) {
            // if external access is blocked
            Intent intent = new Intent(TaskerIntent.getExternalAccessPrefsIntent());
            // NEW_TASK lets the activity start outside the caller's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialog.startActivity(intent);
            // The toast is shown after the intent is started.
            Toast.makeText(dialog.getActivity(), dialog.getString(R.string.ext_access), Toast.LENGTH_LONG).show();
        }


    }
}
