/*
 * Keeps the dialog's action in step with the TTS voice spinner: on each selection it stores the
 * chosen label and looks up the voice id in the map built by populateTtsVoices.
 */
package actiondialog;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;
import java.util.UUID;

/** Listens to tts-voice-selected events */
public class TtsVoiceSelectedListener implements AdapterView.OnItemSelectedListener {
    public final ActionDialogFragment dialog;
    public final Map<String, UUID> labelToId;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The label is the key into labelToId; both come from the same voice list, and duplicate
        // voice names share the id stored last.
        dialog.action.tts_label = parent.getItemAtPosition(position).toString();
        dialog.action.tts_id = labelToId.get(dialog.action.tts_label);
        new StringBuilder()
                .append("item selected, ")
                .append(dialog.action.tts_id.toString())
                .toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public TtsVoiceSelectedListener(ActionDialogFragment dialog, Map<String, UUID> labelToId) {
        super();
        this.dialog = dialog;
        this.labelToId = labelToId;
    }
}
