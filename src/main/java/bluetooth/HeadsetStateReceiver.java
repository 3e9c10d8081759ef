/*
 * Broadcast receiver that drives the controller from headset broadcasts: a connect starts
 * listening, and a disconnect, or the end of audio while listening, calls release. It reads and
 * writes the controller's device, listening flag and retry timer directly.
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Follows the headset's connection and audio state for the controller */
public class HeadsetStateReceiver extends BroadcastReceiver {
    public final BluetoothHeadsetController controller;

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 matches no profile state, so an intent without the extra changes nothing.
        int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
        if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
            // A headset connecting later starts recognition as the profile listener does.
            if (state == BluetoothProfile.STATE_CONNECTED && !controller.listening) {
                controller.device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                controller.onConnected();
                // listening is set after onConnected and before the timer starts; while it is
                // true, a second connect broadcast is ignored.
                controller.listening = true;
                controller.retryTimer.start();
            } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                controller.release();
            }
        } else if (state == BluetoothHeadset.STATE_AUDIO_DISCONNECTED && controller.listening) {
            // The recognition audio ended.
            controller.release();
        }
    }

    public HeadsetStateReceiver(BluetoothHeadsetController controller) {
        super();
        this.controller = controller;
    }
}
