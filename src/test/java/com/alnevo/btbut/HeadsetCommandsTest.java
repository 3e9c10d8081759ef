package com.alnevo.btbut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import com.alnevo.sbh2.R;

/** MainHandlerService started with its "todo" extra, as the headset handlers start it. */
@RunWith(RobolectricTestRunner.class)
public class HeadsetCommandsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainHandlerService service;

    private SharedPreferences.Editor prefs() {
        return app.getSharedPreferences("PreferencesFileKey", Context.MODE_PRIVATE).edit();
    }

    private void run(String todo) {
        run(new Intent(app, MainHandlerService.class).putExtra("todo", todo));
    }

    private void run(Intent intent) {
        // Only the first run builds the service. Later runs reuse it, which is why spoken can read
        // the instance created by an earlier command.
        if (service == null) {
            service = Robolectric.buildService(MainHandlerService.class, intent).create().get();
        }
        service.onStartCommand(intent, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Key codes of the key-up media button broadcasts, with the package they went to. */
    private List<String> keysSent() {
        List<String> keys = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            KeyEvent e = i.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // The action is checked first, so e is dereferenced only for media button broadcasts.
            // A broadcast not addressed to a package gives an entry starting with "null:".
            if (Intent.ACTION_MEDIA_BUTTON.equals(i.getAction()) && e.getAction() == KeyEvent.ACTION_UP) {
                keys.add(i.getPackage() + ":" + e.getKeyCode());
            }
        }
        return keys;
    }

    /** The engine reports ready, as Android calls onInit; returns what it was asked to say. */
    private String spoken() {
        // The service waits for onInit with SUCCESS before speaking. The shadow records the last
        // text passed to speak, or null if nothing was spoken.
        service.onInit(TextToSpeech.SUCCESS);
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    @Test
    public void playPauseStartsChosenPlayerAndSendsToggleKey() throws Exception {
        ComponentName player = new ComponentName("com.player", "com.player.Main");
        // The player needs a launcher activity so the service can resolve it and start it when
        // StartApp is true.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(player);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(player, launcher);
        prefs().putString("AppToControl", "com.player").putBoolean("StartApp", true).commit();
        run("play_pause");
        assertEquals(player, shadowOf(app).getNextStartedActivity().getComponent());
        // Exactly one key-up event, a play/pause toggle addressed to the player's package.
        assertEquals(List.of("com.player:" + KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE), keysSent());
    }

    @Test
    public void playerKeysFollowToggleAndTimeSettings() {
        // "system" targets no package, so keys go out unaddressed. ToggleDisabled makes play_pause
        // alternate: the first press sends PLAY, the second PAUSE, and play then sends PLAY.
        prefs().putString("AppToControl", "system").putBoolean("ToggleDisabled", true)
                .putBoolean("TtsTime", true).commit();
        run("play_pause");
        run("play_pause");
        run("play");
        // With music active, rewind and fast_forward send PREVIOUS and NEXT. TtsTime only takes
        // effect when nothing is playing, as the next block shows.
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        run("rewind");
        run("fast_forward");
        assertEquals(List.of("null:" + KeyEvent.KEYCODE_MEDIA_PLAY, "null:" + KeyEvent.KEYCODE_MEDIA_PAUSE,
                "null:" + KeyEvent.KEYCODE_MEDIA_PLAY, "null:" + KeyEvent.KEYCODE_MEDIA_PREVIOUS,
                "null:" + KeyEvent.KEYCODE_MEDIA_NEXT), keysSent());

        // no music playing: the time is spoken instead of the key
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(false);
        run("fast_forward");
        // Still five keys: this fast_forward sent no key.
        assertEquals(5, keysSent().size());
        assertTrue(spoken().startsWith("It's "));
    }

    @Test
    public void playerMissingOrUnchosenShowsToastAndSendsNothing() {
        // No AppToControl is stored yet, so the service asks the user to choose a player.
        run("rewind");
        assertEquals(app.getString(R.string.choose_player), ShadowToast.getTextOfLatestToast());
        // A package that is not installed, with StartApp on, gives player_not_found, and no
        // command in this test sends a key.
        prefs().putString("AppToControl", "com.missing").putBoolean("StartApp", true).commit();
        run("play");
        assertEquals(app.getString(R.string.player_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(keysSent().isEmpty());
    }

    @Test
    public void speakTtsSpeaksTheGivenTextOnceTheEngineIsReady() {
        // The text to speak comes from the "tospeak" extra and is spoken only once onInit reports
        // success.
        run(new Intent(app, MainHandlerService.class).putExtra("todo", "speak_tts").putExtra("tospeak", "hello"));
        assertEquals("hello", spoken());
    }

    @Test
    public void sayTimeFollowsClockFormatAndStartupSpeaksOnlyWhenRemapped() {
        // the phone's 24-hour clock, box never tapped: the launcher's box agrees with what is spoken
        ShadowSettings.set24HourTimeFormat(true);
        // The T24Format box shows checked from the system clock setting even though the preference
        // was never written, so the service must fall back to the same source.
        SettingsActivity launcher = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((CheckBoxPreference) launcher.findPreference("T24Format")).isChecked());
        run("say_time_tts");
        // In 24-hour form the hour and minute are spoken as two numbers, for example "It's 14 5."
        assertTrue(spoken().matches("It's \\d+ \\d+\\."));
        // An explicit false overrides the system setting and adds "A M" or "P M", spelled as
        // separate letters.
        prefs().putBoolean("T24Format", false).commit();
        run("say_time_tts");
        assertTrue(spoken().matches("It's \\d+ \\d+ [AP] M\\."));

        // Clearing the record lets the null check below prove that tts_startup said nothing.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).clearLastSpokenText();
        run("tts_startup");
        assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        prefs().putBoolean("ButtonRemapping", true).commit();
        run("tts_startup");
        // Once ButtonRemapping is on, tts_startup speaks the remap_active string.
        assertEquals(app.getString(R.string.remap_active), spoken());
    }

    @Test
    public void voiceAssistantStartsTheDefaultRecogniser() {
        prefs().putString("DefaultSpeechRec", "com.assistant").commit();
        run("start_voice_assi");
        Intent started = shadowOf(app).getNextStartedActivity();
        // The recogniser is started with ACTION_VOICE_COMMAND, restricted to the package stored as
        // DefaultSpeechRec.
        assertEquals(Intent.ACTION_VOICE_COMMAND, started.getAction());
        assertEquals("com.assistant", started.getPackage());
    }

    @Test
    public void voiceAssistantRecogniserChoiceFollowsRemapping() {
        run("start_voice_assi");
        // With no recogniser stored, the service shows the voice_assi toast and starts nothing.
        assertEquals(app.getString(R.string.voice_assi), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // without remapping only the default recogniser counts, "compat" included
        prefs().putString("DefaultSpeechRec", "compat").putString("RemapSpeechRec", "com.remap").commit();
        run("start_voice_assi");
        // "compat" as the default starts the voice search activity by class name, and
        // RemapSpeechRec is ignored while remapping is off.
        assertEquals("com.google.android.googlequicksearchbox.VoiceSearchActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        prefs().putBoolean("ButtonRemapping", true).commit();
        run("start_voice_assi");
        // With remapping on, RemapSpeechRec takes priority over the default recogniser.
        assertEquals("com.remap", shadowOf(app).getNextStartedActivity().getPackage());
    }

    @Test
    public void launcherCheckboxChangesWhatTheServiceDoes() {
        run("tts_startup");
        // With remapping off, tts_startup does not create a TTS engine at all.
        assertNull(service.tts);

        SettingsActivity launcher = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = launcher.getListView();
        int position = 0;
        // Walks the adapter until it reaches the ButtonRemapping preference object itself. The
        // loop has no bound, so the preference must be in the list.
        while (list.getAdapter().getItem(position) != launcher.findPreference("ButtonRemapping")) {
            position++;
        }
        // A list item click acts like a tap, toggling the CheckBoxPreference and saving it where
        // the service reads it on the next command.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertTrue(((CheckBoxPreference) launcher.findPreference("ButtonRemapping")).isChecked());

        run("tts_startup");
        // The same service instance now creates its engine and speaks remap_active.
        assertEquals(app.getString(R.string.remap_active), spoken());
    }
}
