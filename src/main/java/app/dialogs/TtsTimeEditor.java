/*
 * Editor for a spoken-time item whose only control is a 24-hour-format checkbox tied to the item's
 * tts24format flag.
 */
package app.dialogs;

import android.view.View;
import android.widget.CheckBox;

import com.alnevo.sbh2.R;

import modules.TTSTimeItem;

import actiondialog.ActionDialogFragment;
import actiondialog.VoiceAction;

public class TtsTimeEditor extends ActionDialogFragment {
    public TTSTimeItem item;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_edit_ttstimeitem;
    }

    @Override
    public void onCancelAction(VoiceAction voiceAction, View dialogView) {

    }

    @Override
    public void onBindAction(VoiceAction voiceAction, View dialogView) {
        item = (TTSTimeItem) voiceAction;
        CheckBox chkBox = dialogView.findViewById(R.id.cb24_format);
        // The box is set before the listener is attached, so loading the stored value does not
        // trigger a write back to the item.
        chkBox.setChecked(item.tts24format);
        chkBox.setOnCheckedChangeListener(new Tts24CheckListener(this));
    }
}
