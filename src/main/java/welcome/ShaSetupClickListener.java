/*
 * Handles the setup button on the explain slide. It passes the application context and a fixed
 * video id to WelcomeActivity.openYoutube.
 */
package welcome;

import android.view.View;

import init.WelcomeActivity;

public class ShaSetupClickListener implements View.OnClickListener {
    public final WelcomePageChangeListener owner;

    public ShaSetupClickListener(WelcomePageChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        WelcomeActivity.openYoutube(WelcomeActivity.getAppContext(owner.activity),
                "9b46dGJv_kA");
    }
}
