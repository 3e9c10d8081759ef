package com.alnevo.btbut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.handler.listeners.MediaButtonCallback;

/** Session commands of MainHandlerService: media session, audio focus, test mode, stop. */
@RunWith(RobolectricTestRunner.class)
public class SessionCommandsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainHandlerService service;

    private void run(String todo) {
        Intent intent = new Intent(app, MainHandlerService.class).putExtra("todo", todo);
        // Built from the first intent only; later calls reuse it, so its media session and audio
        // focus state persist.
        if (service == null) {
            service = Robolectric.buildService(MainHandlerService.class, intent).create().get();
        }
        service.onStartCommand(intent, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls the callback directly with an ACTION_UP event, then idles so any broadcast or service
     * start it queued is delivered.
     */
    private void press(int keyCode) {
        new MediaButtonCallback(service).onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, keyCode)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The list is filled later, as broadcasts are delivered while the looper idles, so it must be
     * registered before the command that sends.
     */
    private List<Intent> localBroadcasts(String action) {
        final List<Intent> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter(action));
        return got;
    }

    @Test
    public void testModeSendsHeadsetButtonsToWelcomeScreen() {
        List<Intent> welcome = localBroadcasts("welcomeInitData");
        run("enable_test_mode");
        // In test mode the session is active, and a next key reaches the welcome screen as type
        // button, data next, instead of becoming a command.
        assertTrue(service.mediaSession.isActive());
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(1, welcome.size());
        assertEquals("button", welcome.get(0).getStringExtra("type"));
        assertEquals("next", welcome.get(0).getStringExtra("data"));
        // Cleared so the check below sees only the start caused by the press after test mode is
        // off.
        shadowOf(app).clearStartedServices();

        run("disable_test_mode");
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        // Still one welcome broadcast: with test mode off, the same key starts MainHandlerService
        // with next_sbh.
        assertEquals(1, welcome.size());
        assertEquals("next_sbh", shadowOf(app).getNextStartedService().getStringExtra("todo"));
    }

    @Test
    public void audioFocusAutoplayAndStopCommands() {
        run("request_audiofocus");
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested as transient with ducking allowed, and the service itself is the
        // listener handed back when focus is given up.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, shadowOf(am).getLastAudioFocusRequest().durationHint);
        run("remove_audiofocus");
        assertEquals(service, shadowOf(am).getLastAbandonedAudioFocusListener());

        run("cancel_autoplay");
        assertEquals("Cancelled autoplay.", ShadowToast.getTextOfLatestToast());

        List<Intent> highlight = localBroadcasts("menuHighlightReceiver");
        run("stop");
        // stop broadcasts a highlight of -1, clearing the menu highlight, and the service stops
        // itself; the default 0 in getIntExtra makes a missing extra fail.
        assertEquals(-1, highlight.get(highlight.size() - 1).getIntExtra("highlightItem", 0));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
