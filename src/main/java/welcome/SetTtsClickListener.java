/*
 * Opens TTSChooserActivity when the button on the set-TTS welcome slide is clicked.
 */
package welcome;

import android.content.Intent;
import android.view.View;

import init.WelcomeActivity;

import albezo.TTSChooserActivity;

public class SetTtsClickListener implements View.OnClickListener {
    public final WelcomePageChangeListener owner;

    public SetTtsClickListener(WelcomePageChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final Intent ttsIntent = new Intent(WelcomeActivity.getAppContext(owner.activity), TTSChooserActivity.class);
        // Ask the TTS chooser to set the engine
        ttsIntent.putExtra("todo", "set_engine");
        // The application context has no task of its own, so the new-task flag is needed to start
        // an activity from it.
        ttsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WelcomeActivity.getAppContext(owner.activity).startActivity(ttsIntent);
    }
}
