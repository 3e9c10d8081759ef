package pelmeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alnevo.sbh2.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import actiondialog.ActionDialogFragment;
import app.dialogs.CallTextEditor;
import modules.CallTextItem;
import modules.TTSTimeItem;
import state.GlobalState;

@RunWith(RobolectricTestRunner.class)
public class SingleModuleActivityTest {

    static DialogFragment top(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> all = a.getFragmentManager().getFragments();
        return (DialogFragment) all.get(all.size() - 1);
    }

    static SingleModuleActivity open(String todo) {
        Intent intent = new Intent().setClassName("com.alnevo.sbh2", "pelmeto.SingleModuleActivity")
                .putExtra("todo", todo);
        return Robolectric.buildActivity(SingleModuleActivity.class, intent).setup().get();
    }

    /** Rotated with the slot's editor open: that editor stays, reports to the new screen, and no second one opens. */
    @Test
    public void rotationKeepsTheOneEditor() {
        ActivityController<SingleModuleActivity> c = Robolectric.buildActivity(SingleModuleActivity.class,
                new Intent().putExtra("todo", "redial")).setup();
        ((ViewGroup) top(c.get()).getDialog().findViewById(R.id.llModules)).getChildAt(0).performClick();
        ActionDialogFragment editor = (ActionDialogFragment) top(c.get());
        // recreate destroys and rebuilds the activity as a configuration change does. Afterwards
        // the same editor instance must be on top and report its result to the new activity, not
        // to the destroyed one.
        c.recreate();
        assertSame(editor, top(c.get()));
        assertSame(c.get(), editor.resultListener);
        assertEquals(2, c.get().getFragmentManager().getFragments().size()); // the editor and the lifecycle fragment
    }

    /** Settings entries "redial" / "voicedialer": set a slot, edit it in its own editor, remove it. */
    @Test
    public void slotsAreSetEditedRemovedAndSaved() {
        GlobalState state = (GlobalState) RuntimeEnvironment.getApplication();
        SingleModuleActivity a = open("redial");
        ((ViewGroup) top(a).getDialog().findViewById(R.id.llModules)).getChildAt(0).performClick();
        DialogFragment editor = top(a);
        // Module 0 for the redial slot opens the call/text editor.
        assertEquals(CallTextEditor.class, editor.getClass());
        ((EditText) editor.getDialog().findViewById(R.id.tvTextContent)).setText("On my way");
        editor.getDialog().findViewById(R.id.ok_btn).performClick();
        // OK saves the slot and finishes the activity.
        assertTrue(a.isFinishing());

        a = open("voicedialer");
        ((ViewGroup) top(a).getDialog().findViewById(R.id.llModules)).getChildAt(1).performClick();
        // Module 1 for voicedialer is the TTS time item, saved with its defaults.
        top(a).getDialog().findViewById(R.id.ok_btn).performClick();

        GlobalState restarted = new GlobalState() {
            { attachBaseContext(state.getBaseContext()); }
        };
        assertEquals("On my way", ((CallTextItem) restarted.getSingleModule().children.get(0)).text_content);
        assertTrue(restarted.getSingleModule().children.get(1) instanceof TTSTimeItem);

        // the saved call slot opens straight in its editor; remove empties it
        a = open("redial");
        // With a call item already saved, the slot opens straight into its editor instead of the
        // module list.
        editor = top(a);
        assertEquals(CallTextEditor.class, editor.getClass());
        editor.getDialog().findViewById(R.id.remove_btn).performClick();
        // Remove keeps the slot in the list and only clears its id, so the voicedialer slot stays
        // at index 1.
        assertNull(state.getSingleModule().children.get(0).id);
        restarted = new GlobalState() {
            { attachBaseContext(state.getBaseContext()); }
        };
        assertNull(restarted.getSingleModule().children.get(0).id);
    }
}
