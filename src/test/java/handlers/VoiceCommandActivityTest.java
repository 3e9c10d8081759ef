package handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.ListPreference;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import com.alnevo.btbut.MainHandlerService;
import com.alnevo.btbut.SettingsActivity;

import state.GlobalState;

/** The headset's voice command button: Android starts VoiceCommandActivity with VOICE_COMMAND. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCommandActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BluetoothHeadset headset;
    private BluetoothDevice device;

    @Before
    public void headsetProfile() {
        // A shadow-backed headset is returned as the HEADSET proxy, and SCO off call is reported
        // available; each test begins with no device connected.
        headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.HEADSET, headset);
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsBluetoothScoAvailableOffCall(true);
    }

    /**
     * Only creates the activity and idles, so work posted from onCreate runs; timed steps still
     * need idleFor.
     */
    private ActivityController<VoiceCommandActivity> voiceCommand() {
        Intent intent = new Intent(Intent.ACTION_VOICE_COMMAND).setClass(app, VoiceCommandActivity.class);
        ActivityController<VoiceCommandActivity> c = Robolectric.buildActivity(VoiceCommandActivity.class, intent).create();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /**
     * Drains the started-service queue up to the first MainHandlerService start, dropping the
     * others, and returns null when none is left. Each call consumes what it has read.
     */
    private Intent startedService() {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (MainHandlerService.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void remappedCommandStartsHeadsetVoiceRecognitionThenService() {
        app.getSharedPreferences("PreferencesFileKey", Context.MODE_PRIVATE).edit().putBoolean("ButtonRemapping", true)
                .putString("VoiceDialerRemap", "say_time_tts").commit();
        shadowOf(headset).addConnectedDevice(device);
        ActivityController<VoiceCommandActivity> c = voiceCommand();
        assertTrue(((GlobalState) app).isVoiceCommandInited());
        // With a device connected, creation opens recognition audio on it, and nothing has started
        // yet.
        assertTrue(headset.isAudioConnected(device));
        assertNull(startedService());

        // After 10 ms of looper time the audio link is closed, and only then is the service
        // started, with caller VoiceCommand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertFalse(headset.isAudioConnected(device));
        Intent started = startedService();
        assertEquals("say_time_tts", started.getStringExtra("todo"));
        assertEquals("VoiceCommand", started.getStringExtra("caller"));
        assertTrue(c.get().isFinishing());
        // closing the proxy must not run the command a second time
        assertNull(startedService());
    }

    @Test
    public void headsetConnectingLaterStartsRecognitionAndDisconnectStartsService() {
        app.getSharedPreferences("PreferencesFileKey", Context.MODE_PRIVATE).edit().putBoolean("ButtonRemapping", true).commit();
        voiceCommand();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertNull(startedService());

        shadowOf(headset).addConnectedDevice(device);
        app.sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(headset.isAudioConnected(device));
        app.sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GlobalState.DEFAULT_VOICE_DIALER_TODO, startedService().getStringExtra("todo"));
    }

    @Test
    public void remappedCommandRunsAtOnceWhenScoIsUnavailable() {
        app.getSharedPreferences("PreferencesFileKey", Context.MODE_PRIVATE).edit().putBoolean("ButtonRemapping", true)
                .putString("VoiceDialerRemap", "say_time_tts").commit();
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsBluetoothScoAvailableOffCall(false);
        assertTrue(voiceCommand().get().isFinishing());
        assertEquals("say_time_tts", startedService().getStringExtra("todo"));
    }

    @Test
    public void defaultAndAssistantCommandsStartServiceDirectlyUnlessAnAdShows() {
        ((GlobalState) app).setShowingAd(true);
        assertTrue(voiceCommand().get().isFinishing());
        assertNull(startedService());
        ((GlobalState) app).setShowingAd(false);
        // the player commands are offered in the launcher's voice button list
        ListPreference choice = (ListPreference) Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .findPreference("VoiceDialerDefault");
        choice.setValueIndex(Arrays.asList(choice.getEntries()).indexOf("Previous track"));
        assertTrue(voiceCommand().get().isFinishing());
        assertEquals("rewind", startedService().getStringExtra("todo"));

        // A remapped start_voice_assi is started at once, without waiting for a headset as the
        // remap in the second test does.
        app.getSharedPreferences("PreferencesFileKey", Context.MODE_PRIVATE).edit().putBoolean("ButtonRemapping", true)
                .putString("VoiceDialerRemap", "start_voice_assi").commit();
        assertTrue(voiceCommand().get().isFinishing());
        assertEquals("start_voice_assi", startedService().getStringExtra("todo"));
    }
}
