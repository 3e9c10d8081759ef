/*
 * Runs a named task in an external automation app by broadcasting a TaskerIntent once testStatus
 * reports OK. Otherwise it toasts the reason, first opening that app's external-access settings
 * when access is blocked.
 */
package modules;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alnevo.sbh2.R;

import actiondialog.VoiceAction;

import java.util.UUID;

import net.dinglisch.android.tasker.TaskerIntent;

public class TaskerItem extends VoiceAction {

    public static final int TYPE = 1;

    public String taskName;

    public TaskerItem(String name, UUID uuid) {
        super(name, uuid, TYPE);
    }

    @Override
    public int action(Context context, int flag) {

        // Zero means no message; any status other than the three handled below leaves it 0, so no
        // toast is shown.
        int msg = 0;

        TaskerIntent.Status taskState = TaskerIntent.testStatus(context);
        if (taskState.equals(TaskerIntent.Status.OK)) {
            TaskerIntent broadcast = new TaskerIntent(taskName);
            context.sendBroadcast(broadcast);
        } else {

            if (taskState.equals(TaskerIntent.Status.NotEnabled)) {
                msg = R.string.tasker_is_dis;
            } else if (taskState.equals(TaskerIntent.Status.NotInstalled)) {
                msg = R.string.tasker_is_notinst;
            } else if (taskState.equals(TaskerIntent.Status.AccessBlocked)) {
                Intent oi = new Intent(TaskerIntent.getExternalAccessPrefsIntent());
                // NEW_TASK is required to start an activity from a non-Activity context such as a
                // service or application context.
                oi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(oi);
                msg = R.string.ext_access;
            }

            if( msg != 0 ) Toast.makeText(context, context.getString(msg), Toast.LENGTH_LONG).show();

        }

        // Returns 1 whether or not the task was sent.
        return 1;

    }

}
