package welcome;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.alnevo.sbh2.R;

import init.WelcomeActivity;

/**
 * Keeps the enable-remap slide's connection label and remember view in step with preference
 * changes.
 */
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
        String status = "key " + key;
        // Wired has its own key; a wired disconnect hides the label even if Bluetooth is still up.
        if (key.equals("wiredConnected")) {
            if (WelcomeActivity.getGlobalState(owner.activity).isWiredConnected()) {
                String status2 = owner.activity.getString(R.string.slide_wired_conn);
                tvHeadsetConn.setText(status2);
                tvHeadsetConn.setVisibility(View.VISIBLE);
                WelcomeActivity.updateRememberView(owner.activity, tvRemEn, tvIcon_enrem);
            } else {
                tvHeadsetConn.setText(" ");
                tvHeadsetConn.setVisibility(View.GONE);
            }
        }

        if (key.equals("HeadsetConnected") || key.equals("A2DPConnected")) {
            // Bluetooth counts as connected only when both headset and A2DP are up, so either key
            // re-checks both.
            if (WelcomeActivity.getGlobalState(owner.activity).isHeadsetConnected() && WelcomeActivity.getGlobalState(owner.activity).isA2dpConnected()) {
                String status2 = owner.activity.getString(R.string.slide_bluetooth_conn);
                tvHeadsetConn.setText(status2);
                tvHeadsetConn.setVisibility(View.VISIBLE);
                WelcomeActivity.updateRememberView(owner.activity, tvRemEn, tvIcon_enrem);
            } else {
                tvHeadsetConn.setText(" ");
                tvHeadsetConn.setVisibility(View.GONE);
            }
        }

        // A remapping change updates only the remember view, never the connection label.
        if (key.equals("ButtonRemapping")) {
            WelcomeActivity.updateRememberView(owner.activity, tvRemEn, tvIcon_enrem);
        }
    }
}
