/*
 * Add-button handler that creates a media item with the default media name and a generated id,
 * passes it to the listener as New, then closes the dialog.
 */
package app.dialogs;

import android.view.View;

import com.alnevo.sbh2.R;

import modules.MediaItem;

import actiondialog.DialogAction;

import state.GlobalState;

public class MediaAddClickListener implements View.OnClickListener {
    public final NewItemDialog dialog;
    public final GlobalState state;

    public MediaAddClickListener(NewItemDialog dialog, GlobalState state) {
        this.dialog = dialog;
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        dialog.getListener().onActionChosen(new MediaItem(dialog.getActivity().getString(R.string.media_item_def_name), state.generateUuid()), DialogAction.New);
        // Marked before dismiss so that onDismiss knows a result was already sent and skips
        // Dismiss.
        dialog.setAdded(true);
        dialog.dismiss();
    }
}
