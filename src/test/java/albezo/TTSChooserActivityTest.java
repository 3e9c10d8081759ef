/*
 * Tests the TTS chooser screen against fake engines registered with the shadow package manager:
 * one engine with two platform voices and one whose voice packs share its uid. answerScan stands
 * in for the engines by answering each CHECK_TTS_DATA request and completing TextToSpeech init.
 * The tests then look at the entries the chooser built or read and at the editor dialog. They also
 * check what a fresh GlobalState reads back from the saved preferences.
 */
package albezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import actiondialog.VoiceAction;
import app.locale.EditTtsDialog;
import app.locale.TtsSettings;
import com.mobeta.android.dslv.DragSortListView;
import com.alnevo.sbh2.R;
import state.GlobalState;
import tts.TTSService;

@RunWith(RobolectricTestRunner.class)
public class TTSChooserActivityTest {

    /**
     * Package of the engine that answerScan answers but never initialises as a TextToSpeech
     * instance.
     */
    static final String IVONA = "com.ivona.tts";

    /** Installs a TTS engine as Android lists one: its service and its check-data and sample-text activities. */
    static void installEngine(String pkg, String label, String... sharedUidPackages) {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Each engine is a service answering the TTS service action, plus two activities for the
        // check-data and sample-text actions named from the action's last segment, e.g.
        // com.example.tts.CHECK_TTS_DATA.
        ComponentName service = new ComponentName(pkg, pkg + ".Service");
        spm.addServiceIfNotPresent(service);
        spm.addIntentFilterForService(service, new IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE));
        for (String action : new String[] {TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, "android.speech.tts.engine.GET_SAMPLE_TEXT"}) {
            ComponentName activity = new ComponentName(pkg, pkg + "." + action.substring(action.lastIndexOf('.') + 1));
            spm.addActivityIfNotPresent(activity);
            spm.addIntentFilterForActivity(activity, new IntentFilter(action));
        }
        // The uid is 10000 plus the package length, e.g. 10015 for com.example.tts and 10013 for
        // the IVONA package, and any listed packages are made to share that uid.
        spm.getInternalMutablePackageInfo(pkg).applicationInfo.nonLocalizedLabel = label;
        spm.getInternalMutablePackageInfo(pkg).applicationInfo.uid = 10000 + pkg.length();
        if (sharedUidPackages.length > 0) spm.setPackagesForUid(10000 + pkg.length(), sharedUidPackages);
    }

    /** An engine with two Android voices and IVONA with an English and a German voice pack. */
    public static void installEngines() {
        installEngine("com.example.tts", "Example TTS");
        // Voices added to ShadowTextToSpeech are reported by every TextToSpeech instance, not only
        // by this engine's.
        ShadowTextToSpeech.addVoice(new Voice("en-us-x-a", Locale.US, 300, 200, false, new HashSet<String>()));
        ShadowTextToSpeech.addVoice(new Voice("de-de-x-b", Locale.GERMANY, 300, 200, false, new HashSet<String>()));
        // The two voice packs exist only as package names under the IVONA uid.
        installEngine(IVONA, "IVONA", IVONA, IVONA + ".voicebeta.eng.gbr.amy", IVONA + ".voicebeta.deu.deu.hans");
    }

    public static TTSChooserActivity openChooser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TTSChooserActivity.class)
                .putExtra("todo", "set_engine");
        return Robolectric.buildActivity(TTSChooserActivity.class, intent).setup().get();
    }

    /** Answers the chooser's CHECK_TTS_DATA requests as the engines do; Android engines then start. */
    public static void answerScan(TTSChooserActivity chooser) {
        ShadowActivity shadow = shadowOf(chooser);
        // Gives the chooser 100 ms of clock time to send its first check request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowActivity.IntentForResult request;
        // Stops at the first pending request that is not a check, such as the sample-text request,
        // and leaves it for the caller to read.
        while ((request = shadow.peekNextStartedActivityForResult()) != null
                && TextToSpeech.Engine.ACTION_CHECK_TTS_DATA.equals(request.intent.getAction())) {
            shadow.getNextStartedActivityForResult();
            ArrayList<String> voices = new ArrayList<>(Arrays.asList("eng-GBR", "deu-DEU"));
            // Every engine passes, with eng-GBR and deu-DEU available.
            shadow.receiveResult(request.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS,
                    new Intent().putStringArrayListExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES, voices));
            // Only non-IVONA engines get their init completed; the most recently created
            // TextToSpeech instance is taken to be the engine just checked.
            if (!IVONA.equals(request.intent.getPackage())) {
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener()
                        .onInit(TextToSpeech.SUCCESS);
            }
            // Idling lets the chooser handle the result and send the next check, which the loop
            // then picks up.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static DialogFragment editor(TTSChooserActivity chooser) {
        // Null when no editor is showing.
        return (DialogFragment) chooser.getFragmentManager().findFragmentByTag("edit_dialog");
    }

    /** The same preferences read by a new GlobalState, as after the app is started again. */
    public static GlobalState restart() {
        // attach is called by reflection with the app's base context, so the new instance reads
        // the preferences saved so far, as on a fresh start.
        GlobalState restarted = new GlobalState();
        ReflectionHelpers.callInstanceMethod(Application.class, restarted, "attach",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        return restarted;
    }

    /** First run: the scan, the setup entry in the device language, its sample text, and the saved list. */
    @Test
    public void setupScansEnginesAndSavesTheFirstVoice() {
        installEngines();
        TTSChooserActivity chooser = openChooser();
        answerScan(chooser);

        GlobalState state = (GlobalState) chooser.getApplication();
        // Both engines are kept after the scan.
        assertEquals(2, state.getTtsEngines().size());
        TtsSettings entry = (TtsSettings) chooser.settings.items.get(0);
        // On an English device, the first entry uses eng with the example engine's US voice.
        assertEquals("eng", entry.language);
        assertEquals("com.example.tts", entry.enginePackage);
        assertEquals("en-us-x-a", entry.variant);

        // After the scan, the sample-text request goes to the chosen engine; -1 is RESULT_OK, and
        // its sampleText extra becomes the entry's sample once OK is pressed.
        ShadowActivity.IntentForResult sample = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals("com.example.tts", sample.intent.getPackage());
        shadowOf(chooser).receiveResult(sample.intent, -1, new Intent().putExtra("sampleText", "Hello there."));
        editor(chooser).getDialog().findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TtsSettings saved = (TtsSettings) restart().getTtsConfig().items.get(0);
        assertEquals(entry.id, saved.id);
        assertEquals("Hello there.", saved.sampleText);
        assertEquals("en-us-x-a", saved.variant);
    }

    /** Setup on a German device: an English entry first, then one in the device language. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void setupOnAnotherLanguageAddsEnglishFirst() {
        installEngines();
        TTSChooserActivity chooser = openChooser();
        answerScan(chooser);
        // German device: entries come in the order eng, then deu.
        assertEquals(2, chooser.settings.items.size());
        assertEquals("eng", ((TtsSettings) chooser.settings.items.get(0)).language);
        assertEquals("deu", ((TtsSettings) chooser.settings.items.get(1)).language);
    }

    /** An engine that cancels its check is skipped; the scan goes on to the next and ends. */
    @Test
    public void scanGoesOnPastAnEngineThatCancels() {
        installEngines();
        // A saved entry exists before the chooser opens.
        savedEntry("English", "eng", "en-us-x-a");
        TTSChooserActivity chooser = openChooser();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowActivity.IntentForResult request = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals("com.example.tts", request.intent.getPackage());
        // The example engine's check is canceled with no data; answerScan then answers the
        // remaining engine.
        shadowOf(chooser).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        answerScan(chooser);
        assertEquals(2, ((GlobalState) chooser.getApplication()).getTtsEngines().size());
        // The list is shown, and the add button opens a new editor as the last fragment, with two
        // language codes on offer.
        assertEquals(View.VISIBLE, chooser.listView.getVisibility());
        chooser.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<android.app.Fragment> shown = chooser.getFragmentManager().getFragments();
        assertEquals(2, ((EditTtsDialog) shown.get(shown.size() - 1)).languageCodes.size());
    }

    static TtsSettings savedEntry(String name, String language, String voice) {
        GlobalState state = (GlobalState) RuntimeEnvironment.getApplication();
        // The id comes from generateUuid; the entry is appended to the application's config and
        // saved, so both the chooser and restart() see it.
        TtsSettings entry = new TtsSettings(name, state.generateUuid());
        entry.language = language;
        entry.country = "US";
        entry.variant = voice;
        entry.enginePackage = "com.example.tts";
        // The sample is Sample followed by the name, e.g. Sample English, which the speech test
        // expects to hear.
        entry.sampleText = "Sample " + name;
        state.getTtsConfig().items.add(entry);
        state.saveTtsConfig();
        return entry;
    }

    /** Drags a row by its handle and lifts the finger over another row. */
    static void drag(DragSortListView list, int from, int to) {
        // The handle's rectangle is moved into the list's coordinates so that the touches land on
        // its centre.
        View handle = list.getChildAt(from).findViewById(R.id.drag_text);
        Rect at = new Rect();
        handle.getDrawingRect(at);
        list.offsetDescendantRectToMyCoords(handle, at);
        View target = list.getChildAt(to);
        long t = SystemClock.uptimeMillis();
        // Down on the handle, then move and up at 1 px below the target row's top, 50 ms apart, so
        // the drop lands on that row.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, at.centerX(), target.getTop() + 1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, at.centerX(), target.getTop() + 1, 0));
    }

    /** Saved list: add with the button, edit with the row's icon, reorder by dragging; the order is saved. */
    @Test
    public void listAddsEditsAndReordersEntries() {
        installEngines();
        TtsSettings first = savedEntry("English", "eng", "en-us-x-a");
        TtsSettings second = savedEntry("German", "deu", "de-de-x-b");
        TTSChooserActivity chooser = openChooser();
        answerScan(chooser);
        assertNull(editor(chooser));

        // The new button adds a third entry and opens its editor; OK closes it.
        chooser.findViewById(R.id.new_tts_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, chooser.settings.items.size());
        editor(chooser).getDialog().findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Row 1 is the second saved entry, and its edit icon opens the editor on that same object.
        chooser.listView.getChildAt(1).findViewById(R.id.icon_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(second, ((EditTtsDialog) editor(chooser)).action);
        editor(chooser).dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // Dragging row 0 onto row 2 turns [first, second, new] into [second, new, first], which
        // the restarted state must read back.
        drag(chooser.listView, 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<VoiceAction> order = restart().getTtsConfig().items;
        assertEquals(second.id, order.get(0).id);
        assertEquals(first.id, order.get(2).id);
    }

    /** Rotated while the editor is open: the kept editor reports to the new screen. */
    @Test
    public void editorKeptOverRotationReportsToTheNewScreen() {
        installEngines();
        savedEntry("English", "eng", "en-us-x-a");
        ActivityController<TTSChooserActivity> c = Robolectric.buildActivity(TTSChooserActivity.class,
                new Intent().putExtra("todo", "set_engine")).setup();
        answerScan(c.get());
        c.get().listView.getChildAt(0).findViewById(R.id.icon_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() rebuilds the activity while the dialog fragment is kept, and the kept
        // editor's resultListener must be the new activity.
        c.recreate();
        assertSame(c.get(), ((EditTtsDialog) editor(c.get())).resultListener);
    }

    /** Test speaks the entry's sample through TTSService; Remove drops its engine there and saves the list. */
    @Test
    public void testSpeaksTheSampleAndRemoveDropsTheEngine() {
        installEngines();
        TtsSettings first = savedEntry("English", "eng", "en-us-x-a");
        TtsSettings second = savedEntry("German", "deu", "de-de-x-b");
        TTSChooserActivity chooser = openChooser();
        answerScan(chooser);
        chooser.listView.getChildAt(0).findViewById(R.id.icon_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Test starts TTSService with an intent; the test builds the service from that intent and
        // completes its engine's init.
        editor(chooser).getDialog().findViewById(R.id.tst_btn).performClick();
        Intent start = shadowOf(chooser.getApplication()).getNextStartedService();
        TTSService service = Robolectric.buildService(TTSService.class, start).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The engine speaks the entry's sample with the entry's voice.
        assertEquals("Sample English", shadowOf(engine).getLastSpokenText());
        assertEquals("en-us-x-a", shadowOf(engine).getCurrentVoice().getName());

        // Remove drops the running engine keyed by the entry id and saves the list with only the
        // second entry.
        editor(chooser).getDialog().findViewById(R.id.remove_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.engines.containsKey(first.id));
        ArrayList<VoiceAction> saved = restart().getTtsConfig().items;
        assertEquals(1, saved.size());
        assertEquals(second.id, saved.get(0).id);
    }
}
