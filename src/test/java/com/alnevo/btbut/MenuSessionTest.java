package com.alnevo.btbut;

import static android.view.KeyEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.session.MediaSession;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alnevo.sbh2.R;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.dialogs.MenuFolder;
import app.tts.UuidRecord;
import handlers.VoiceCommandActivity;
import modules.AssistantItem;
import modules.TTSTimeItem;
import pelmeto.MenuActivity;
import state.GlobalState;

@RunWith(RobolectricTestRunner.class)
public class MenuSessionTest {

    GlobalState state;
    MainHandlerService mhs;
    /**
     * Grows across a whole test, one label per TTS_request broadcast; entries arrive only when the
     * main looper runs.
     */
    final List<String> spoken = new ArrayList<>();

    @Before
    public void setUp() {
        state = (GlobalState) RuntimeEnvironment.getApplication();
        // Marked initialised, with ads off, before any command runs; RewardedAdCounterTest shows
        // that presses would otherwise count toward an ad.
        state.setTtsInited(true);
        state.setShowAds(false);
        LocalBroadcastManager.getInstance(state).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) {
                spoken.add(new Gson().fromJson(i.getStringExtra("data"), UuidRecord.class).label);
            }
        }, new IntentFilter("TTS_request"));
        // the beeps' sound files
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** The next start of MainHandlerService the app asked for, run on the one service. */
    String run() {
        Intent next;
        // Skips queued starts of other services until the next MainHandlerService start. The
        // caller must have caused such a start: once the queue is empty, getNextStartedService
        // returns null and the loop throws.
        while (!(next = shadowOf(state).getNextStartedService()).getComponent().getClassName()
                .equals(MainHandlerService.class.getName())) { }
        // The service is built once, from the first intent, so state kept in it (including
        // mediaSession) carries across presses; later intents go straight to onStartCommand.
        if (mhs == null) {
            mhs = Robolectric.buildService(MainHandlerService.class, next).create().get();
        }
        mhs.onStartCommand(next, 0, 1);
        // 300 ms of looper time lets posted and short delayed work finish before the caller
        // asserts on speech or highlight.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return next.getStringExtra("todo");
    }

    /** A headset key as the system hands it to the service's media session; returns the todo it starts. */
    String key(int key) throws Exception {
        press(mhs.mediaSession, key);
        return run();
    }

    /**
     * Reaches the session's private callback stub and calls onMediaButton, as system dispatch from
     * the Bluetooth package would, with an ACTION_UP event. Idling then lets the callback run and
     * queue its service start.
     */
    static void press(MediaSession session, int key) throws Exception {
        Field stub = MediaSession.class.getDeclaredField("mCbStub");
        stub.setAccessible(true);
        Object cb = stub.get(session);
        Method onMediaButton = cb.getClass().getMethod("onMediaButton", String.class, int.class, int.class,
                Intent.class, int.class, android.os.ResultReceiver.class);
        onMediaButton.invoke(cb, "com.android.bluetooth", 0, 0, new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(ACTION_UP, key)), 0, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The newest spoken label; throws if nothing has been spoken yet.
     */
    String last() {
        return spoken.get(spoken.size() - 1);
    }

    /** Voice button -> start_sbh; headset keys walk the menu, enter and leave a folder, run a leaf, exit. */
    @Test
    public void headsetButtonsWalkTheSpokenMenu() throws Exception {
        // Root menu: Time at index 0 and folder Music, holding Assistant, at index 1. First run is
        // turned off before MenuActivity opens.
        MenuFolder root = state.getMenuRoot();
        root.children.add(new TTSTimeItem("Time", state.generateUuid()));
        MenuFolder music = new MenuFolder("Music", state.generateUuid());
        music.children.add(new AssistantItem("Assistant", state.generateUuid()));
        root.children.add(music);
        state.saveMenuRoot();
        state.setMenuFirstRun(false);
        MenuActivity screen = Robolectric.buildActivity(MenuActivity.class).setup().get();
        TextView title = screen.findViewById(R.id.toolbar_title);

        // The voice command starts start_sbh, which speaks the first item; the time item begins
        // with "It's ", and the highlight sits on index 0.
        Robolectric.buildActivity(VoiceCommandActivity.class, new Intent(Intent.ACTION_VOICE_COMMAND)).setup();
        assertEquals("start_sbh", run());
        assertTrue(last(), last().startsWith("It's "));
        assertEquals(0, screen.highlightIndex);

        // Next moves the highlight from 0 to 1 and speaks the folder's name.
        assertEquals("next_sbh", key(KEYCODE_MEDIA_NEXT));
        assertEquals("Music", last());
        assertEquals(1, screen.highlightIndex);

        // Play on a folder enters it: "Entering Music" is spoken, then its first child, and the
        // toolbar title becomes the folder name.
        assertEquals("choose_sbh", key(KEYCODE_MEDIA_PLAY));
        assertEquals(Arrays.asList("Entering Music", "Assistant"), spoken.subList(spoken.size() - 2, spoken.size()));
        assertEquals("Music", title.getText().toString());

        // Inside the folder, the slot after the last child is the go-back entry; pause chooses it,
        // so the menu returns to the root with the highlight back on the folder at index 1.
        key(KEYCODE_MEDIA_NEXT);
        assertEquals(state.getString(R.string.menu_go_back), last());
        key(KEYCODE_MEDIA_PAUSE);
        assertEquals("Back to main menu", spoken.get(spoken.size() - 2));
        assertEquals(state.getString(R.string.pref_menu_title), title.getText().toString());
        assertEquals(1, screen.highlightIndex);

        // a leaf: the time item reads the date when chosen
        key(KEYCODE_MEDIA_PREVIOUS);
        // Previous moves from Music (1) to Time (0), and play runs it; the text must look like a
        // weekday, a day and a month.
        key(KEYCODE_MEDIA_PLAY);
        assertTrue(last(), last().matches("It's \\w+day, the .* of \\w+\\."));

        // the exit slot after the last item leaves the menu and clears the highlight
        key(KEYCODE_MEDIA_NEXT);
        // From index 0, two nexts reach 1 and then 2; with two root items, index 2 is the exit
        // slot.
        key(KEYCODE_MEDIA_NEXT);
        assertEquals(state.getString(R.string.menu_exit), last());
        assertEquals(2, screen.highlightIndex);
        key(KEYCODE_MEDIA_PLAY);
        assertEquals(state.getString(R.string.menu_exiting), last());
        // Exiting sets the highlight to -1, so no row stays marked.
        assertEquals(-1, screen.highlightIndex);
    }

    /** Settings: reversed button order swaps previous/next; remembered position resumes in the folder. */
    @Test
    public void buttonOrderAndRememberedPosition() throws Exception {
        // Reversed order makes previous act as next, and remember position makes a new session
        // resume where the last one stopped.
        state.prefs().edit().putBoolean(GlobalState.KEY_NORMAL_BUTTON_ORDER, false)
                .putBoolean(GlobalState.KEY_REMEMBER_POSITION, true).commit();
        MenuFolder music = new MenuFolder("Music", state.generateUuid());
        music.children.add(new AssistantItem("Assistant", state.generateUuid()));
        music.children.add(new AssistantItem("Radio", state.generateUuid()));
        state.getMenuRoot().children.add(new AssistantItem("Assistant", state.generateUuid()));
        state.getMenuRoot().children.add(music);

        Robolectric.buildActivity(VoiceCommandActivity.class, new Intent(Intent.ACTION_VOICE_COMMAND)).setup();
        run();
        // Reversed: previous gives next_sbh, from Assistant (0) to Music (1). Play enters Music on
        // Assistant, and previous then moves on to Radio.
        assertEquals("next_sbh", key(KEYCODE_MEDIA_PREVIOUS));
        key(KEYCODE_MEDIA_PLAY);
        key(KEYCODE_MEDIA_PREVIOUS);
        assertEquals("Radio", last());

        // A fresh voice command resumes inside Music on Radio, rather than on the root's first
        // item.
        Robolectric.buildActivity(VoiceCommandActivity.class, new Intent(Intent.ACTION_VOICE_COMMAND)).setup();
        assertEquals("start_sbh", run());
        assertEquals("Radio", last());
        assertEquals(music, state.getActiveMenu());

        // test mode (welcome wizard): a key is reported instead of run
        final List<String> reported = new ArrayList<>();
        LocalBroadcastManager.getInstance(state).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { reported.add(i.getStringExtra("data")); }
        }, new IntentFilter("welcomeInitData"));
        // enable_test_mode redirects the media session: the play key is broadcast on
        // welcomeInitData as "play" instead of being run.
        mhs.onStartCommand(new Intent().putExtra("todo", "enable_test_mode"), 0, 3);
        press(mhs.mediaSession, KEYCODE_MEDIA_PLAY);
        assertEquals(Arrays.asList("play"), reported);
    }

    /** start_mod: the voice button runs slot 1; the headset's call button (hook key) runs slot 0. */
    @Test
    public void singleModuleSlotsRunFromTheirButtons() throws Exception {
        // Granted so the call item can start ACTION_CALL.
        shadowOf(state).grantPermissions(android.Manifest.permission.CALL_PHONE);
        modules.CallTextItem call = new modules.CallTextItem("Call home", state.generateUuid());
        call.contact_number = " 555 0101 ";
        // Slots 0 and 1 of the single module are replaced. With start_mod as the voice default,
        // the voice button runs slot 1, the time item.
        state.getSingleModule().children.set(0, call);
        state.getSingleModule().children.set(1, new TTSTimeItem("Time", state.generateUuid()));
        state.prefs().edit().putString(GlobalState.KEY_VOICE_DIALER_DEFAULT, "start_mod").commit();

        Robolectric.buildActivity(VoiceCommandActivity.class, new Intent(Intent.ACTION_VOICE_COMMAND)).setup();
        assertEquals("start_mod", run());
        assertTrue(last(), last().startsWith("It's "));

        // reg_mb_rec is sent before the hook key; the hook key then starts start_mod again, and
        // this time slot 0, the call, runs.
        mhs.onStartCommand(new Intent().putExtra("todo", "reg_mb_rec"), 0, 2);
        assertEquals("start_mod", key(KEYCODE_HEADSETHOOK));
        Intent dial = shadowOf(state).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The padded number is trimmed before it goes into the tel: URI.
        assertEquals("tel:555 0101", dial.getDataString());
    }
}
