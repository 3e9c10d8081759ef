package actiondialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alnevo.sbh2.R;

import app.locale.ItemList;
import app.locale.TtsSettings;
import app.tts.UuidRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import albezo.TTSChooserActivity;

import state.GlobalState;

/**
 * Base for dialogs that edit one VoiceAction. Subclasses supply the layout and hooks. action and
 * resultListener must be set before the dialog is created, because both are used without null
 * checks.
 */
public abstract class ActionDialogFragment extends DialogFragment {
    public GlobalState app;
    public VoiceAction action;
    public ResultListener resultListener;
    public View dialogView;

    /**
     * Static accessor the click listeners use to reach the listener set on a given dialog.
     */
    public static ResultListener getResultListener(ActionDialogFragment dialog) {
        return dialog.resultListener;
    }

    public abstract int getLayoutId();

    /**
     * Runs when the dialog closes by ok, save or cancel, but not by remove. Subclasses copy view
     * state into the action here.
     */
    public void onCancelAction(VoiceAction action, View view) {
    }

    public void onDialogViewCreated(View view) {
    }

    /** Populates the TTS voice dropdown in the UI */
    public void populateTtsVoices() {
        Spinner ttsSpinner = (Spinner)dialogView.findViewById(R.id.spinner_tts_voice);
        if (ttsSpinner == null) {
            return;
        }

        ItemList ttsConfig = app.getTtsConfig();

        // Populate spinners
        ArrayList<String> ttsVoices = new ArrayList<String>();
        Map<String, UUID> labelToId = new HashMap<String, UUID>();
        Map<UUID, String> idToLabel = new HashMap<UUID, String>();
        // The detect-language entry exists only on N and later. It is always first, so index 0
        // selects it there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ttsVoices.add(getString(R.string.detect_language));
            labelToId.put(getString(R.string.detect_language), UuidRecord.SENTINEL_UUID);
            idToLabel.put(UuidRecord.SENTINEL_UUID, getString(R.string.detect_language));
        }
        // With no voices configured, the chooser is started and this call sets no adapter.
        if (ttsConfig.items.size() == 0) {
            // If no known TTS voices, points the user to TTS chooser.
            Intent intent = new Intent();
            intent.setClass(getActivity(), TTSChooserActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("todo", "set_engine");
            startActivity(intent);
        } else {
            for (VoiceAction item : ttsConfig.items) {
                TtsSettings cur = (TtsSettings) item;
                String label = cur.voiceName;
                ttsVoices.add(label);
                labelToId.put(label, cur.id);
                idToLabel.put(cur.id, label);
            }
            ArrayAdapter<String> ttsAdapter = new ArrayAdapter<String>(app,
                    R.layout.spinner_item, R.id.spinner_text, ttsVoices );
            ttsSpinner.setAdapter(ttsAdapter);
            ttsSpinner.setOnItemSelectedListener(new TtsVoiceSelectedListener(this, labelToId));

            // Update displayed value, and if necessary the action's value
            if (idToLabel.get(action.tts_id) == null) {
                action.tts_label = ttsSpinner.getItemAtPosition(0).toString();
                action.tts_id = labelToId.get(action.tts_label);
                ttsSpinner.setSelection(0);
            } else {
                // indexOf returns the first matching label, so with duplicate names the first such
                // row is shown.
                ttsSpinner.setSelection(ttsVoices.indexOf(idToLabel.get(action.tts_id)));
            }
        }
    }


    public void onBindAction(VoiceAction action, View view) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Save the dialog box's edit text, if present.
        View actionEditorView = dialogView.findViewById(R.id.name_edit_text);
        // Layouts without a name field keep the action's current name.
        if (actionEditorView != null) {
            EditText editText = (EditText) actionEditorView;
            action.name = editText.getText().toString();
        }
        // Cancel reports the same result as ok, so edits made before cancelling are kept.
        onCancelAction(action, dialogView);

        // Return dialog box results
        resultListener.onActionChosen(action, DialogAction.NoAction);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Assumes the application object is a GlobalState; otherwise the cast throws.
        app = (GlobalState) getActivity().getApplicationContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Kept in a field so the listeners and subclass hooks can look up views in it.
        dialogView = getActivity()
                .getLayoutInflater()
                .inflate(getLayoutId(), null);
        builder.setView(dialogView);

        // UI components
        View         actionEditorView = dialogView.findViewById(R.id.name_edit_text); // may be null
        // The ok and remove buttons must exist in every layout; unlike the other controls, they
        // are used without null checks.
        AppCompatButton okButton              = (AppCompatButton)dialogView.findViewById(R.id.ok_btn);

        // Let subclasses bind the action to the view
        onBindAction(action, dialogView);

        // Handle name-wrangling edit text, if present
        if (actionEditorView != null) {
            // Show the action's current name
            EditText editText = (EditText) actionEditorView;
            editText.setText(action.name, TextView.BufferType.EDITABLE);
            // Puts the cursor after the existing name instead of at the start.
            editText.setSelection(editText.getText().length());
            // Ok reads the name field. Layouts without one get the save listener instead.
            okButton.setOnClickListener(new OkClickListener(this, editText));
        } else {
            okButton.setOnClickListener(new SaveClickListener(this));
        }

        // Bind actions to dialog UI
        Button remove = (Button)dialogView.findViewById(R.id.remove_btn);
        remove.setOnClickListener(new RemoveClickListener(this));
        if (dialogView.findViewById(R.id.tst_btn) != null) {
            Button test = (Button) dialogView.findViewById(R.id.tst_btn);
            test.setOnClickListener(new TestClickListener(this));
        }
        if (dialogView.findViewById(R.id.tbShowHideAdv) != null) {
            ((ToggleButton)dialogView.findViewById(R.id.tbShowHideAdv))
                    .setOnCheckedChangeListener(new AdvancedToggleListener(this));
        }

        // Voices are filled in before the subclass hook runs, so onDialogViewCreated sees the
        // spinner already populated.
        populateTtsVoices();
        onDialogViewCreated(dialogView);

        return builder.create();
    }

    /**
     * A retained dialog is attached again to the activity made after a rotation; its result goes
     * to that activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ResultListener) {
            resultListener = (ResultListener) context;
        }
    }

    @Override
    public void onDestroyView() {
        // A retained dialog is only hidden on rotation; its dismiss message, arriving after the
        // new activity has started, would otherwise remove the fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refills the spinner on every resume once voices exist, so voices added in the chooser
        // show up without reopening the dialog. Only onCreateDialog starts the chooser.
        if (app.getTtsConfig().items.size() > 0) populateTtsVoices();
    }
}
