/*
 * Exercises MenuActivity, the menu editor, only through its views and dialogs: adding every kind
 * of item, editing, entering folders, dragging, removing, testing single items and the whole menu,
 * and reloading the saved tree. The helpers idle the main looper before they read fragments or
 * rows, because dialogs and list rows appear only after posted work runs. top treats the last
 * fragment the FragmentManager holds as the dialog on screen. The activity edits the same
 * GlobalState tree the test asserts on, so changes made through the UI show up directly in root.
 */
package pelmeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnevo.sbh2.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import actiondialog.VoiceAction;
import albezo.TTSChooserActivity;
import app.dialogs.CallTextEditor;
import app.dialogs.GroupEditor;
import app.dialogs.MediaEditor;
import app.dialogs.AssistantEditor;
import app.dialogs.MenuFolder;
import app.dialogs.MenuListAdapter;
import app.dialogs.NotificationEditor;
import app.dialogs.TaskerEditDialog;
import app.dialogs.TtsTimeEditor;
import modules.TTSTimeItem;
import state.GlobalState;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /** The dialog shown last. */
    static DialogFragment top(MenuActivity a) {
        // Fragment transactions commit asynchronously; idling first makes a just-shown dialog the
        // last fragment. The cast fails if the last fragment is not a dialog.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> all = a.getFragmentManager().getFragments();
        return (DialogFragment) all.get(all.size() - 1);
    }

    static void click(DialogFragment d, int id) {
        // Throws NullPointerException if the dialog has no view with this id.
        d.getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(MenuActivity a, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts the children on screen, so position equals the adapter position only
        // while the list is not scrolled.
        return a.listView.getChildAt(position);
    }

    static List<String> names(MenuFolder folder) {
        List<String> names = new ArrayList<>();
        for (VoiceAction item : folder.children) names.add(item.name);
        return names;
    }

    /** A touch on the drag handle of a row, in list coordinates. */
    static void touch(View list, int action, View row) {
        View handle = row.findViewById(R.id.drag_text);
        // Aims one pixel inside the handle's top-left corner. The row's offset is added to the
        // handle's offset to turn row coordinates into list coordinates; the arguments are
        // downTime, eventTime, action, x, y and metaState.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, row.getLeft() + handle.getLeft() + 1,
                row.getTop() + handle.getTop() + 1, 0));
    }

    /** A closed menu screen takes no more highlight broadcasts. */
    @Test
    public void destroyedMenuUnregistersItsReceiver() {
        MenuActivity a = Robolectric.buildActivity(MenuActivity.class).setup().destroy().get();
        // Reads LocalBroadcastManager's private receiver map by reflection, since no public method
        // lists registrations; its keys are the receivers.
        Map<?, ?> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(a), "mReceivers");
        assertFalse(receivers.containsKey(a.highlightReceiver));
    }

    /** From the settings entry: seed, add every kind, edit, folders, drag, remove, test, keep. */
    @Test
    public void menuEditorBuildsTestsAndKeepsTheTree() {
        GlobalState state = (GlobalState) org.robolectric.RuntimeEnvironment.getApplication();
        state.setTtsInited(true);
        final List<String> spoken = new ArrayList<>();
        LocalBroadcastManager.getInstance(state).registerReceiver(new BroadcastReceiver() {
            // Keeps the raw JSON of each request, so the time check below must match with
            // wildcards around the label.
            @Override public void onReceive(Context c, Intent i) { spoken.add(i.getStringExtra("data")); }
        }, new IntentFilter("TTS_request"));
        Intent open = new Intent().setClassName("com.alnevo.sbh2", "pelmeto.MenuActivity");
        MenuActivity a = Robolectric.buildActivity(MenuActivity.class, open).setup().get();
        MenuFolder root = state.getMenuRoot();
        // Opening the editor on an empty menu seeds these four items and stacks an editor dialog
        // for each, with the last seeded on top.
        assertEquals(Arrays.asList("Time", "Notifications", "Media player", "Voice assistant"), names(root));
        // Four OK clicks close the four seeded editors, top one first.
        for (int i = 0; i < 4; i++) click(top(a), R.id.ok_btn);

        // one of each kind through the new-item dialog, each opening its own editor
        Class<?>[] editors = {GroupEditor.class, CallTextEditor.class, TtsTimeEditor.class, MediaEditor.class,
                AssistantEditor.class, TaskerEditDialog.class, NotificationEditor.class};
        // Index 0 takes the group entry from llGroup. Indexes 1 to 6 take llModules children 0 to
        // 5 in the order of the array; for example, i = 3 clicks child 2 and expects MediaEditor.
        for (int i = 0; i < editors.length; i++) {
            a.findViewById(R.id.new_menuitem_btn).performClick();
            View dialog = top(a).getDialog().findViewById(i == 0 ? R.id.llGroup : R.id.llModules);
            ((ViewGroup) dialog).getChildAt(i == 0 ? 0 : i - 1).performClick();
            DialogFragment editor = top(a);
            assertEquals(editors[i], editor.getClass());
            // Only the group is named; every other new item keeps its editor's default.
            if (i == 0) ((EditText) editor.getDialog().findViewById(R.id.name_edit_text)).setText("Music");
            click(editor, R.id.ok_btn);
        }
        // 4 seeded + 7 added = 11; new items go to the end, so the group named Music is at index
        // 4.
        assertEquals(11, root.children.size());
        assertEquals("Music", root.children.get(4).name);

        // edit: the time item reads 24 h
        row(a, 0).findViewById(R.id.icon_edit).performClick();
        // Toggles cb24_format in the Time editor of row 0; OK then saves it into the item.
        top(a).getDialog().findViewById(R.id.cb24_format).performClick();
        click(top(a), R.id.ok_btn);
        assertTrue(((TTSTimeItem) root.children.get(0)).tts24format);

        // into the folder (next icon), add there, out by the back icon; in again, out by Back
        row(a, 4).findViewById(R.id.icon_next).performClick();
        // Entering a folder shows its name in the toolbar.
        assertEquals("Music", ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());
        a.findViewById(R.id.new_menuitem_btn).performClick();
        ((ViewGroup) top(a).getDialog().findViewById(R.id.llModules)).getChildAt(1).performClick();
        click(top(a), R.id.ok_btn);
        // llModules child 1 is the TTS time editor, by the order above; the new item goes inside
        // Music, not at the root.
        assertEquals(1, ((MenuFolder) root.children.get(4)).children.size());
        a.findViewById(R.id.icon_back).performClick();
        assertEquals(root, a.page);
        // Back at the root, the back icon is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.icon_back).getVisibility());
        row(a, 4).findViewById(R.id.icon_next).performClick();
        // System Back also leaves the folder instead of finishing the activity.
        a.onBackPressed();
        assertEquals(root, a.page);

        // drag the first row's handle onto the third row
        touch(a.listView, MotionEvent.ACTION_DOWN, row(a, 0));
        touch(a.listView, MotionEvent.ACTION_UP, row(a, 2));
        // Dropping row 0 onto row 2 moves that item to index 2 and shifts the two rows between
        // them up by one.
        assertEquals(Arrays.asList("Notifications", "Simulate headset click", "Time"), names(root).subList(0, 3));

        // remove the notification item
        row(a, 0).findViewById(R.id.icon_edit).performClick();
        // After the drag, row 0 is the notifications item; removing it brings the root from 11 to
        // 10 items.
        click(top(a), R.id.remove_btn);
        assertEquals(10, root.children.size());

        // test one item: the time item speaks the time in 24 h; the media item sends its key
        row(a, 1).findViewById(R.id.icon_edit).performClick();
        click(top(a), R.id.tst_btn);
        // Row 1 is now Time, set to 24 h, so it speaks something like "It's 14 05." with no A M or
        // P M. The leading wildcards cover the JSON around the label and Gson's default escaping
        // of the apostrophe.
        assertTrue(spoken.get(spoken.size() - 1), spoken.get(spoken.size() - 1).matches(".*It.*s \\d+ \\d+\\..*"));
        click(top(a), R.id.ok_btn);
        row(a, 0).findViewById(R.id.icon_edit).performClick();
        click(top(a), R.id.tst_btn);
        click(top(a), R.id.btPlayPause);
        List<Intent> keys = shadowOf(a.getApplication()).getBroadcastIntents();
        // Four broadcasts so far; the last one, at index 3, must carry the play/pause key from the
        // media item's test panel.
        assertEquals(4, keys.size());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                ((KeyEvent) keys.get(3).getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode());
        click(top(a), R.id.ok_btn);

        // test the whole menu: start, then choose, previous, next
        a.findViewById(R.id.tst_btn).performClick();
        List<String> todos = new ArrayList<>();
        todos.add(shadowOf(a).getNextStartedService().getStringExtra("todo"));
        for (int button : new int[] {R.id.btPlayPause, R.id.btPrev, R.id.btNext}) {
            a.findViewById(button).performClick();
            todos.add(shadowOf(a).getNextStartedService().getStringExtra("todo"));
        }
        assertEquals(Arrays.asList("start_sbh", "choose_sbh", "prev_sbh", "next_sbh"), todos);

        // a fresh application object reads the same tree back
        GlobalState restarted = new GlobalState() {
            { attachBaseContext(state.getBaseContext()); }
        };
        // A new GlobalState on the same base context holds no tree in memory, so equal names show
        // the tree was saved and read back; only top-level names are compared.
        assertEquals(names(root), names(restarted.getMenuRoot()));
    }

    /**
     * The explicit intent the settings entry uses; reused by the tests below.
     */
    static final Intent OPEN = new Intent().setClassName("com.alnevo.sbh2", "pelmeto.MenuActivity");

    /** With no voices yet, each seeded editor sends the user to the chooser once, not on each return. */
    @Test
    public void editorsOpenTheChooserOnce() {
        org.robolectric.android.controller.ActivityController<MenuActivity> c =
                Robolectric.buildActivity(MenuActivity.class, OPEN).setup();
        // The pause and resume check that returning to the screen does not open the chooser again;
        // four seeded editors must give exactly four chooser launches.
        c.pause().resume();
        int chooser = 0;
        // Drains every started activity and counts only those aimed at TTSChooserActivity.
        for (Intent i; (i = shadowOf(c.get()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(TTSChooserActivity.class.getName())) chooser++;
        }
        assertEquals(4, chooser);
    }

    /** An assistant and a player whose app labels are styled text are listed under that text. */
    @Test
    public void styledAppLabelsAreListed() {
        ShadowPackageManager spm = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName assistant = new ComponentName("com.assist", "com.assist.Main");
        spm.addActivityIfNotPresent(assistant);
        // Registers one activity for ACTION_VOICE_COMMAND and one receiver for
        // ACTION_MEDIA_BUTTON. The editors are expected to list these.
        spm.addIntentFilterForActivity(assistant, new IntentFilter(Intent.ACTION_VOICE_COMMAND));
        ComponentName player = new ComponentName("com.play", "com.play.Keys");
        spm.addReceiverIfNotPresent(player);
        spm.addIntentFilterForReceiver(player, new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
        for (String pkg : new String[] {"com.assist", "com.play"}) {
            // Gives each app a SpannableString label, so the editors must turn a CharSequence
            // label into its plain text.
            spm.getInternalMutablePackageInfo(pkg).applicationInfo.nonLocalizedLabel = new SpannableString(pkg + " app");
        }
        MenuActivity a = Robolectric.buildActivity(MenuActivity.class, OPEN).setup().get();
        // The seeded Voice assistant editor is on top; its OK uncovers the media editor.
        AssistantEditor assistants = (AssistantEditor) top(a);
        assertTrue(assistants.labels.contains("com.assist app"));
        click(assistants, R.id.ok_btn);
        assertTrue(((MediaEditor) top(a)).labels.contains("com.play app"));
    }

    /** A row recycled from a plain item to a folder shows the folder's next icon again. */
    @Test
    public void recycledRowShowsTheFolderNextIcon() {
        MenuActivity a = Robolectric.buildActivity(MenuActivity.class, OPEN).setup().get();
        MenuListAdapter adapter = new MenuListAdapter(a, new ArrayList<>(Arrays.asList(
                new TTSTimeItem("", UUID.randomUUID()), new MenuFolder("Music", UUID.randomUUID()))), -1);
        View row = adapter.getView(0, null, a.listView);
        // Row 0 is a plain item. Its view is passed back as convertView for position 1, a folder,
        // and must show icon_next again even though the recycled view carries the plain item's
        // visibility.
        assertEquals(View.VISIBLE, adapter.getView(1, row, a.listView).findViewById(R.id.icon_next).getVisibility());
    }
}
