package app.dialogs;

import java.io.File;

/**
 * Receives the file dialog's selection. Only the first path is kept.
 */
public class FileChooserCallback implements e.c.a.a.a.a_2 {
    public final MediaEditor editor;

    public FileChooserCallback(MediaEditor editor) {
        this.editor = editor;
    }

    @Override
    public void a(String[] files) {
        if (files != null) {
            // For example, "/mnt/x/a.mp3" gives fileName "a.mp3", and filePath keeps the full
            // path.
            File file = new File(files[0]);
            editor.item.fileName = file.getName();
            editor.item.filePath = files[0];
        }
        else {
            // A null selection clears both fields, and the label is then hidden.
            editor.item.fileName = null;
            editor.item.filePath = null;
        }
        editor.updateFileLabel();
    }
}
