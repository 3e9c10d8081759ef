/*
 * Spinner callback that stores the chosen media action on the MediaEditor's item as a key code
 * rather than a position.
 */
package app.dialogs;

import android.view.View;
import android.widget.AdapterView;

public class ActionSelectListener implements AdapterView.OnItemSelectedListener {
    public final MediaEditor editor;

    public ActionSelectListener(MediaEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the list built in MediaEditor.onBindAction, so position 2 yields
        // KEYCODE_MEDIA_PLAY_PAUSE through keycodeByPosition.
        editor.item.keycode = editor.keycodeByPosition.get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
