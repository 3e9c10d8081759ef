/*
 * Copies the editor's text field into its item after every edit.
 */
package app.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the call item's message in step with the editor's text field.
 */
public class TextContentWatcher implements TextWatcher {
    public final CallTextEditor editor;

    public TextContentWatcher(CallTextEditor editor) {
        this.editor = editor;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole text is copied each time, so a single keystroke and a paste both leave
        // text_content equal to the field.
        editor.item.text_content = s.toString();
    }
}
