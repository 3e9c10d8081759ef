/*
 * Passes clicks on the choose-contact button to CallTextEditor.pickContact, which opens the phone
 * contact picker.
 */
package app.dialogs;

import android.view.View;

public class ContactPickClickListener implements View.OnClickListener {
    public final CallTextEditor editor;

    public ContactPickClickListener(CallTextEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.pickContact();
    }
}
