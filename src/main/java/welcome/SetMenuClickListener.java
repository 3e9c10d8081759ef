/*
 * Opens MenuActivity when the button on the set-menu welcome slide is clicked.
 */
package welcome;

import android.content.Intent;
import android.view.View;

import init.WelcomeActivity;

import pelmeto.MenuActivity;

public class SetMenuClickListener implements View.OnClickListener {
    public final WelcomePageChangeListener owner;

    public SetMenuClickListener(WelcomePageChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final Intent menuintent = new Intent(WelcomeActivity.getAppContext(owner.activity), MenuActivity.class);
        // The activity is started from the application context rather than from an activity, and
        // that requires FLAG_ACTIVITY_NEW_TASK.
        menuintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WelcomeActivity.getAppContext(owner.activity).startActivity(menuintent);
    }
}
