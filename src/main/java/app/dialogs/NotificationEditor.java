package app.dialogs;

import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.alnevo.btbut.BtButActivity;
import com.alnevo.sbh2.R;

import pelmeto.NLService;

import modules.NotificationItem;

import actiondialog.ActionDialogFragment;
import actiondialog.VoiceAction;

public class NotificationEditor extends ActionDialogFragment {
    @Override
    public int getLayoutId() {
        return R.layout.dialog_edit_notificationitem;
    }

    @Override
    public void onBindAction(VoiceAction voiceAction, View dialogView) {
        NotificationItem item = (NotificationItem) voiceAction;

        ComponentName cn = new ComponentName(getActivity(), NLService.class);
        String flat = Settings.Secure.getString(getActivity().getContentResolver(), "enabled_notification_listeners");
        // The setting holds flattened component names, so a contains match on this service's
        // flattened name detects it; a null value means no listener is enabled.
        final boolean enabled = flat != null && flat.contains(cn.flattenToString());
        if (!enabled) {
            Intent i = new Intent(getActivity(), BtButActivity.class);
            i.putExtra("todo", "set_notification_read_perm");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(i);
        }
    }

    @Override
    public void onCancelAction(VoiceAction voiceAction, View dialogView) {

    }
}
