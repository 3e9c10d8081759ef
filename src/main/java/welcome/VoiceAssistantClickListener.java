/*
 * Handles the assistant button on the voice-dial slide. It fires the system voice-command intent,
 * sets the navigation step to 5, and tells the pager adapter that its data changed so the pager
 * re-reads its pages.
 */
package welcome;

import android.content.Intent;
import android.view.View;

import init.WelcomeActivity;

public class VoiceAssistantClickListener implements View.OnClickListener {
    public final WelcomePageChangeListener owner;

    public VoiceAssistantClickListener(WelcomePageChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(Intent.ACTION_VOICE_COMMAND).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.activity.startActivity(intent);
        // WelcomePageChangeListener hides Next on this slide, and it reappears only here, after
        // the assistant was launched.
        WelcomeActivity.getBtnNext(owner.activity).setVisibility(View.VISIBLE);
        WelcomeActivity.setNavStep(owner.activity, 5);
        WelcomeActivity.getPagerAdapter(owner.activity).notifyDataSetChanged();
    }
}
