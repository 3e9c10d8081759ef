/*
 * File-picker callback that stores the first selected path on the media item, together with the
 * file name taken from it. It clears both fields when no selection arrives, then refreshes the
 * editor's file label to match.
 */
package app.dialogs;

import com.github.angads25.filepicker.controller.DialogSelectionListener;

import java.io.File;

public class FileChooserCallback implements DialogSelectionListener {
    public final MediaEditor editor;

    public FileChooserCallback(MediaEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onSelectedFilePaths(String[] files) {
        if (files != null) {
            File file = new File(files[0]);
            editor.item.fileName = file.getName();
            editor.item.filePath = files[0];
        }
        else {
            editor.item.fileName = null;
            editor.item.filePath = null;
        }
        editor.updateFileLabel();
    }
}
