/*
 * Copies the start-player-app checkbox state into the media item's startPlayerApp flag each time
 * the user toggles it.
 */
package app.dialogs;

import android.widget.CompoundButton;

public class PlayerAppCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final MediaEditor editor;

    public PlayerAppCheckListener(MediaEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        editor.item.startPlayerApp = isChecked;
    }
}
