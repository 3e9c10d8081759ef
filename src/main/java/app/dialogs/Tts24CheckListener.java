/*
 * Writes the 24-hour-format checkbox state directly to the time item's tts24format flag on every
 * toggle.
 */
package app.dialogs;

import android.widget.CompoundButton;

public class Tts24CheckListener implements CompoundButton.OnCheckedChangeListener {
    public final TtsTimeEditor editor;

    public Tts24CheckListener(TtsTimeEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        editor.item.tts24format = isChecked;
    }
}
