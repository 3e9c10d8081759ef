/*
 * Sends clicks on the open-file button to MediaEditor.pickFile, which shows the file picker.
 */
package app.dialogs;

import android.view.View;

public class OpenFileClickListener implements View.OnClickListener {
    public final MediaEditor editor;

    public OpenFileClickListener(MediaEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.pickFile();
    }
}
