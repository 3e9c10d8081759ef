/*
 * Drives voice recognition for the controller: each tick asks the headset to start recognition on
 * the stored device, and finishing releases the controller.
 */
package bluetooth;

import android.os.CountDownTimer;

/** Starts voice recognition on each tick and releases the controller when finished */
public class VoiceRetryTimer extends CountDownTimer {
    public final BluetoothHeadsetController controller;

    @Override
    public void onTick(long millisUntilFinished) {
        // Relies on headset and device set by HeadsetServiceListener, which starts this timer only
        // after setting both.
        controller.headset.startVoiceRecognition(controller.device);
    }

    @Override
    public void onFinish() {
        controller.release();
        controller.listening = false;
    }

    public VoiceRetryTimer(BluetoothHeadsetController controller,
                           long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.controller = controller;
    }
}
