/*
 * Drives the TTS entry editor that TTSChooserActivity hosts, under Robolectric. Helpers pick
 * spinner items by label and answer the engine's sample-text request, and the tests check that the
 * dialog's choices land in editor.settings and survive a restart. Each test must call
 * TTSChooserActivityTest in a fixed order: install engines, open the chooser, then answer its
 * scan. Only after that does the edit dialog exist. After every spinner change the main looper is
 * idled, so the selection listener runs and starts the next GET_SAMPLE_TEXT request, which
 * answerSample then resolves.
 */
package app.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.tts.TextToSpeech;
import android.os.Looper;
import android.widget.Spinner;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import albezo.TTSChooserActivity;
import albezo.TTSChooserActivityTest;
import com.alnevo.sbh2.R;

@RunWith(RobolectricTestRunner.class)
public class EditTtsDialogTest {

    /**
     * Matches each item by its string form rather than by position, so the test does not depend on
     * adapter order. If several items share the label the last match wins, and if none matches the
     * selection stays as it was. Idling the main looper afterwards lets the spinner's listener
     * fire before the caller inspects any state.
     */
    static void choose(View dialog, int spinnerId, String label) {
        Spinner spinner = dialog.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (String.valueOf(spinner.getItemAtPosition(i)).equals(label)) spinner.setSelection(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The engine's answer to the last GET_SAMPLE_TEXT request. */
    static Intent answerSample(TTSChooserActivity chooser, Intent answer) {
        ShadowActivity shadow = shadowOf(chooser);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        while (shadow.peekNextStartedActivityForResult() != null) request = shadow.getNextStartedActivityForResult();
        // -1 is Activity.RESULT_OK. Delivering the result through the shadow reaches the chooser's
        // onActivityResult, and the tests then read its effect from editor.settings.
        shadow.receiveResult(request.intent, -1, answer);
        return request.intent;
    }

    /** Language, voice and speed fill the entry; the chosen engine is asked for its sample text. */
    @Test
    public void spinnersFillTheEntryAndAskForTheSampleText() {
        TTSChooserActivityTest.installEngines();
        TTSChooserActivity chooser = TTSChooserActivityTest.openChooser();
        TTSChooserActivityTest.answerScan(chooser);
        // Answering the scan leaves an edit dialog open under the tag "edit_dialog". A null result
        // here means no dialog was opened.
        EditTtsDialog editor = (EditTtsDialog) chooser.getFragmentManager().findFragmentByTag("edit_dialog");
        // getRootView climbs from one known child to the dialog window's root, so choose can find
        // all three spinners from a single view.
        View dialog = editor.getDialog().findViewById(R.id.spinner_language).getRootView();

        // The map's keys are display labels and its values are language codes. Looking for the
        // code "deu" finds the German entry without knowing how its label is worded.
        for (String label : editor.languageCodes.keySet()) {
            if (editor.languageCodes.get(label).equals("deu")) choose(dialog, R.id.spinner_language, label);
        }
        // This first answer carries a sampleText extra, and the default engine "com.example.tts"
        // is the one that asked for it.
        answerSample(chooser, new Intent().putExtra("sampleText", "Guten Tag."));
        assertEquals("com.example.tts", editor.settings.enginePackage);
        assertEquals("Guten Tag.", editor.settings.sampleText);

        // Choosing a voice from another engine moves the next request to that engine's package and
        // variant. The empty answer carries no sampleText, and the saved entry later holds "Test
        // test test.", so an answer without the extra ends with that text.
        choose(dialog, R.id.spinner_voice, "IVONA \"Hans\" (Germany)");
        Intent asked = answerSample(chooser, new Intent());
        assertEquals("com.ivona.tts", asked.getPackage());
        assertEquals("hans", asked.getStringExtra("variant"));
        choose(dialog, R.id.spinner_speed, "1.5");
        // Idling after the OK click lets the save finish before restart reads the stored
        // configuration.
        dialog.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // restart() gives a fresh chooser, so these values come from what was persisted and not
        // from the live editor object.
        TtsSettings saved = (TtsSettings) TTSChooserActivityTest.restart().getTtsConfig().items.get(0);
        assertEquals("deu", saved.language);
        assertEquals("de", saved.country);
        assertEquals("hans", saved.variant);
        assertEquals(1.5f, saved.speed, 0f);
        assertEquals("Test test test.", saved.sampleText);
    }

    /** With no engine installed, none reports a language: an added entry opens its dialog, language unset. */
    @Test
    public void addedEntryOpensWithNoLanguages() {
        // No installEngines call here, so the package manager reports no TTS engine.
        TTSChooserActivity chooser = TTSChooserActivityTest.openChooser();
        TTSChooserActivityTest.answerScan(chooser);
        // addButton creates a new entry and opens its editor. The newest fragment is taken from
        // the end of the list because no tag lookup is used.
        chooser.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<android.app.Fragment> shown = chooser.getFragmentManager().getFragments();
        EditTtsDialog editor = (EditTtsDialog) shown.get(shown.size() - 1);
        assertTrue(editor.getDialog().isShowing());
        assertNull(editor.settings.language);
    }

    /** Engines without a sample-text activity: the chosen voice gets the fixed sample text. */
    @Test
    public void engineWithoutSampleActivityGetsTheFixedText() {
        TTSChooserActivityTest.installEngines();
        // For each engine the GET_SAMPLE_TEXT activity is removed and the check activity is
        // re-registered with only ACTION_CHECK_TTS_DATA in the default category. The engines still
        // appear installed, but none resolves a sample-text request.
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        IntentFilter check = new IntentFilter(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        check.addCategory(Intent.CATEGORY_DEFAULT);
        for (String pkg : new String[] {"com.example.tts", "com.ivona.tts"}) {
            spm.removeActivity(new ComponentName(pkg, pkg + ".GET_SAMPLE_TEXT"));
            ComponentName checker = new ComponentName(pkg, pkg + ".CHECK_TTS_DATA");
            spm.clearIntentFilterForActivity(checker);
            spm.addIntentFilterForActivity(checker, check);
        }
        // With checkActivities on, starting an intent that resolves to no activity throws. The
        // editor therefore has to notice the missing activity instead of launching it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        TTSChooserActivity chooser = TTSChooserActivityTest.openChooser();
        TTSChooserActivityTest.answerScan(chooser);
        EditTtsDialog editor = (EditTtsDialog) chooser.getFragmentManager().findFragmentByTag("edit_dialog");
        // No answerSample call is made, so the fixed text is set as soon as the dialog opens.
        assertEquals("com.example.tts", editor.settings.enginePackage);
        assertEquals("Test test test.", editor.settings.sampleText);
    }
}
