/*
 * Receives the Bluetooth headset profile proxy and stores it on the controller; if a headset is
 * already connected it takes the first, calls onConnected and starts the retry timer that asks it
 * for voice recognition. It then registers the controller's state receiver for connection and
 * audio state broadcasts, which release() later unregisters. Losing the proxy leads back into
 * release().
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.IntentFilter;

import java.util.List;

/** Listens for headset service events */
public class HeadsetServiceListener implements BluetoothProfile.ServiceListener {
    public final BluetoothHeadsetController controller;

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        controller.headset = (BluetoothHeadset)(proxy);
        List<BluetoothDevice> devices = controller.headset.getConnectedDevices();
        // With no connected device, device keeps its earlier value and the timer does not start,
        // but the receivers are still registered.
        if (devices.size() > 0) {
            controller.device = devices.get(0);
            controller.onConnected();
            controller.listening = true;
            controller.retryTimer.start();
        }

        IntentFilter filter = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        controller.context.registerReceiver(controller.stateReceiver, filter);
        controller.context.registerReceiver(
                controller.stateReceiver,
                new IntentFilter(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED));
    }

    @Override
    public void onServiceDisconnected(int profile) {
        // Losing the proxy runs the full release, including onDisconnected, unless release() has
        // already dropped it.
        if (controller.headset != null) {
            controller.release();
        }
    }

    public HeadsetServiceListener(BluetoothHeadsetController controller) {
        super();
        this.controller = controller;
    }
}
