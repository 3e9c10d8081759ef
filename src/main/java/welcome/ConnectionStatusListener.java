/*
 * Keeps the connection and remap text on the enable-remap welcome slide in step with stored
 * preference changes. WelcomePageChangeListener builds it with that slide's three text views and
 * registers it on the shared preferences. Each callback checks which key changed, then reads the
 * current flags back from the global state that it reaches through the owner's activity.
 */
package welcome;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.alnevo.sbh2.R;

import init.WelcomeActivity;

import state.GlobalState;

public class ConnectionStatusListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final WelcomePageChangeListener owner;
    public final TextView tvHeadsetConn;
    public final TextView tvRemEn;
    public final TextView tvIcon_enrem;

    public ConnectionStatusListener(WelcomePageChangeListener owner, TextView tvHeadsetConn, TextView tvRemEn, TextView tvIcon_enrem) {
        this.owner = owner;

        this.tvHeadsetConn = tvHeadsetConn;
        this.tvRemEn = tvRemEn;
        this.tvIcon_enrem = tvIcon_enrem;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A wired connection shows its own line and refreshes the remember view. A disconnect
        // blanks the line and sets it to GONE, so it takes no space.
        if (key.equals(GlobalState.KEY_WIRED_CONNECTED)) {
            if (WelcomeActivity.getGlobalState(owner.activity).isWiredConnected()) {
                String status = owner.activity.getString(R.string.slide_wired_conn);
                tvHeadsetConn.setText(status);
                tvHeadsetConn.setVisibility(View.VISIBLE);
                WelcomeActivity.updateRememberView(owner.activity, tvRemEn, tvIcon_enrem);
            } else {
                tvHeadsetConn.setText(" ");
                tvHeadsetConn.setVisibility(View.GONE);
            }
        }

        // Bluetooth counts only when both the headset flag and the A2DP flag are set, so one
        // profile alone hides the line. Wired and Bluetooth changes write to the same text view,
        // so the latest change decides what it shows.
        if (key.equals(GlobalState.KEY_HEADSET_CONNECTED) || key.equals(GlobalState.KEY_A2DP_CONNECTED)) {
            if (WelcomeActivity.getGlobalState(owner.activity).isHeadsetConnected() && WelcomeActivity.getGlobalState(owner.activity).isA2dpConnected()) {
                String status = owner.activity.getString(R.string.slide_bluetooth_conn);
                tvHeadsetConn.setText(status);
                tvHeadsetConn.setVisibility(View.VISIBLE);
                WelcomeActivity.updateRememberView(owner.activity, tvRemEn, tvIcon_enrem);
            } else {
                tvHeadsetConn.setText(" ");
                tvHeadsetConn.setVisibility(View.GONE);
            }
        }

        // A remap change has no connection line, so only the remember view is refreshed.
        if (key.equals(GlobalState.KEY_BUTTON_REMAPPING)) {
            WelcomeActivity.updateRememberView(owner.activity, tvRemEn, tvIcon_enrem);
        }
    }
}
