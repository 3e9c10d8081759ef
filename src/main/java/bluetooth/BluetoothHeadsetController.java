package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.media.AudioManager;
import android.os.CountDownTimer;

/** Manages voice recognition on a connected Bluetooth headset */
public abstract class BluetoothHeadsetController {
    /** Context used to register receivers */
    public Context context;

    /** Audio manager */
    public AudioManager audioManager;

    /* Bluetooth profile proxy */
    public BluetoothHeadset headset;

    /* The actual headset device to communicate with */
    public BluetoothDevice device;

    /**
     * The default adapter is null on devices without Bluetooth.
     */
    public BluetoothAdapter adapter;

    /** When true, currently listening for voice events */
    public boolean listening;

    public boolean retryPending;

    /** Starts voice recognition once a device is connected */
    public CountDownTimer retryTimer = new VoiceRetryTimer(this, 1, 1);

    public BluetoothHeadsetController(Context baseContext) {
        context = baseContext;
        adapter = BluetoothAdapter.getDefaultAdapter();
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

    }

    /** Called when connected */
    public abstract void onConnected();

    /** Called when disconnected */
    public abstract void onDisconnected();

    /** Receives headset connection and audio state changes */
    public BroadcastReceiver stateReceiver = new HeadsetStateReceiver(this);

    /** Receives the headset profile proxy */
    public BluetoothProfile.ServiceListener serviceListener = new HeadsetServiceListener(this);

    /** Release proxies */
    public void release() {
        // Cancelling the timer stops a pending tick from restarting recognition after release.
        if (listening) {
            listening = false;
            retryTimer.cancel();
        }
        // Later calls skip this teardown once headset is null, but onDisconnected still runs on
        // every call. headset is cleared before the proxy closes, as closing it may call
        // onServiceDisconnected at once.
        if (headset != null) {
            BluetoothHeadset proxy = headset;
            headset = null;
            proxy.stopVoiceRecognition(device);
            try {
                // unregisterReceiver throws if the receiver was never registered, so that failure
                // is ignored here.
                context.unregisterReceiver(stateReceiver);
            } catch (Exception ignored) {
            }
            adapter.closeProfileProxy(BluetoothProfile.HEADSET, proxy);
        }
        onDisconnected();
    }

}
